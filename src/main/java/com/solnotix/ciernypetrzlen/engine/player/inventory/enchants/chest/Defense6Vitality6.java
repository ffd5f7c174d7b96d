/*
 * Chest-slot enchant that adds a flat +6 to both defense and vitality through getStatModifier. Its
 * name is built from localized short stat labels, and it uses the shared chest enchant icon.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense6Vitality6 extends Enchant {

    public Defense6Vitality6() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        switch (statType) {
            // The two labels share one branch, so DEFENSE and VITALITY each return 6. Every other
            // stat type gets 0.
            case DEFENSE: case VITALITY: return 6;
            default: return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-chest");
    }

    @Override
    public String getName() {
        return "+6 " + Localization.get().get("stat-defense-short") + "/+6 " + Localization.get().get("stat-vitality-short");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Null instead of an empty array: this enchant shows no attribute lines, and the caller
        // receives null.
        return null;
    }
}
