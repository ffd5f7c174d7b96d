/*
 * Defines a blue-named chest-slot equipment item. The constructor fixes Slot.CHEST, and the icon
 * and equipped sprite come from atlas region names. The name and description are fetched from
 * Localization on each call, and getStatModifier grants +3 defense and +4 vitality.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MagicalChest extends Equipment {
    public MagicalChest() {
        super(Slot.CHEST);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-chest-magic");
    }

    @Override
    public Color getNameColor() {
        return BLUE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-magical-chest");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-magical-chest");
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
        return "equip-chest-magic";
    }

    @Override
    public int getTransmuteValue() {
        return 25;
    }
}
