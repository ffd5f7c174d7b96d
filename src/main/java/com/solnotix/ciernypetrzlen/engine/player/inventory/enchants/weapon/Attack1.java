/*
 * Weapon enchant that adds one point of attack. The rest is the shared weapon icon and a localized
 * "+1" attack label, and it has no extra attribute lines, so getAttributes returns null.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Attack1 extends Enchant {

    public Attack1() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // Only ATTACK is matched. Any other stat falls through to 0, so a DEFENSE query, for
        // example, returns 0.
        switch (stat) {
            case ATTACK:
                return 1;
                // + 1 attack
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-weapon");
    }

    @Override
    public String getName() {
        return "+1 " + Localization.get().get("stat-attack");
    }
}
