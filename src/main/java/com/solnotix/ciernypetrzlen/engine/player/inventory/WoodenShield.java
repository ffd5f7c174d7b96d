/*
 * Shield-slot equipment adding 2 defense and nothing else, with a white name color and a transmute
 * value of 8. Textures are chosen by fixed names, and the name and description are localized on
 * each call.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class WoodenShield extends Equipment {

    public WoodenShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-wooden");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-wooden-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-wooden-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Compare SapphireShield, which uses the same slot but gives 6 defense and 4 vitality
        // instead of 2 defense.
        if (type == StatType.DEFENSE) {
            return 2;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so readers must check for null.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-wooden";
    }

    @Override
    public int getTransmuteValue() {
        return 8;
    }
}
