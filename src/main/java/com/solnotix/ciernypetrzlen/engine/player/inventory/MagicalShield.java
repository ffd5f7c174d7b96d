/*
 * Defines a blue-named shield-slot equipment item. The constructor fixes Slot.SHIELD, and the icon
 * and equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +4 defense and +2 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MagicalShield extends Equipment {
    public MagicalShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-magic");
    }

    @Override
    public Color getNameColor() {
        return BLUE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-magical-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-magical-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 4, VITALITY gives 2, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 4;
        if (type == StatType.VITALITY) return 2;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-magic";
    }

    @Override
    public int getTransmuteValue() {
        return 25;
    }
}
