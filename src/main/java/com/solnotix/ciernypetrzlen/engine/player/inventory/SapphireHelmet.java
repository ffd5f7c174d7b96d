/*
 * Defines a purple-named head-slot equipment item. The constructor passes Equipment.Slot.HEAD, and
 * the icon and equipped sprite come from atlas region names. The name and description are fetched
 * from Localization on each call, and getStatModifier grants +4 defense and +5 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class SapphireHelmet extends Equipment {
    public SapphireHelmet() {
        super(Equipment.Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-helmet-sapphire");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-sapphire-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-sapphire-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 4, VITALITY gives 5, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 4;
        if (type == StatType.VITALITY) return 5;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-sapphire";
    }

    @Override
    public int getTransmuteValue() {
        return 35;
    }
}
