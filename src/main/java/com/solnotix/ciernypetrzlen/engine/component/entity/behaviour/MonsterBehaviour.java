/*
 * Each tick drops a dead target or one past LEASH_RANGE, picks a new one through findTarget only
 * when none is held, then attacks when in range or walks toward it. repathTick, kept per instance,
 * limits how often walkTo is reissued while chasing.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.behaviour;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;

/**
 * Notices the nearest unit of another team in sight, chases it and attacks it when in range. A
 * target that dies or runs far away is dropped.
 */
public class MonsterBehaviour extends Behaviour {

    public static final float AGGRO_RANGE = 6f;
    /**
     * Twice AGGRO_RANGE, so a target picked 5 units away is kept while it stays within 12, and
     * dropped once it is 13 away.
     */
    public static final float LEASH_RANGE = 12f;
    private static final int REPATH_TICKS = 30;

    private Unit target;
    private int repathTick = 0;

    @Override
    public void tick(Unit unit, Engine.Controls controls) {
        if (target != null && (target.isDead() || target.getPosition().dst(unit.getPosition()) > LEASH_RANGE)) {
            target = null;
            unit.stopWalking();
        }
        if (target == null) {
            target = findTarget(unit, controls);
            // Zero makes the pre-decrement below reach -1, so the new target is walked to on this
            // same tick.
            repathTick = 0;
            if (target == null) {
                return;
            }
        }
        if (unit.isInRangeForAttack(target)) {
            unit.stopWalking();
            unit.attack(target);
        } else if (--repathTick <= 0 || !unit.isWalking()) {
            unit.walkTo(target.getPosition(), false);
            repathTick = REPATH_TICKS;
        }
    }

    private Unit findTarget(Unit unit, Engine.Controls controls) {
        Unit nearest = null;
        for (Unit other : controls.getEntityManager().getUnits(unit.getPosition(), AGGRO_RANGE)) {
            // Team 0 units are never picked. The line-of-sight test runs last, and only for units
            // nearer than the current best.
            if (other.getTeam() != unit.getTeam() && other.getTeam() != 0 && !other.isDead()
                    && (nearest == null || other.getPosition().dst(unit.getPosition()) < nearest.getPosition().dst(unit.getPosition()))
                    && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unit.getPosition().x, unit.getPosition().y,
                    other.getPosition().x, other.getPosition().y)) {
                nearest = other;
            }
        }
        return nearest;
    }
}
