package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.IDObject;

/**
 * Anything the EntityManager ticks and draws. create runs when the entity is added and again after
 * a reload; onRemove runs once remove turns true.
 */
public abstract class Entity extends IDObject {

    protected Engine.Controls engineControls;

    public Entity(Engine.Controls controls) {
        this.engineControls = controls;
    }

    public abstract void create();

    public abstract void tick();

    /**
     * May return null for entities drawn another way.
     */
    public abstract Decal getDecal();

    /**
     * Asked by the manager; true means the entity is done and is taken out.
     */
    public abstract boolean remove();

    public abstract void onRemove();

    /**
     * Empty by default, for entities shown only through getDecal.
     */
    public void render(ShaderProgram shaderProgram) {
    }

    /**
     * Empty by default; only entities with debug drawing override it.
     */
    public void debugRender() {
    }
}
