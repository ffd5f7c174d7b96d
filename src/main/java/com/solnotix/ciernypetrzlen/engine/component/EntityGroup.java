/*
 * Base class for a list of entities that are ticked, drawn and searched together; subclasses
 * decide membership through accept and may override the drawing steps. tick updates the entities
 * still alive, then removes those whose remove() is true, calling onRemove and dispose on each.
 * render runs three passes: it queues decals into the shared DecalBatch, calls each entity's own
 * render, then draws highlight overlays. The distance queries add to a list the caller passes in,
 * so EntityManager can gather results from all groups into one list.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Interactable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityGroup implements Disposable{


    /**
     * Insertion order is the order of ticking and drawing; subclasses read this list directly.
     */
    protected final List<Entity> entities = new ArrayList<Entity>();

    public Engine.Controls engineControls;


    public EntityGroup(Engine.Controls engineControls){
        this.engineControls = engineControls;
    }

    /**
     * The indexed loop reads size() on every pass, so an entity appended during a tick is ticked
     * in the same pass. Entities already flagged for removal are skipped.
     */
    public void tick(){
        for (int i = 0; i < entities.size(); i++){
            if (!entities.get(i).remove()) {
                entities.get(i).tick();
            }
        }

        // Removal happens after the loop, through a separate list, because removing from entities
        // while a for-each walks it would throw ConcurrentModificationException.
        ArrayList<Entity> toRemove = new ArrayList<Entity>();
        for (Entity e : entities){
            if (e.remove())
                toRemove.add(e);
        }
        for (Entity e : toRemove){
            removeEntity(e);
        }
    }

    /**
     * The base renderEntities passes on the null shader as it is; subclasses may override it and
     * use their own shader.
     */
    public void render(Vector3 cameraPos, DecalBatch decalBatch){
        renderDecals(cameraPos, decalBatch);
        renderEntities(null);
        renderHighlightedEntities();
    }

    /**
     * Entities flagged for removal and entities without a decal are skipped; the rest are tinted
     * and queued, and EntityManager flushes them later.
     */
    protected void renderDecals(Vector3 cameraPos, DecalBatch decalBatch){
        for (Entity entity : entities){
            if (!entity.remove()){
                boolean highlighted = false;
                if (entity instanceof Interactable){
                    highlighted = ((Interactable) entity).isHighlighted();
                }
                Decal decal = entity.getDecal();

                if (decal != null) {
                    // brightness falls off with the squared distance from the light
                    float distance = cameraPos.dst(decal.getPosition());
                    // Worked example: light intensity 0.99 makes the factor 1.0, so at distance 2
                    // the brightness is 1/4 = 0.25. The +0.01 keeps the factor above zero when the
                    // intensity is 0. Any distance below about 1 gives a value over 1, which is
                    // clamped, and distance 0 gives Infinity, which is clamped to 1 too.
                    float brightness = 1.0f / ((engineControls.getLightIntensity()+0.01f) * distance*distance) * 1.0f;
                    if (brightness > 1f)
                        brightness = 1f;
                    // Highlighted interactables ignore the lighting and get a fixed reddish tint.
                    if (!highlighted) {
                        decal.setColor(brightness, brightness, brightness, 1f);
                    } else {
                        decal.setColor(1f, 0.5f, 0.5f, 1f);
                    }

                    decalBatch.add(decal);
                }
            }
        }
    }
    /**
     * The shader argument is passed to each entity unchanged; the base render passes null.
     */
    protected void renderEntities(ShaderProgram shaderProgram){
        for (Entity entity : entities){
            entity.render(shaderProgram);
        }
    }

    protected void renderHighlightedEntities() {
        for (Entity entity : entities){
            if (entity instanceof Interactable){
                ((Interactable) entity).renderHighlight();
            }
        }
    }

    public void renderDebug(){
        for (Entity entity : entities){
            entity.debugRender();
        }
    }


    /**
     * Stores the entity only if accept allows it; the returned flag tells EntityManager whether to
     * offer the entity to the next group.
     */
    public boolean addEntity(Entity entity){
        boolean accepted = accept(entity);
        if (accepted){
            entities.add(entity);
        }
        return accepted;
    }

    /**
     * onRemove and dispose run only if the entity was in this list, so removing it twice does
     * nothing. A false result lets EntityManager go on to the next group.
     */
    public boolean removeEntity(Entity entity){
        boolean toRemove = entities.remove(entity);
        if (toRemove){
            entity.onRemove();
            if (entity instanceof Disposable)
                ((Disposable)entity).dispose();
        }
        return toRemove;
    }

    /**
     * Linear scan that returns the first match, or null.
     */
    public Entity findById(long id){
        for (Entity entity : entities){
            if (entity.getId().equals(id))
                return entity;
        }
        return null;
    }
    /**
     * Returns the live list, not a copy, so a caller walking it must not add or remove entities at
     * the same time.
     */
    public List<Entity> getEntities(){
        return entities;
    }

    /**
     * Disposes the members that are Disposable but leaves them in the list and does not call
     * onRemove.
     */
    @Override
    public void dispose() {
        for (Entity e : entities){
            if (e instanceof Disposable)
                ((Disposable) e).dispose();
        }
    }

    // Abstrakcie
    public  abstract boolean accept(Entity entity);

    /**
     * Uses strict less-than, so an entity exactly minDist away is left out. result is only
     * appended to, never cleared, here.
     */
    public void getAttackableEntities(Vector2 position, float minDist, List<Attackable> result) {
        for (Entity e : entities){
            if (e instanceof Attackable){
                Attackable a = ((Attackable) e);
                if (a.getPosition().dst(position) < minDist)
                    result.add(a);
            }
        }
    }
    /**
     * Same distance filter as getAttackableEntities, applied to Unit entities.
     */
    public void getUnits(Vector2 position, float minDist, List<Unit> result) {
        for (Entity e : entities){
            if (e instanceof Unit){
                Unit unit = ((Unit) e);
                if (unit.getPosition().dst(position) < minDist)
                    result.add(unit);
            }
        }
    }

    /**
     * Same distance filter, applied to pickable items.
     */
    public void getPickableItems(Vector2 position, float minDist, List<PickableEntity> result) {
        for (Entity e : entities){
            if (e instanceof PickableEntity){
                PickableEntity a = ((PickableEntity) e);
                if (a.getPosition().dst(position) < minDist)
                    result.add(a);
            }
        }
    }

    /**
     * Does nothing here; ThreeDimensionalEntityGroup overrides it to rebuild its entities.
     */
    public void reload() {
    }
}
