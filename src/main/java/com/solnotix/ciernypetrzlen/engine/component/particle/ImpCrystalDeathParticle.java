/*
 * Plays a crystal destruction animation as a decal at a given spot and removes itself after
 * LIFE_LENGTH ticks. The life count raised by tick selects the frame in getDecal and decides
 * removal in remove. create builds the decal that getDecal reuses on every frame.
 */
package com.solnotix.ciernypetrzlen.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ImpCrystalDeathParticle extends Entity{
    public static final int LIFE_LENGTH = 15;
    protected ManagedRegion[] texture = Animation.cutRow("particle-imp-crystal-destroy", 0,17,16,3);
    protected int life;
    protected Vector2 position;
    protected Decal decal;
    protected float diameter;

    public ImpCrystalDeathParticle(Vector2 position, float diameter, Engine.Controls engineControls) {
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
        // Three frames at five ticks each: life 0–4 shows frame 0, 5–9 frame 1 and 10–14 frame 2,
        // and at 15 the effect is removed.
        decal.setTextureRegion(texture[(life / 5) % 3]);
        // The ground-plane mapping sends y to z and keeps the decal's own height.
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
