/*
 * Shield enchant that adds a flat one point of defense and nothing else. Other code can read from
 * it a stat lookup, the shared shield icon and a localized "+1" label. It carries no extra
 * attribute lines, so its getAttributes returns null.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Defense1 extends Enchant {

    public Defense1() {
        super(Equipment.Slot.SHIELD);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // Only DEFENSE is matched. Every other stat, attack and vitality included, falls through
        // to the zero below.
        switch (stat) {
            case DEFENSE:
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
        return "+1 " + Localization.get().get("stat-defense");
    }
}
