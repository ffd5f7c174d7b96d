/*
 * A slow skull projectile that flies straight at its target and alternates between two frames. It
 * draws its hit square when debug rendering and has no effect of its own on arrival or removal.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class BigBadWizardSkeletonball extends DecalProjectile {

    public static final float DIAMETER = 0.5f;
    /**
     * Moving 1/20 of a unit per tick, it counts as arrived once it is within 0.25 of the target,
     * which is half its 0.5 diameter.
     */
    public static final float SPEED = 1 / 20f;

    protected ManagedRegion[] texture;

    public BigBadWizardSkeletonball(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        this.texture = Animation.cutRow("projectile-final-boss-skeletonball", 0, 9, 8, 2);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // The frame switches every five ticks: steps 0-4 show frame 0, steps 5-9 show frame 1, and
        // then the cycle repeats.
        decal.setTextureRegion(texture[animationStep / 5 % 2]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        // This is the same centred red outline that DecalProjectile draws, and begin and end stay
        // paired around the rect.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2, position.y - diameter / 2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public void onRemove() {

    }

    @Override
    protected void onProjectileArrived() {

    }
}
