/*
 * An acid blob that flies in an arch. It reuses ArchProjectile's movement and height math and
 * alternates between two frames while drawn. It plays a splash sound when it arrives and leaves a
 * destroy particle just above its last position when removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleAcidSprayDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class AcidSprayProjectile extends ArchProjectile
{
    public static final float DIAMETER = 0.3f;
    public static final float SPEED = 1 / 12f;

    protected ManagedRegion[] texture;

    public AcidSprayProjectile(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback)
    {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
        // The frame array comes from Animation.cutRow on the named sprite sheet, and getDecal only
        // ever reads indices 0 and 1.
        this.texture = Animation.cutRow("projectile-spell-acid-spray", 0, 9, 8, 3);
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("splash", 0.25f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        // This has to run after createDecal, because it records the decal's starting Y, which
        // ArchProjectile.tick uses as the lowest height currentY may take.
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // animationStep / 5 % 2 switches frame every five ticks: steps 0-4 show frame 0, steps 5-9
        // show frame 1, and step 10 goes back to frame 0.
        decal.setTextureRegion(texture[animationStep / 5 % 2]);
        // Y is taken from currentY rather than from the decal, so the arch height computed in tick
        // is what gets drawn.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // The position is copied before the offset is added, so the projectile's own position
        // vector stays unchanged.
        engineControls.addEntity(new ParticleAcidSprayDestroy(position.cpy().add(0, 0.1f), DIAMETER, engineControls));
    }
}
