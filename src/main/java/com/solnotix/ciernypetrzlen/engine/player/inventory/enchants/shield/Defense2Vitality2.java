/*
 * Shield enchant that grants two points each of defense and vitality. It has no extra attribute
 * lines, and its label joins the short localized stat names. It has the same shape as the
 * one-point pair variant, with only the amount raised.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense2Vitality2 extends Enchant {

    public Defense2Vitality2() {
        super(Equipment.Slot.SHIELD);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // DEFENSE falls through into VITALITY, so both return 2. An ATTACK query, or any other
        // stat, returns 0.
        switch (stat) {
            case DEFENSE:
            case VITALITY:
                return 2;
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-shield");
    }

    @Override
    public String getName() {
        // Short name keys keep the two-stat label compact, for example "+2 <defense>/+2
        // <vitality>".
        return "+2 " + Localization.get().get("stat-defense-short") + "/+2 " + Localization.get().get("stat-vitality-short");
    }
}
