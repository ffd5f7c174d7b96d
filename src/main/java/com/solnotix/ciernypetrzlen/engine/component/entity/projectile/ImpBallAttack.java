/*
 * A small imp projectile that flies straight at its target and alternates between two frames at a
 * slow rate. It plays an explosion sound on arrival, draws its hit square when debug rendering,
 * and spawns a destroy particle when removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleImpBallDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ImpBallAttack extends DecalProjectile
{
    public static final float DIAMETER = 0.3f;
    /**
     * It moves 1/12 of a unit per tick and counts as arrived once it is within 0.15 of the target,
     * half its 0.3 diameter.
     */
    public static final float SPEED = 1 / 12f;

    protected ManagedRegion[] texture;

    public ImpBallAttack(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        this.texture = Animation.cutRow("projectile-imp-ball-attack", 0, 9, 8, 2);
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("explosion", 0.5f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Dividing by 20 makes the frame change every 20 ticks, four times slower than the
        // five-tick projectiles: steps 0-19 show frame 0 and steps 20-39 show frame 1.
        decal.setTextureRegion(texture[animationStep / 20 % 2]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        // This draws the same centred red outline as DecalProjectile, inside a paired begin and
        // end.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2, position.y - diameter / 2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public void onRemove() {
        // The particle receives the live position vector and this projectile's 0.3 diameter.
        engineControls.addEntity(new ParticleImpBallDestroy(position, diameter, engineControls));
    }
}
