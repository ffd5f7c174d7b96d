/*
 * Chest-slot enchant that adds a flat +3 defense and +4 vitality through getStatModifier. Its name
 * is built from localized short stat labels, and it uses the shared chest enchant icon.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense3Vitality4 extends Enchant {

    public Defense3Vitality4() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        // Every stat type except DEFENSE and VITALITY gets 0. A null statType throws
        // NullPointerException at the switch.
        switch (statType) {
            case DEFENSE: return 3;
            case VITALITY: return 4;
            default: return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-chest");
    }

    @Override
    public String getName() {
        return "+3 " + Localization.get().get("stat-defense-short") + "/+4 " + Localization.get().get("stat-vitality-short");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Null instead of an empty array: this enchant shows no attribute lines, and the caller
        // receives null.
        return null;
    }
}
