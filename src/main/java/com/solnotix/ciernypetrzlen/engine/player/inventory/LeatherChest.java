/*
 * Defines a chest-slot equipment item that is built entirely from constants. The constructor hands
 * Slot.CHEST to Equipment, and the icon and the equipped sprite are picked by atlas region name.
 * The name and description are read from Localization on every call, and getStatModifier grants +1
 * defense and +1 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class LeatherChest extends Equipment {
    public LeatherChest() {
        super(Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-leather");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-leather-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-leather-chest");
    }

    @Override
    public int getStatModifier(StatType type) {
        // The stat type is checked against each case in turn; any other type, such as ATTACK,
        // falls through to 0.
        if (type == StatType.DEFENSE) return 1;
        if (type == StatType.VITALITY) return 1;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returning null rather than an empty array means this item has no attribute lines, so any
        // code that reads it must check for null before iterating.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-chest-leather";
    }

    @Override
    public int getTransmuteValue() {
        return 8;
    }
}
