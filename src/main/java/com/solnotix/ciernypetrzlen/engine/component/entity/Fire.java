package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.BurningBuff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

/**
 * A burning patch left by a boss fireball. While its target stands in it, the target's
 * BurningBuff is refreshed every tick; the fire goes out after its life.
 */
public class Fire extends Entity {

    /**
     * Life in ticks when the caller gives none: five seconds.
     */
    public static final int DEFAULT_LIFE_TICKS = 5 * 60;
    /**
     * The target burns while it is closer than this to the fire.
     */
    public static final float RADIUS = 0.5f;

    private final Vector2 position;
    private final Attackable target;
    private final int damage;
    private final boolean blue;
    private final int lifeTicks;
    private int life = 0;
    private Decal decal;

    public Fire(Vector2 position, Attackable target, int damage, boolean blue, int lifeTicks, Engine.Controls controls) {
        super(controls);
        this.position = position;
        this.target = target;
        this.damage = damage;
        this.blue = blue;
        this.lifeTicks = lifeTicks;
    }

    public Fire(Vector2 position, Attackable target, int damage, boolean blue, Engine.Controls controls) {
        this(position, target, damage, blue, DEFAULT_LIFE_TICKS, controls);
    }

    @Override
    public void create() {
        // The same 16x16 cut as the BurningBuff icon, as wide as the burning circle.
        ManagedRegion region = new ManagedRegion(DrawableData.textureAtlas.findRegion(blue ? "entity-fire-blue" : "entity-fire-red"), 0, 0, 16, 16);
        decal = engineControls.createDecal(position, 2 * RADIUS, 2 * RADIUS, region);
    }

    @Override
    public void tick() {
        // Counted from the first tick; at lifeTicks, 300 by default, remove turns true.
        life++;
        // A dead target is not burned; the distance is taken centre to centre and must be under
        // 0.5.
        if (!target.isDead() && target.getPosition().dst(position) < RADIUS) {
            // A fresh buff goes on every tick in range, so the burn lasts as long as the target
            // stays.
            target.addBuff(new BurningBuff(target, damage, blue));
        }
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    @Override
    public boolean remove() {
        // With lifeTicks of 0 or less this is true from the start, as life begins at 0.
        return life >= lifeTicks;
    }

    @Override
    public void onRemove() {

    }
}
