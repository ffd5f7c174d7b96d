/*
 * An axe that flies straight at its target and cycles through three frames. It has no arrival
 * effect of its own and spawns nothing when removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class AxeProjectile extends DecalProjectile
{
    public static final float DIAMETER = 0.5f;
    public static final float SPEED = 1 / 12f;

    protected ManagedRegion[] texture;

    public AxeProjectile(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        this.texture = Animation.cutRow("projectile-axe", 0, 9, 8, 3);
    }

    /**
     * This is empty, so on arrival only the callback reacts.
     */
    @Override
    protected void onProjectileArrived() {

    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Each of the three frames lasts five ticks: step 14 gives 14 / 5 = 2, which is frame 2,
        // and step 15 gives 3 % 3 = 0, which wraps back to frame 0.
        decal.setTextureRegion(texture[animationStep / 5 % 3]);
        // Only x and z follow the position, and the decal keeps the Y it was created with.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {
    }
}
