/*
 * Base for equipment enchants. Each enchant is tied to the equipment slot passed to its
 * constructor, and it supplies a name, a texture and optional attribute lines. It may also report
 * flat stat bonuses or fractional modifiers. The defaults return zero or do nothing, so a subclass
 * overrides only the stats or hooks it changes.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;

public abstract class Enchant {

    /**
     * Set only by the constructor; this class has no setter for it.
     */
    protected Equipment.Slot slot;

    public Enchant(Equipment.Slot slot) {
        this.slot = slot;
    }

    public Equipment.Slot getSlot() {
        return slot;
    }

    public Color getNameColor() {
        return Color.CYAN;
    }

    public abstract Item.Attribute[] getAttributes();

    public abstract String getName();

    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    public int getStatModifier(Equipment.StatType statType) {
        return 0;
    }

    /**
     * The combat and spell hooks have empty default bodies, so an enchant with no reactions leaves
     * them alone.
     */
    public void onAttack(Hero hero, Attackable attackableEntity, int damage, boolean isCritical) {}

    public void onGetHit(Hero hero, Attackable attackableEntity, int damage) {}

    public void onSpellCast(Hero hero) {}

    public abstract TextureRegion getTexture();
}
