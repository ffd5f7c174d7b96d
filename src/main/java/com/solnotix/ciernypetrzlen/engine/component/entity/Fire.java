package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;

// SKELETON: being written
public class Fire extends Entity {

    public Fire(Vector2 position, Attackable target, int damage, boolean blue, int lifeTicks, Engine.Controls controls) {
        super(controls);
    }

    public Fire(Vector2 position, Attackable target, int damage, boolean blue, Engine.Controls controls) {
        this(position, target, damage, blue, 0, controls);
    }

    @Override public void create() { }
    @Override public void tick() { }
    @Override public Decal getDecal() { return null; }
    @Override public boolean remove() { return true; }
    @Override public void onRemove() { }
}
