package com.solnotix.ciernypetrzlen.engine.component.entity.behaviour;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

/**
 * For units that stand still and act on their own.
 */
public class EmptyBehaviour extends Behaviour {

    /**
     * Sets no path, so the unit moves only when walkTo is called from elsewhere.
     */
    @Override
    public void tick(Unit unit, Engine.Controls controls) {
    }
}
