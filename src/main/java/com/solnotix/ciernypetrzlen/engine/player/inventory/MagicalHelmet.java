/*
 * Defines a blue-named head-slot equipment item. The constructor fixes Slot.HEAD, and the icon and
 * equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +2 defense and +3 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MagicalHelmet extends Equipment {
    public MagicalHelmet() {
        super(Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-helmet-magic");
    }

    @Override
    public Color getNameColor() {
        return BLUE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-magical-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-magical-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 2, VITALITY gives 3, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 2;
        if (type == StatType.VITALITY) return 3;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-magic";
    }

    @Override
    public int getTransmuteValue() {
        return 25;
    }
}
