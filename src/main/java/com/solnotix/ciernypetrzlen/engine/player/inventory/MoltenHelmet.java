/*
 * Defines a purple-named head-slot equipment item. The constructor fixes Slot.HEAD, and the icon
 * and equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +3 defense and +4 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MoltenHelmet extends Equipment {
    public MoltenHelmet() {
        super(Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-helmet-molten");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-molten-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-molten-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 3, VITALITY gives 4, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 3;
        if (type == StatType.VITALITY) return 4;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-molten";
    }

    @Override
    public int getTransmuteValue() {
        return 30;
    }
}
