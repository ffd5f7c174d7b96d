/*
 * Plays the hero death frames backwards at the hero's spot and, when the effect is removed after
 * LIFE_LENGTH ticks, puts the hero back into the engine and revives it. The hero is held from
 * construction until onRemove passes it back. tick counts life, getDecal maps life to a reversed
 * frame, and remove ends the effect.
 */
package com.solnotix.ciernypetrzlen.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class HeroReviveParticle extends Entity{
    public static final int LIFE_LENGTH = 40;
    protected ManagedRegion[] texture = Animation.cutRow("particle-hero-death", 0,25,24,4);
    protected int life;
    protected Vector2 position;
    protected Decal decal;
    protected float diameter;
    protected Hero hero;

    public HeroReviveParticle(Hero hero, Engine.Controls engineControls) {
        super(engineControls);
        life = 0;
        // Uses the vector returned by getPosition and a fixed size of 1 instead of taking a
        // position and diameter.
        this.position = hero.getPosition();
        this.diameter = 1f;
        this.hero = hero;

        //reverse animation
        ManagedRegion[] temp = new ManagedRegion[texture.length];
        // The field initializer has already cut the frames. Copying into a new array avoids
        // overwriting entries that are still to be read, and afterwards texture[0] holds the last
        // death frame, which create uses first.
        for (int i = 0; i < texture.length; i++) {
            temp[i] = texture[texture.length - i - 1];
        }
        texture = temp;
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
        // Ten ticks per frame over four reversed frames covers all 40 ticks: life 0–9 shows the
        // final death frame and 30–39 the first one.
        decal.setTextureRegion(texture[(life / 10) % 4]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public boolean remove() {
        return life >= LIFE_LENGTH;
    }

    @Override
    public void onRemove() {
        // When the effect is removed, the hero is added back to the engine's entities and then
        // revive is called on it.
        engineControls.addEntity(hero);
        hero.revive();
    }
}
