/*
 * Shows a three-frame animated decal and ends after LIFE_LENGTH ticks. create must run before
 * getDecal, since that is where the decal is built. tick counts life, getDecal selects frame and
 * placement, and remove reports expiry.
 */
package com.solnotix.ciernypetrzlen.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ParticleSpellFireball extends Entity {

    public static final int LIFE_LENGTH = 15;

    protected Decal decal;

    protected ManagedRegion[] texture = Animation.cutRow("particle-spell-fireball", 0,17, 16, 3);

    protected int life = 0;

    protected Vector2 position;

    protected float diameter;


    public ParticleSpellFireball(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public void tick() {
        life ++;
    }

    @Override
    public Decal getDecal() {
        // Frames last five ticks: life 9 gives 9/5=1, frame 1. remove turns true at life 15, right
        // where the index would return to 0.
        decal.setTextureRegion(texture[(life / 5) % 3]);
        // The decal's z is the stored y plus 0.0099, x comes straight from the vector, and the
        // decal's y is kept.
        decal.setPosition(position.x, decal.getY(), position.y + 0.0099f);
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
