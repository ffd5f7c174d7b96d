/*
 * Projectile thrown by the zombie boss, built on the parent class's arching flight. It draws one
 * fixed texture region with no animation. Its height is taken from the parent's current arc value
 * rather than from the decal, and a destroy particle is spawned when it is removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleZombieBossHealProjectilelDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ZombieBossHealProjectile extends ArchProjectile {

    public final static float DIAMETER = 0.3f;
    public final static float SPEED = 0.5f / 6f;

    protected ManagedRegion texture;

    public ZombieBossHealProjectile(final Vector2 targetPosition, final Vector2 position, final Engine.Controls controls, final Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, controls, callback);

        // Wraps a single atlas region, so every frame draws the same image.
        texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("projectile-brain"));
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture);
        // Called after the decal exists, because it sets up the decal's height for the parent's
        // arc handling.
        setNormalDecalY();
    }

    public Decal getDecal() {
        decal.setTextureRegion(texture);
        // The height comes from currentY, which the parent maintains, so the drawn sprite follows
        // the arc instead of staying at a fixed height.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    public void onRemove() {
        // Leaves the destroy particle at the last position, sized to the projectile's diameter.
        engineControls.addEntity(new ParticleZombieBossHealProjectilelDestroy(position, diameter, engineControls));
    }


}
