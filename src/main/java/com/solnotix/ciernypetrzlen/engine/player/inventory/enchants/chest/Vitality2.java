/*
 * Chest-slot enchant that adds a flat +2 vitality and nothing else. Its name uses the full
 * vitality label, not the short labels of the combined chest enchants.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Vitality2 extends Enchant {

    public Vitality2() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        // Only VITALITY matches. DEFENSE and every other stat type get 0.
        switch (statType) {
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
        return "+2 " + Localization.get().get("stat-vitality");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Null instead of an empty array: this enchant shows no attribute lines.
        return null;
    }
}
