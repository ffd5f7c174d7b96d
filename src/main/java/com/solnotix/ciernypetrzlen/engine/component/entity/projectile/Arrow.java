/*
 * An arrow that flies straight at its target. Its frame is chosen from the direction to the
 * target, it has no arrival effect of its own, and it spawns a destroy particle when removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleArrowDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Arrow extends DecalProjectile
{
    public static final float DIAMETER = 0.5f;
    public static final float SPEED = 1 / 6f;

    protected ManagedRegion[] texture;

    public Arrow(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        // getDecal indexes these frames with Animation.getDirectionIndex.
        this.texture = Animation.cutRow("projectile-arrow", 0, 9, 8, 4);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // tmp is static scratch shared by every projectile, and any tick or getDecal overwrites
        // it, so its value is only meaningful inside this call.
        tmp.set(targetPosition).sub(position);
        int dir = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[dir]);
        // The decal keeps its own Y, while position.x and position.y are mapped onto the decal's x
        // and z.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // The particle receives the projectile's own position vector, not a copy of it.
        engineControls.addEntity(new ParticleArrowDestroy(position, diameter, engineControls));
    }

    /**
     * This hook is left empty, but the callback's onProjectileArrived still runs from
     * Projectile.tick.
     */
    @Override
    protected void onProjectileArrived() {

    }
}
