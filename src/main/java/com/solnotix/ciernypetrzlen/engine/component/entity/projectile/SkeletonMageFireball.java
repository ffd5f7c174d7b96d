/*
 * Fireball projectile fired by the skeleton mage; the parent class carries the movement, target
 * and callback, and this class adds its look and effects. It plays an explosion sound on arrival,
 * alternates between two texture frames while in flight, and leaves a destroy particle when it is
 * removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSkeletonMageFireballDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SkeletonMageFireball extends DecalProjectile {

    public final static float DIAMETER = 0.3f;
    public final static float SPEED = 0.5f / 6f;

    protected ManagedRegion[] texture;



    public SkeletonMageFireball(final Vector2 targetPosition, final Vector2 position, final Engine.Controls controls, final Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, controls, callback);

        // Cuts the flight frames once per instance; getDecal picks from index 0 or 1 of this
        // array, so the row must yield at least two regions.
        texture = Animation.cutRow("projectile-fireball", 0, 9, 8, 2);
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("explosion", 0.5f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    public Decal getDecal() {
        // Holds each frame for 20 steps: steps 0 to 19 show frame 0, 20 to 39 show frame 1, and
        // step 40 returns to frame 0.
        decal.setTextureRegion(texture[(animationStep / 20) % 2]);
        // The 2D position maps onto the decal's x and z axes, while the height the decal was
        // created with is kept.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2f, position.y - diameter / 2f,
                diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    public void onRemove() {
        // Spawns the destroy particle at the projectile's last position, sized to the fireball's
        // diameter.
        engineControls.addEntity(new ParticleSkeletonMageFireballDestroy(position, diameter, engineControls));
    }
}
