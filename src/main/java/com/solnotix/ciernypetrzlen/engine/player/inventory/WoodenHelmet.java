/*
 * Head-slot equipment adding 1 vitality, with 0 for every other stat. The icon and equipped
 * textures are picked by fixed names, the name and description come from Localization on each
 * call, and the transmute value is 8.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class WoodenHelmet extends Equipment {

    public WoodenHelmet() {
        super(Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        // The atlas region name differs from the equip texture name below, and each must match its
        // own texture entry.
        return DrawableData.textureAtlas.findRegion("item-helmet-wooden-bucket");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-wooden-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-wooden-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        if (type == StatType.VITALITY) {
            return 1;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so a null check is needed on the caller's side.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-wooden";
    }

    @Override
    public int getTransmuteValue() {
        return 8;
    }

}
