/*
 * Base for objects lying in the world that bob up and down until a player takes them. Subclasses
 * supply the decal, texture, name and pick rules. tick moves a vertical offset back and forth
 * around originalY, and getDecal applies that offset and the current texture. pick calls onPick
 * until it first returns true, which sets picked, and remove then reports that flag.
 */
package com.solnotix.ciernypetrzlen.engine.component.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.player.Player;

public abstract class PickableEntity extends Entity {

    protected static final float originalY = 0.5f;
    protected static final float size = 0.5f;

    protected Vector2 position;
    protected Decal decal;
    /**
     * Bob offset added to originalY, held to about ±maxDeltaY by tick.
     */
    protected float positionDeltaY;
    protected float maxDeltaY;
    /**
     * Direction of the bob: true moves the offset up, false moves it down.
     */
    protected boolean adding;
    protected boolean picked;

    public PickableEntity(Vector2 position, Engine.Controls controls) {
        super(controls);
        this.position = position;
        this.positionDeltaY = 0;
        this.adding = true;
        this.picked = false;
        this.maxDeltaY = 0.1f;
    }

    @Override
    public void create() {
        // The fourth argument, originalY, is what the subclasses pass on as the decal's height.
        this.decal = this.createDecal(this.position, size, size, originalY);
    }

    @Override
    public void tick() {
        // At each bound, tick clamps the offset and reverses direction. The step is maxDeltaY / 20
        // = 0.005, so a sweep from -0.1 to 0.1 takes about 40 ticks. The offset can overshoot a
        // bound by one step before the next tick clamps it.
        if (this.positionDeltaY < -this.maxDeltaY) {
            this.adding = true;
            this.positionDeltaY = -this.maxDeltaY;
        }
        else if (this.positionDeltaY > this.maxDeltaY) {
            this.adding = false;
            this.positionDeltaY = this.maxDeltaY;
        }
        if (this.adding) {
            this.positionDeltaY += this.maxDeltaY / 20;
        }
        else {
            this.positionDeltaY -= this.maxDeltaY / 20;
        }
    }

    @Override
    public Decal getDecal() {
        this.decal.setTextureRegion(this.getTexture());
        // Height ranges roughly from 0.4 to 0.6. The position's y becomes the decal's z.
        this.decal.setPosition(this.position.x, this.positionDeltaY + originalY, this.position.y);
        return this.decal;
    }

    @Override
    public void debugRender() {
        // Outlines a square of side size centred on the position, for debugging.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(0.5f,1f,0f,1f);
        DrawableData.shapeRenderer.rect(
                this.position.x - size / 2,
                this.position.y - size / 2,
                size, size
        );
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return this.picked;
    }

    @Override
    public void onRemove() {

    }

    public abstract Decal createDecal(Vector2 position, float size, float originalY, float deltaY);
    public abstract TextureRegion getTexture();
    public abstract String getName();
    public abstract boolean canPick(Player player);
    public abstract boolean onPick(Player player);

    public Vector2 getPosition() {
        return this.position;
    }

    public void pick(Player player) {
        // Once picked is true, onPick is not called again. A false result leaves the pickup in
        // place for a later try.
        if (!this.picked)
            this.picked = this.onPick(player);
    }
}
