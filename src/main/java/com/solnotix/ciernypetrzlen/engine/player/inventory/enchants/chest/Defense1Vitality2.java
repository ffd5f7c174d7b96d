/*
 * Chest-slot enchant that adds a flat +1 defense and +2 vitality through getStatModifier. Its name
 * is built from localized short stat labels, and it uses the shared chest enchant icon.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense1Vitality2 extends Enchant {

    public Defense1Vitality2() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        // Any stat other than these two falls to the default and gets 0, the same as the base
        // class. A null statType throws NullPointerException at the switch.
        switch (statType) {
            case DEFENSE: return 1;
            case VITALITY: return 2;
            default: return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-chest");
    }

    @Override
    public String getName() {
        return "+1 " + Localization.get().get("stat-defense-short") + "/+2 " + Localization.get().get("stat-vitality-short");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns null rather than an empty array, so this enchant adds no attribute lines and the
        // caller receives null.
        return null;
    }
}
