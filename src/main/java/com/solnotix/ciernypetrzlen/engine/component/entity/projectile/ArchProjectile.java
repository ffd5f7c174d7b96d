/*
 * A projectile that moves in a straight line on the ground plane while its drawn height follows an
 * arch. tick moves the projectile the same way Projectile.tick does, then derives currentY from
 * how far along the path it is. A blocked cell only crashes it while it is low. Subclasses must
 * call setNormalDecalY after creating their decal, so that normalY holds the ground height the
 * arch never drops below.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;

public abstract class ArchProjectile extends DecalProjectile
{
    /**
     * This is a separate copy of the start point, and the arch's size is taken from its distance
     * to the target.
     */
    protected Vector2 originPos;
    protected float normalY;
    protected float currentY;

    public ArchProjectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback)
    {
        // The position is copied before it reaches the superclass, so moving the projectile never
        // changes the caller's vector.
        super(targetPosition, position.cpy(), diameter, speed, engineControls, callback);
        originPos = position.cpy();
    }

    public void setNormalDecalY()
    {
        normalY = decal.getY();
    }

    @Override
    public void tick()
    {
        tmp.set(targetPosition);
        tmp.sub(position);
        angle = tmp.angle();
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            position.add(tmp);
        } else {
            position.set(targetPosition);
        }
        // height follows a half-circle over the flight path, peaking halfway
        float maxRange = (originPos.dst(targetPosition) / 2);
        // For example, with the origin 4 units from the target, maxRange is 2. At the start the
        // distance is 4, so b = |2-4| = 2 and c = 0. Halfway the distance is 2, so b = 0 and c =
        // 2. At the target b = 2 and c = 0 again.
        float distanceToTarget = Math.abs(maxRange - position.dst(targetPosition));
        float a = maxRange;
        float b = distanceToTarget;

        float c = (float) Math.sqrt(a * a - b * b);

        // Throws whose half-distance is at most 2.3 use c squared, and longer throws use c as it
        // is. For example, c = 1.5 gives a height of 2.25 on a short throw but 1.5 on a long one.
        if(maxRange <= 2.3f)
            currentY = c * c;
        else
            currentY = c;

        // Near both ends of the path c is close to 0, so this clamp keeps the decal from dropping
        // below its starting height.
        if(currentY < normalY)
            currentY = normalY;

        // Unlike Projectile.tick, a blocked cell only counts as a crash while currentY is at most
        // 1, so a projectile high in its arch passes over it.
        if(!engineControls.getCollisionMap().isWalkable(position) && !engineControls.getCollisionMap().isDebris(position) && currentY <= 1)
        {
            hit = true;
            callback.onProjectileCrashed(position);
        }

        // remove() returns hit, so arrival is reported at most once and never in the same tick as
        // a crash.
        if (!remove() && targetPosition.dst(position) < diameter / 2 && !hit) {
            callback.onProjectileArrived(targetPosition);
            onProjectileArrived();
            hit = true;
        }

        // The counter is advanced here because this override replaces DecalProjectile.tick and
        // does not call it.
        animationStep++;
    }
}
