/*
 * Shield enchant that grants one point each of defense and vitality. It has no extra attribute
 * lines, and its label is built from two short localized stat names. Apart from the second stat
 * and the shorter names, its icon and structure match the single-stat shield enchant.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense1Vitality1 extends Enchant {

    public Defense1Vitality1() {
        super(Equipment.Slot.SHIELD);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // DEFENSE falls through into VITALITY, so both cases share the single return of 1. Any
        // other stat, such as ATTACK, yields 0.
        switch (stat) {
            case DEFENSE:
            case VITALITY:
                return 1;
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-shield");
    }

    @Override
    public String getName() {
        // The two lookups use the short name keys so both stats fit one label, giving a result
        // shaped like "+1 <defense>/+1 <vitality>".
        return "+1 " + Localization.get().get("stat-defense-short") + "/+1 " + Localization.get().get("stat-vitality-short");
    }
}
