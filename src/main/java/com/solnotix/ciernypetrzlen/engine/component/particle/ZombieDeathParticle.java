/*
 * Displays a zombie-death animation of three frames on a decal for fifteen ticks. create must be
 * called before getDecal to make the decal from the first frame. tick increments life, getDecal
 * maps life to a frame and places the decal, and remove reports expiry.
 */
package com.solnotix.ciernypetrzlen.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ZombieDeathParticle extends Entity {

    public static final int LIFE_LENGTH = 15;

    protected ManagedRegion[] texture;
    protected Decal decal;
    protected int life;
    protected Vector2 position;
    protected float diameter;

    public ZombieDeathParticle(Vector2 position, float diameter, Engine.Controls controls) {
        super(controls);
        this.texture = Animation.cutRow("particle-zombie-death", 0, 17, 16, 3);
        this.life = 0;
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        this.decal = this.engineControls.createDecal(this.position, this.diameter, this.diameter, this.texture[0]);
    }

    @Override
    public void tick() {
        this.life ++;
    }

    @Override
    public Decal getDecal() {
        // Frame index is life / 5 wrapped by 3. For example, life 9 gives 9 / 5 = 1, the middle
        // frame.
        this.decal.setTextureRegion(this.texture[(this.life / 5) % 3]);
        // The decal's x and z come from the 2D position, and its y is preserved.
        this.decal.setPosition(this.position.x, this.decal.getY(), this.position.y);
        return this.decal;
    }

    @Override
    public boolean remove() {
        return this.life >= LIFE_LENGTH;
    }

    @Override
    public void onRemove() {

    }
}
