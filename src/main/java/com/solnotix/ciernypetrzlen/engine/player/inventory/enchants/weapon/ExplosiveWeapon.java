/*
 * Weapon enchant that spreads each hero attack to nearby foes. After the base attack hook runs, it
 * asks the entity manager for attackable entities within RANGE of the struck enemy. Each one that
 * is neither the original target nor on the hero's team takes half of the attack's damage. Splash
 * damage that lands is reported to the hero's action listener as enchant damage.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public class ExplosiveWeapon extends Enchant {

    /**
     * Radius passed to the entity manager's lookup around the struck enemy's position.
     */
    private static final float RANGE = 2f;

    /**
     * The 50 in the description is a literal here, separate from the damage / 2 split in onAttack.
     */
    private Item.Attribute[] attributes = {
            new Item.Attribute(Localization.get().format("enchant-explosive-weapon-description", 50), Color.CYAN),
    };

    public ExplosiveWeapon() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public void onAttack(Hero hero, Attackable enemy, int damage, boolean isCritical) {
        super.onAttack(hero, enemy, damage, isCritical);
        // The search is centred on the enemy's position, which is read without a null check, so
        // enemy must be non-null here.
        for (Attackable attackable : hero.getEngineControls().getEntityManager().getAttackableEntities(enemy.getPosition(), RANGE)) {
            // The reference check skips the primary target, which has already taken the main hit.
            // The team check keeps the hero's own side out of the splash.
            if (attackable != enemy && attackable.getTeam() != hero.getTeam()) {
                // Integer division rounds down: an attack of 25 splashes 12, and an attack of 1
                // splashes 0.
                int enemyDamage = attackable.getHit(damage / 2, hero);
                if (enemyDamage > 0) {
                    hero.getActionListener().damageDealtEnchant(enemyDamage, attackable);
                }
            }
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-weapon-explosive");
    }

    @Override
    public String getName() {
        return Localization.get().get("enchant-explosive-weapon-name");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }
}
