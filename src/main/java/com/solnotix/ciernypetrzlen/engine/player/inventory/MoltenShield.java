/*
 * Defines a purple-named shield-slot equipment item. The constructor fixes Slot.SHIELD, and the
 * icon and equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +5 defense and +3 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MoltenShield extends Equipment {
    public MoltenShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-molten");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-molten-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-molten-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Stat types are tested one by one: DEFENSE gives 5, VITALITY gives 3, and any other type,
        // ATTACK included, returns 0.
        if (type == StatType.DEFENSE) return 5;
        if (type == StatType.VITALITY) return 3;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-molten";
    }

    @Override
    public int getTransmuteValue() {
        return 30;
    }
}
