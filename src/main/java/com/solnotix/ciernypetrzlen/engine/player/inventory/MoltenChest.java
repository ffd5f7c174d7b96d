/*
 * Defines a purple-named chest-slot equipment item. The constructor fixes Slot.CHEST, and the icon
 * and equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +4 defense and +5 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MoltenChest extends Equipment {
    public MoltenChest() {
        super(Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-molten");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-molten-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-molten-chest");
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
        return "equip-chest-molten";
    }

    @Override
    public int getTransmuteValue() {
        return 30;
    }
}
