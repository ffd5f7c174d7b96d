/*
 * Weapon enchant that adds six points of attack, using the shared weapon icon and a localized "+6"
 * label. It carries no extra attribute lines.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Attack6 extends Enchant {

    public Attack6() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // ATTACK returns 6. Every other stat falls through to 0.
        switch (stat) {
            case ATTACK:
                return 6;
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-weapon");
    }

    @Override
    public String getName() {
        return "+6 " + Localization.get().get("stat-attack");
    }
}
