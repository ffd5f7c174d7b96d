/*
 * Shield enchant that strikes back. When the hero is hit, the attacker takes a fixed 15 damage,
 * however hard the hero was hit. Any reflected damage that lands is reported to the hero's action
 * listener as enchant damage. The description attribute is formatted from the same constant, so
 * the shown number and the applied number match.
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

public class Thorns1 extends Enchant {

    /**
     * Fixed retaliation amount. It is also fed into the description text.
     */
    private static final int DAMAGE = 15;

    /**
     * Built when the instance is created, so the text comes from the localization in effect at
     * that moment.
     */
    private Item.Attribute[] attributes = {
            new Item.Attribute(Localization.get().format("enchant-thorns-description", DAMAGE), Color.CYAN)
    };

    public Thorns1() {
        super(Equipment.Slot.SHIELD);
    }

    @Override
    public void onGetHit(Hero hero, Attackable enemy, int damage) {
        // Whatever the base class does on a hit runs before the retaliation.
        super.onGetHit(hero, enemy, damage);
        // A hit with no attacker (null enemy) gets no retaliation.
        if (enemy != null) {
            int enemyDamage = enemy.getHit(DAMAGE, hero);
            // Only a positive result from getHit is reported, so a reflected hit that deals
            // nothing raises no enchant-damage event. The incoming damage argument never affects
            // the amount.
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
        return Localization.get().get("enchant-thorns-1-name");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }
}
