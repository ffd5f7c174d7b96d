/*
 * Defines a jade chest piece for the chest slot that adds 17 defense and 21 vitality. It has no
 * attribute lines, so its tooltip shows those two stat lines and the description.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class JadeChest extends Equipment {
    public JadeChest() {
        super(Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-jade");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-jade-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-jade-chest");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Attack and any other stat give 0, so the tooltip shows no attack line for this piece.
        if(type == StatType.DEFENSE) {
            return 17;
        }
        else if(type == StatType.VITALITY) {
            return 21;
        }
        else {
            return 0;
        }
    }

    @Override
    public Attribute[] getAttributes() {
        // Null skips the tooltip's attribute loop and the gap after it.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-chest-jade";
    }

    @Override
    public int getTransmuteValue() {
        return 138;
    }
}
