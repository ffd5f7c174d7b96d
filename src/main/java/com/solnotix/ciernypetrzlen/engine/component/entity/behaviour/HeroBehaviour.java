/*
 * Turns the hero's current order into walking, attacking or interacting each tick. It reads the
 * hero's target interactable and target position, and clears a target that is a dead Attackable. A
 * bare position is walked to. An Attackable is attacked once in range. Any other Interactable is
 * walked up to and interacted with once it is closer than Hero.ATTACK_RANGE. goal remembers what
 * the current path was found for, so a new path is only searched when the order changes, the timer
 * runs out or walking has stopped.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Interactable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

/**
 * Carries out the player's orders: walk to the clicked spot, attack the clicked Attackable, or walk
 * up to any other Interactable and interact with it once.
 */
public class HeroBehaviour extends Behaviour {

    /**
     * Moving targets are chased along a path found again this often, in ticks.
     */
    private static final int REPATH_TICKS = 30;

    private boolean interacted = false;
    private Object goal;
    private int repathTick = 0;

    public void clearInteracted() {
        interacted = false;
    }

    @Override
    public void tick(Unit unit, Engine.Controls controls) {
        Hero hero = (Hero) unit;
        Interactable target = hero.getTargetInteractable();
        Vector2 targetPosition = hero.getTargetPosition();
        if (target instanceof Attackable && ((Attackable) target).isDead()) {
            hero.setTargetInteractable(null);
            target = null;
        }
        if (target == null && targetPosition == null) {
            goal = null;
            hero.stopWalking();
            return;
        }
        if (target == null) {
            // The spot is checked by identity, so a path is searched only for a new spot. The
            // order is cleared when no path exists or when the hero has arrived, meaning no path
            // points remain.
            if (goal != targetPosition && !hero.walkTo(targetPosition, false)) {
                hero.setTargetPosition(null);
            } else if (!hero.isWalking()) {
                hero.setTargetPosition(null);
            }
            goal = targetPosition;
            return;
        }
        if (target instanceof Attackable) {
            Attackable attackable = (Attackable) target;
            if (hero.isInRangeForAttack(attackable)) {
                hero.stopWalking();
                hero.attack(attackable);
                return;
            }
        } else if (interacted) {
            // Returns before the repath step, so after interacting the hero stays put until
            // clearInteracted resets the flag.
            return;
        } else if (hero.getPosition().dst(target.getPosition()) < Hero.ATTACK_RANGE) {
            hero.stopWalking();
            interacted = true;
            target.interact();
            hero.onInteract();
            return;
        }
        // Counts down only while the target is out of reach; a target that moves gets a fresh path
        // at most every REPATH_TICKS (30) ticks.
        repathTick--;
        if (goal != target || repathTick <= 0 || !hero.isWalking()) {
            Vector2 position = target.getPosition();
            // A target on a blocked cell, such as a closed Door that marks its cell unwalkable, is
            // approached to a neighbouring cell instead of its own.
            hero.walkTo(position, !controls.getCollisionMap().isWalkable(position));
            goal = target;
            repathTick = REPATH_TICKS;
        }
    }
}
