/*
 * Defines a purple-named chest-slot equipment item. The constructor passes Equipment.Slot.CHEST,
 * and the icon and equipped sprite come from atlas region names. The name and description are
 * fetched from Localization on each call, and getStatModifier grants +5 defense and +6 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class SapphireChest extends Equipment {
    public SapphireChest() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-sapphire");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-sapphire-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-sapphire-chest");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 5, VITALITY gives 6, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 5;
        if (type == StatType.VITALITY) return 6;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-chest-sapphire";
    }

    @Override
    public int getTransmuteValue() {
        return 35;
    }
}
