/*
 * Weapon-slot equipment with a purple name color that grants +8 attack and nothing else. The icon
 * region, equipped texture name and transmute value of 30 are fixed constants, and the name and
 * description are looked up in Localization on every call.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class SwordSkeletonSlayer extends Equipment {

    public SwordSkeletonSlayer() {
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-skeletonslayer");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-sword-skeleton-slayer");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-sword-skeleton-slayer");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Example: ATTACK gives 8, while DEFENSE or VITALITY fall through and give 0.
        if (type == StatType.ATTACK) {
            return 8;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array; callers must allow for null.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-skeletonslayer";
    }

    @Override
    public int getTransmuteValue() {
        return 30;
    }

}
