package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.behaviour.Behaviour;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.Loot;
import com.solnotix.ciernypetrzlen.engine.pathfinding.AStarPathFinder;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;
import com.solnotix.ciernypetrzlen.engine.pathfinding.DistanceApproximator;

/**
 * A moving, fighting entity. Each tick the buffs tick, the running attack advances, the behaviour
 * picks what to do, and the unit walks its path by speed world units.
 */
public abstract class Unit extends Attackable {

    public enum Action {
        STAND, WALK, ATTACK
    }

    public interface ActionListener {
        void damageDealtAttack(int damage, Attackable target);

        void damageDealtEnchant(int damage, Attackable target);

        void damageRecieved(int damage, Attackable source);

        void damageDealtSpell(int damage, Attackable target);
    }

    protected Action currentAction = Action.STAND;
    /**
     * Ticks since the current action began.
     */
    protected int animationStep = 0;
    protected Vector2 direction = new Vector2(0, 1);
    protected float speed;
    protected Vector2 velocity = new Vector2();
    protected Array<Vector2> path;
    protected Behaviour behaviour;
    protected ActionListener actionListener;

    protected int animationAttackDamage;
    private int attackLength;
    private int attackHitStep;
    private Attackable attackTarget;

    public Unit(Vector2 position, Vector2 size, int team, int maxHealth, float speed, Loot loot, Behaviour behaviour, Engine.Controls controls) {
        super(position, size, team, maxHealth, loot, controls);
        this.speed = speed;
        this.behaviour = behaviour;
    }

    @Override
    public void tick() {
        super.tick();

        animationStep++;
        if (currentAction == Action.ATTACK) {
            // The hit lands once, at hitStep; an attack with no target only plays the animation.
            if (animationStep == attackHitStep && attackTarget != null) {
                doAttack(animationAttackDamage, attackTarget);
            }
            if (animationStep >= attackLength) {
                attackTarget = null;
                setAction(Action.STAND);
            }
        }

        behaviour.tick(this, engineControls);

        if (currentAction != Action.ATTACK) {
            walk();
        }
    }

    private void walk() {
        velocity.setZero();
        if (path != null && path.size > 0 && speed > 0) {
            Vector2 next = path.first();
            velocity.set(next).sub(position);
            float distance = velocity.len();
            if (distance > speed) {
                velocity.scl(speed / distance);
            }
            if (collides(false, position.x + velocity.x, position.y + velocity.y)) {
                // The way got blocked, e.g. by a door that closed; the behaviour finds another.
                velocity.setZero();
                path = null;
            } else {
                position.add(velocity);
                if (distance > 0) {
                    direction.set(velocity).nor();
                }
                if (distance <= speed) {
                    path.removeIndex(0);
                }
            }
        }
        setAction(velocity.isZero() ? Action.STAND : Action.WALK);
    }

    private void setAction(Action action) {
        if (currentAction != action) {
            currentAction = action;
            animationStep = 0;
        }
    }

    /**
     * Starts an attack animation of animationLength ticks that hits target with damage at hitStep.
     */
    protected void setAttack(int animationLength, int hitStep, Attackable target, int damage) {
        currentAction = Action.ATTACK;
        animationStep = 0;
        attackLength = animationLength;
        attackHitStep = hitStep;
        attackTarget = target;
        animationAttackDamage = damage;
        velocity.setZero();
    }

    /**
     * Finds an A* path to goal; with adjacentGoal it ends next to the goal, for goals that can't be
     * stood on. Returns false when there is no way.
     */
    public boolean walkTo(Vector2 goal, boolean adjacentGoal) {
        CollisionMap collisionMap = engineControls.getCollisionMap();
        path = AStarPathFinder.findPath(collisionMap.getCell(position.x, position.y), collisionMap.getCell(goal.x, goal.y),
                adjacentGoal, DistanceApproximator.MANHATTAN, DistanceApproximator.MANHATTAN);
        if (path == null && !adjacentGoal && collisionMap.getCell(position.x, position.y).equals(collisionMap.getCell(goal.x, goal.y))) {
            // Already in the goal's tile.
            path = new Array<Vector2>();
        }
        if (path == null && adjacentGoal && collisionMap.getCell(position.x, position.y).getPosition().dst(collisionMap.getCell(goal.x, goal.y).getPosition()) == 1) {
            // Already in a tile next to the goal: step to its middle, within reach of the goal.
            path = Array.with(collisionMap.getCell(position.x, position.y).getPosition());
        }
        if (path != null && !adjacentGoal) {
            path.add(goal.cpy());
        }
        return path != null;
    }

    public void stopWalking() {
        path = null;
    }

    public boolean isWalking() {
        return path != null && path.size > 0;
    }

    /**
     * True if this unit can't stand at (x, y). With checkUnits, other living units block as well.
     */
    public boolean collides(boolean checkUnits, float x, float y) {
        if (!engineControls.getCollisionMap().isWalkable(x, y)) {
            return true;
        }
        if (checkUnits) {
            for (Unit unit : engineControls.getEntityManager().getUnits(tmp2.set(x, y), size.x / 2f)) {
                if (unit != this && !unit.isDead()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void renderHighlight() {
        if (highlighted) {
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
            DrawableData.shapeRenderer.circle(position.x, position.y, size.x / 2f, 20);
            DrawableData.shapeRenderer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public abstract boolean isInRangeForAttack(Attackable target);

    public abstract void attack(Attackable target);

    protected abstract void doAttack(int damage, Attackable target);
}
