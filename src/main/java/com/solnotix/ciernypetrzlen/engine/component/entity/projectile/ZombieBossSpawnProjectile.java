/*
 * Projectile lobbed by the zombie boss, moving at half the speed of the other boss projectiles. It
 * uses the parent's arching height and cycles three animation frames. No sound plays on arrival
 * and nothing is added on removal; what the landing does comes only from the callback handed to
 * the parent.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ZombieBossSpawnProjectile extends ArchProjectile {

    public final static float DIAMETER = 0.5f;
    public final static float SPEED = 0.25f / 6f;

    protected ManagedRegion[] texture;

    public ZombieBossSpawnProjectile(final Vector2 targetPosition, final Vector2 position, final Engine.Controls controls, final Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, controls, callback);

        // getDecal indexes frames 0 to 2 of this row.
        texture = Animation.cutRow("projectile-zombiemedic", 0, 9, 8, 3);
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        setNormalDecalY();
    }

    public Decal getDecal() {
        // Each of the three frames is held for 5 steps, so a full loop takes 15 steps.
        decal.setTextureRegion(texture[(animationStep / 5) % 3]);
        // The height follows the parent's currentY, so the sprite rises and falls along the arc.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    public void onRemove() {
    }


}
