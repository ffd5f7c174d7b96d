package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

/**
 * An item used up on a unit, such as a potion or food.
 */
public abstract class Usable extends Item {

    /**
     * Applies this item's effect to the given unit; each subclass defines it.
     */
    public abstract void use(Unit target);
}
