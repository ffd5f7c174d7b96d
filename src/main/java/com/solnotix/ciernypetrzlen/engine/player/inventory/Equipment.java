/*
 * Abstract base for wearable items. It holds a slot and an optional Enchant, and persists the
 * enchant by its class name. Its static helpers walk an array of worn pieces: they forward hero
 * events to each enchant and sum the enchants' percentage modifiers. Subclasses supply the stat
 * bonuses and the worn texture name, and equipment is not stackable unless a subclass overrides
 * that.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;

import java.util.Map;

public abstract class Equipment extends Item {

    public enum Slot {
        HEAD,
        CHEST,
        WEAPON,
        SHIELD;

        /**
         * The index order WEAPON 0, SHIELD 1, HEAD 2, CHEST 3 differs from declaration order, so
         * ordinal() cannot stand in for it. The -1 is not reached with the current constants.
         */
        public int getIndex() {
            switch (this) {
                case HEAD:
                    return 2;
                case CHEST:
                    return 3;
                case WEAPON:
                    return 0;
                case SHIELD:
                    return 1;
            }

            return -1;
        }

        @Override
        public String toString() {
            switch (this) {
                case HEAD:
                    return Localization.get().get("item-equipment-head");
                case CHEST:
                    return Localization.get().get("item-equipment-chest");
                case WEAPON:
                    return Localization.get().get("item-equipment-weapon");
                case SHIELD:
                    return Localization.get().get("item-equipment-shield");
            }
            return super.toString();
        }
    }

    /**
     * Protected so that subclasses can replace the slot after construction, as
     * DynamicEquipment.load does.
     */
    protected Slot slot = null;

    /**
     * Null means no enchant. Each static helper below skips such pieces.
     */
    protected Enchant enchant;

    public Equipment(Slot s) {
        slot = s;
    }

    public Slot getSlot() {
        return slot;
    }

    public Enchant getEnchant() {
        return enchant;
    }

    public void setEnchant(Enchant enchant) {
        this.enchant = enchant;
    }

    @Override
    public boolean save(Map<String, String> m) {
        // Reports true when either the superclass wrote something or an enchant class key was
        // added.
        boolean saved = super.save(m);
        if(enchant != null) {
            m.put("equipment.enchant.class", enchant.getClass().getName());
        }
        return saved || (enchant != null);
    }

    @Override
    public void load(Map<String, String> m) {
        super.load(m);
        // Only the enchant's class name is persisted. The enchant is recreated through its
        // no-argument constructor, so no state inside it survives a save. If creation fails, the
        // error is printed and the field keeps its previous value.
        if(m.containsKey("equipment.enchant.class")) {
            try {
                enchant = (Enchant) Class.forName(m.get("equipment.enchant.class")).newInstance();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * Sums the enchant modifiers for one stat across all pieces. For example, enchants returning
     * 0.1 and 0.05 give 0.15. A null array, an empty slot or an unenchanted piece adds 0.
     */
    public static float getPercentualModifier(Equipment[] equipments, Buff.Stat stat) {
        if(equipments == null) {
            return 0;
        }
        float res = 0;
        for(Equipment e : equipments) {
            if(e == null || e.getEnchant() == null) { continue; }
            res += e.getEnchant().getPercentualModifier(stat);
        }
        return res;
    }

    /**
     * Forwards the hit to each enchant in array order. Null entries are treated as empty slots.
     */
    public static void onGetHit(Equipment[] equipments, Hero h, Attackable a, int dealt) {
        if(equipments == null) {
            return;
        }
        for(Equipment e : equipments) {
            if(e == null || e.getEnchant() == null) { continue; }
            e.getEnchant().onGetHit(h, a, dealt);
        }
    }

    /**
     * Uses the same traversal as onGetHit, and also passes whether the attack was critical.
     */
    public static void onAttack(Equipment[] equipments, Hero h, Attackable a, int dealt, boolean critical) {
        if(equipments == null) {
            return;
        }
        for(Equipment e : equipments) {
            if(e == null || e.getEnchant() == null) { continue; }
            e.getEnchant().onAttack(h, a, dealt, critical);
        }
    }

    public static void onSpellCast(Equipment[] equipments, Hero h) {
        if(equipments == null) {
            return;
        }
        for(Equipment e : equipments) {
            if(e == null || e.getEnchant() == null) { continue; }
            e.getEnchant().onSpellCast(h);
        }
    }

    public abstract int getStatModifier(StatType s);

    public abstract String getEquipTextureName();

    @Override
    public boolean isStackable() {
        return false;
    }

    public enum StatType {
        ATTACK, DEFENSE, VITALITY
    }
}
