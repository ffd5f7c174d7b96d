/*
 * Shows an imp boss death animation as a decal for LIFE_LENGTH ticks and then removes itself. tick
 * advances life, getDecal converts life into a frame and places the decal on the ground plane, and
 * remove ends the effect. The decal is built in create, so that call must come before any
 * getDecal.
 */
package com.solnotix.ciernypetrzlen.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ImpBossDeathParticle extends Entity{
    public static final int LIFE_LENGTH = 30;
    protected ManagedRegion[] texture = Animation.cutRow("particle-boss-imp-death", 0,25,24,3);
    protected int life;
    protected Vector2 position;
    protected Decal decal;
    protected float diameter;

    public ImpBossDeathParticle(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        life = 0;
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public Decal getDecal() {
        // Taking the modulus by texture.length keeps the index within the frames that were cut.
        // With three frames at ten ticks each, life 0–29 walks frames 0, 1 and 2, and remove fires
        // at 30.
        decal.setTextureRegion(texture[(life / 10) % texture.length]);
        // The x and y of the position become the decal's x and z, and its height is left as it is.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public boolean remove() {
        return life >= LIFE_LENGTH;
    }

    @Override
    public void onRemove() {

    }
}
