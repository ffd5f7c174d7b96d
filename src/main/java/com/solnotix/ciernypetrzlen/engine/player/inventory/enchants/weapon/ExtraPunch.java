/*
 * Weapon enchant that gives each attack a chance at a bonus hit. After the base hook runs, a
 * random roll decides whether the struck enemy also takes a flat 100 damage. That damage is
 * reported to the hero's action listener as enchant damage. The description is formatted with the
 * same 30 and 100 figures.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class ExtraPunch extends Enchant {

    private Item.Attribute[] attributes = {
            new Item.Attribute(Localization.get().format("enchant-extra-punch-description", 30, 100), Color.CYAN),
    };

    public ExtraPunch() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public void onAttack(Hero hero, Attackable enemy, int damage, boolean isCritical) {
        super.onAttack(hero, enemy, damage, isCritical);
        // MathUtils.random(100) returns an int from 0 to 100 inclusive, which is 101 values. The
        // values 0 to 29 pass, so the chance is 30 in 101, just under 30 percent.
        if (MathUtils.random(100) < 30) {
            // The bonus is the fixed 100, independent of the attack's damage and of isCritical.
            int enemyDamage = enemy.getHit(100, hero);
            // The getHit result is passed on without a positive check, so a zero result is still
            // reported.
            hero.getActionListener().damageDealtEnchant(enemyDamage, enemy);
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-weapon-extrapunch");
    }

    @Override
    public String getName() {
        return Localization.get().get("enchant-extra-punch-name");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }
}
