/*
 * Defines an iron armor piece for the chest slot that adds 2 defense and 3 vitality. It has no
 * extra attribute lines, so its tooltip shows only the stat lines and the localized description.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class IronChest extends Equipment {
    public IronChest() {
        super(Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-iron");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-iron-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-iron-chest");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Every other stat, attack included, gives 0, and renderTooltip draws no line for a value
        // that is not above zero.
        if(type == StatType.DEFENSE) {
            return 2;
        }
        else if(type == StatType.VITALITY) {
            return 3;
        }
        else {
            return 0;
        }
    }

    @Override
    public Attribute[] getAttributes() {
        // A null here makes renderTooltip skip the attribute loop and the gap after it.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-chest-iron";
    }

    @Override
    public int getTransmuteValue() {
        return 18;
    }
}
