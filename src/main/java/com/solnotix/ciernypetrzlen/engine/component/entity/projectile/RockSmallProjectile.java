/*
 * A small rock that flies in an arch using ArchProjectile's height math and is drawn with a single
 * fixed region. It plays a rock-destroy sound on arrival and spawns a rock destroy particle of
 * size 0.5 when removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.particle.RockDestroyParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class RockSmallProjectile extends ArchProjectile
{
    public static final float DIAMETER = 0.3f;
    /**
     * At 1/12 of a unit per tick it moves twice as fast as the big rock, and it arrives once
     * within 0.15 of the target.
     */
    public static final float SPEED = 1 / 12f;

    protected ManagedRegion texture;

    public RockSmallProjectile(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        // A single atlas region is wrapped here, so getDecal never switches frames.
        this.texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("projectile-rock-small"));
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("rock-destroy", 0.35f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture);
        // This must follow createDecal so that normalY holds the decal's starting Y, the lowest
        // point of the arch.
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        decal.setTextureRegion(texture);
        // Y comes from currentY, which tick recomputes from the distance along the path.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // The particle receives the live position and a size of 0.5.
        engineControls.addEntity(new RockDestroyParticle(position, 0.5f, engineControls));
    }
}
