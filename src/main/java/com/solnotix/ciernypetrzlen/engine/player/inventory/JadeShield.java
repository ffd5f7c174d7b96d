/*
 * Defines a jade shield for the shield slot that adds 26 defense and 20 vitality. It has no
 * attribute lines, so its tooltip shows the two stat lines followed by the description.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class JadeShield extends Equipment {
    public JadeShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-jade");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-jade-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-jade-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Attack and any other stat fall through to 0 and are left out of the tooltip.
        if(type == StatType.DEFENSE) {
            return 26;
        }
        else if(type == StatType.VITALITY) {
            return 20;
        }
        else {
            return 0;
        }
    }

    @Override
    public Attribute[] getAttributes() {
        // Returning null skips the attribute section and its trailing gap.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-jade";
    }

    @Override
    public int getTransmuteValue() {
        return 143;
    }
}
