/*
 * Describes one shield-slot equipment item through fixed overrides: an atlas region for its
 * inventory icon, a separate texture name for its equipped look, and a localized name and
 * description looked up on every call. getStatModifier answers per stat, giving 6 defense and 4
 * vitality and 0 for anything else.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class SapphireShield extends Equipment {

    public SapphireShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-sapphire");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-sapphire-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-sapphire-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Each stat is checked on its own, so any stat other than DEFENSE or VITALITY falls
        // through to 0.
        if (type == StatType.DEFENSE) {
            return 6;
        }
        if (type == StatType.VITALITY) {
            return 4;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so anything reading the attribute lines needs a
        // null check.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-sapphire";
    }

    @Override
    public int getTransmuteValue() {
        return 35;
    }

}
