/*
 * A base for projectiles drawn as a decal. It adds a tick counter that subclasses use to pick
 * animation frames, and a red debug outline of the hit square. Subclasses build decal in create()
 * and update it in getDecal().
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;

public abstract class DecalProjectile extends Projectile
{
    /**
     * This counts the ticks since creation and is advanced after the movement and hit checks.
     */
    protected int animationStep = 0;
    protected Decal decal;

    public DecalProjectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, diameter, speed, engineControls, callback);
    }

    @Override
    public void tick()
    {
        // Movement, crash and arrival checks run first, so animationStep counts completed ticks.
        super.tick();
        animationStep++;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        // The corner sits half a diameter below and left of position, so the square is centred on
        // it. For example, a diameter of 0.5 at (3,3) spans from 2.75 to 3.25 on both axes.
        DrawableData.shapeRenderer.rect(position.x - diameter / 2, position.y - diameter / 2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }
}
