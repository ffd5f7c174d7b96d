/*
 * Shield enchant that strikes back harder. When the hero is hit, the attacker takes a fixed 50
 * damage, whatever the size of the incoming hit. Reflected damage that lands is reported to the
 * hero's action listener as enchant damage. Only the amount, the name key and the constant in its
 * description differ from the lighter thorns variant.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class Thorns2 extends Enchant {

    /**
     * Fixed retaliation amount. It is also fed into the description text so the shown figure
     * matches.
     */
    private static final int DAMAGE = 50;

    /**
     * Formatted at construction from the localization in effect then.
     */
    private Item.Attribute[] attributes = {
            new Item.Attribute(Localization.get().format("enchant-thorns-description", DAMAGE), Color.CYAN)
    };

    public Thorns2() {
        super(Equipment.Slot.SHIELD);
    }

    @Override
    public void onGetHit(Hero hero, Attackable enemy, int damage) {
        // The base hit handling runs before the retaliation.
        super.onGetHit(hero, enemy, damage);
        // A null attacker, meaning a hit with no source, skips retaliation entirely.
        if (enemy != null) {
            int enemyDamage = enemy.getHit(DAMAGE, hero);
            // Reporting happens only for a positive result, so a reflected 50 that deals nothing
            // produces no enchant-damage event.
            if (enemyDamage > 0) {
                hero.getActionListener().damageDealtEnchant(enemyDamage, enemy);
            }
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-shield-thorns");
    }

    @Override
    public String getName() {
        return Localization.get().get("enchant-thorns-2-name");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }
}
