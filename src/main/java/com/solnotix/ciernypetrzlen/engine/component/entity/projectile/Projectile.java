/*
 * A base for entities that fly in a straight line toward a fixed target, moving a constant step
 * each tick. tick moves position, then checks the collision map for a crash and the distance to
 * the target for arrival. Each outcome is reported through Callback and sets hit, which remove()
 * returns. Subclasses add their own arrival effect through onProjectileArrived.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;

public abstract class Projectile extends Entity
{
    /**
     * This is scratch space shared by every projectile instance, so its value only holds within a
     * single method call.
     */
    protected static final Vector2 tmp = new Vector2();

    /**
     * The target is stored by reference, so if the caller later changes this vector, the
     * destination changes with it.
     */
    protected Vector2 targetPosition;
    protected Vector2 position;
    protected float diameter;
    protected float speed;
    protected float angle;
    protected boolean hit = false;

    protected Callback callback;

    public interface Callback
    {
        void onProjectileArrived(Vector2 position);

        void onProjectileCrashed(Vector2 position);
    }

    public Projectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback)
    {
        super(engineControls);
        this.targetPosition = targetPosition;
        this.position = position;
        this.diameter = diameter;
        this.speed = speed;
        this.callback = callback;
    }

    @Override
    public void tick() {
        tmp.set(targetPosition);
        tmp.sub(position);
        angle = tmp.angle();
        // The projectile steps by speed unless the target is within one step, in which case it
        // snaps onto the target so it never overshoots. For example, with speed 0.1 and 0.05 left,
        // it lands exactly on the target.
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            position.add(tmp);
        } else {
            position.set(targetPosition);
        }

        // A cell that is neither walkable nor debris crashes the projectile, and the callback
        // receives the live position vector.
        if(!engineControls.getCollisionMap().isWalkable(position) && !engineControls.getCollisionMap().isDebris(position))
        {
            hit = true;
            callback.onProjectileCrashed(position);
        }

        // Arrival needs a distance below half the diameter and no crash. Because the move step
        // snaps onto the target, this fires at the latest on the final step. Since remove()
        // returns hit, it cannot fire again.
        if (!remove() && targetPosition.dst(position) < diameter / 2 && !hit) {
            callback.onProjectileArrived(targetPosition);
            onProjectileArrived();
            hit = true;
        }
    }

    /**
     * Subclasses use this hook for their own arrival effect, and it runs after the callback.
     */
    protected abstract void onProjectileArrived();

    @Override
    public boolean remove() {
        return hit;
    }

    /**
     * This returns an offset from center, not a position. It picks whole-unit steps from 0 to
     * bounds inclusive, measured from the corner at center minus half of bounds. For example,
     * bounds of (4,2) give x offsets from -2 to 2 and y offsets from -1 to 1. Bounds of 3 give
     * -1.5 to 1.5.
     */
    public static Vector2 offsetRandomPos(Vector2 center, Vector2 bounds)
    {
        Vector2 origin = center.cpy().sub(bounds.cpy().scl(0.5f));
        int x = MathUtils.random((int)bounds.x);
        int y = MathUtils.random((int)bounds.y);
        return new Vector2(origin.x + x, origin.y + y).sub(center);
    }
}
