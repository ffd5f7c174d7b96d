package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.Tutorial;

// SKELETON: being written
public class Door extends Entity implements Interactable, Disposable {

    public interface DoorListener {
        boolean onInteract();
    }

    private final Vector2 position;
    private DoorListener doorListener;

    public Door(Vector2 position, Engine.Controls controls, String label, boolean locked, boolean picklock, String keyItemClassName, Tutorial tutorial) {
        super(controls);
        this.position = position;
    }

    public void setDoorListener(DoorListener doorListener) { this.doorListener = doorListener; }
    public void openDoor() { }
    public void closeDoor() { }
    @Override public Vector2 getPosition() { return position; }
    @Override public void create() { }
    @Override public void tick() { }
    @Override public Decal getDecal() { return null; }
    @Override public boolean remove() { return false; }
    @Override public void onRemove() { }
    @Override public void dispose() { }
    @Override public float getPercentualHealth() { return 1; }
    @Override public boolean getClosestIntersection(Ray r, Vector3 closestIntersection) { return false; }
    @Override public void highlight() { }
    @Override public void dehighlight() { }
    @Override public boolean isHighlighted() { return false; }
    @Override public void renderHighlight() { }
    @Override public void interact() { }
    @Override public String getName() { return ""; }
}
