/*
 * Owns the entity groups of a level and passes every operation on to them. The groups are ordered
 * three-dimensional, hero, then default. addEntity offers an entity to each group in that order
 * and stops at the first that accepts, so the catch-all default group receives only what the
 * others decline. Rendering lets every group queue its decals into the shared batch, then flushes
 * the batch once. The query methods fill static lists that are cleared on every call, so a
 * returned list is valid only until the next call of the same query, on any instance.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Interactable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EntityManager implements Disposable {

    /**
     * Static and reused: every EntityManager shares these three result lists.
     */
    private static final List<Attackable> attackablesList = new ArrayList<Attackable>();
    private static final List<Unit> unitsList = new ArrayList<Unit>();
    private static final List<PickableEntity> pickableEntityList = new ArrayList<PickableEntity>();

    /**
     * Group order decides which group receives a new entity and the order of ticks and drawing.
     */
    private final LinkedList<EntityGroup> entityGroups = new LinkedList<EntityGroup>();

    private boolean renderDebug = false;

    private InputHandler inputHandler = new InputHandler();

    private Engine.Controls engineControls;

    /**
     * Scratch vector that getClosestInteractableIntersected reuses for each hit point.
     */
    protected final Vector3  intersection = new Vector3();

    public EntityManager(Level level, Engine.Controls engineControls) {
        this.engineControls = engineControls;

        // Index 0 puts the handler ahead of the other processors; its keyDown returns false, so
        // they still receive every key.
        this.engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        // addFirst pushes to the front, so the final order is three-dimensional, hero, default.
        entityGroups.addFirst(new DefaultEntityGroup(engineControls));
        entityGroups.addFirst(new HeroEntityGroup(engineControls));
        entityGroups.addFirst(new ThreeDimensionalEntityGroup(engineControls));

        // Each level entity goes through addEntity, so its create() runs and a group is chosen for
        // it.
        for (Entity entity : level.getEntities()){
            addEntity(entity);
        }

    }

    /**
     * Puts the input handler back at the front of the multiplexer and lets each group rebuild what
     * it needs, such as the doors and stairs in the three-dimensional group.
     */
    public void reload(){
        this.engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        for (EntityGroup group : entityGroups){
            group.reload();
        }
    }

    public void tick() {
        for (EntityGroup group : entityGroups){
            group.tick();
        }
    }

    public void render(){
        // The point used for decal brightness is 4 units above the camera look-at point, the same
        // offset LevelManager uses for u_lightPos.
        Vector3 cameraPos = engineControls.getCameraLookAt().add(0,4,0);
        DecalBatch decalBatch = engineControls.getDecalBatch();


        for (EntityGroup group : entityGroups){
            group.render(cameraPos, decalBatch);
        }

        // The batch is flushed once, after all groups have queued their decals. Depth writes are
        // off during the flush so decals are depth-tested against the scene without writing depth,
        // and they are turned back on for later drawing.
        Gdx.gl.glDepthMask(false);
        decalBatch.flush();
        Gdx.gl.glDepthMask(true);

        // Debug shapes are drawn with the depth test off so they show through walls; P or
        // switchDebugRendering toggles this.
        if (renderDebug) {
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            for (EntityGroup group : entityGroups){
                group.renderDebug();
            }
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    /**
     * create() runs before a group is chosen. The default group accepts everything, so the loop
     * always finds a home for the entity.
     */
    public void addEntity(Entity entity){
        entity.create();
        Iterator<EntityGroup> iter = entityGroups.iterator();
        boolean accepted = false;
        while (iter.hasNext() && !accepted){
            accepted = iter.next().addEntity(entity);
        }
    }
    /**
     * Stops at the first group that held the entity; that group calls onRemove and dispose.
     */
    public void removeEntity(Entity entity){
        Iterator<EntityGroup> iter = entityGroups.iterator();
        boolean removed = false;
        while (iter.hasNext() && !removed){
            removed = iter.next().removeEntity(entity);
        }
    }


    /**
     * Returns the match from the earliest group in group order, or null.
     */
    public Entity findById(long id){
        Entity entity = null;
        for (EntityGroup group : entityGroups){
            entity = group.findById(id);
            if (entity != null)
                break;
        }
        return entity;
    }


    /**
     * Returns the shared static list; copy it if it must survive another call to this method.
     */
    public List<Attackable> getAttackableEntities(Vector2 position, float minDist){
        attackablesList.clear();

        for (EntityGroup group : entityGroups){
            group.getAttackableEntities(position, minDist, attackablesList);
        }

        return attackablesList;
    }

    public List<Unit> getUnits(Vector2 position, float minDist){
        unitsList.clear();

        for (EntityGroup group : entityGroups){
            group.getUnits(position, minDist, unitsList);
        }

        return unitsList;
    }

    public List<PickableEntity> getPickableEntities(Vector2 position, float minDist){
        pickableEntityList.clear();

        for (EntityGroup group : entityGroups){
            group.getPickableItems(position, minDist, pickableEntityList);
        }

        return pickableEntityList;
    }


    /**
     * Casts the ray at every interactable except ignore. getClosestIntersection writes the hit
     * point into the scratch vector, and the entity whose hit point is nearest to position wins.
     * Returns null if nothing is hit; a hit farther than 1234567890 units is also ignored.
     */
    public Interactable getClosestInteractableIntersected(Vector3 position, Ray ray, Entity ignore){
        Interactable result = null;
        float distance = 1234567890f;
        float d;
        for (EntityGroup group : entityGroups) {
            for (Entity e : group.getEntities()) {
                if (e instanceof Interactable && e != ignore) {
                    Interactable interactable = (Interactable) e;
                    if (interactable.getClosestIntersection(ray, intersection)) {
                        d = position.dst(intersection);
                        if (position.dst(intersection) < distance){
                            distance = d;
                            result = interactable;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unregisters the key handler so keys stop reaching this manager, then disposes every group.
     */
    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        for (EntityGroup g : entityGroups)
            g.dispose();
    }

    /**
     * P flips debug drawing, as switchDebugRendering does.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.P){
                renderDebug = !renderDebug;
            }
            return false;
        }
    }


    public void switchDebugRendering() {
        renderDebug  = !renderDebug;
    }
}
