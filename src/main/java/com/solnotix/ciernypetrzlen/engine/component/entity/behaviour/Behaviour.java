package com.solnotix.ciernypetrzlen.engine.component.entity.behaviour;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

/**
 * The per-tick choice of a unit: where to walk and whom to attack.
 */
public abstract class Behaviour {

    /**
     * Called from Unit.tick each tick, after the attack step and before walking.
     */
    public abstract void tick(Unit unit, Engine.Controls controls);
}
