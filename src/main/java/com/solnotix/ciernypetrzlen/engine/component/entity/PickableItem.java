/*
 * A world pickup holding either an inventory item or a recipe, drawn as a decal that bobs up and
 * down. create() builds the decal, tick() advances a vertical offset that oscillates between minus
 * and plus maxDeltaY, and getDecal() applies that offset and the current texture each time it is
 * fetched. pick() only sets a flag, which remove() then reports so the entity can be dropped.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

/**
 * Only one of item and recipe is set, depending on the constructor used; hasItem() decides which
 * texture is shown.
 */
public class PickableItem extends Entity {

    protected Vector2 position;
    protected float positionDeltaY = 0;
    protected boolean picked = false;
    protected boolean adding = true;
    protected float maxDeltaY;

    protected Item item = null;
    protected Recipe recipe = null;

    protected Decal decal;

    protected static final float size = 0.5f;
    protected static final float originalY = 0.5f;

    public PickableItem(Vector2 position, Recipe recipe, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.recipe = recipe;
        maxDeltaY = 0.1f;
    }

    public PickableItem(Vector2 position, Item item, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.item = item;
        maxDeltaY = 0.1f;
    }

    @Override
    public void create() {
        if (hasItem()) {
            // Must run before getDecal(), which uses the decal without a null check.
            decal = engineControls.createDecal(position, PickableItem.size, PickableItem.size, PickableItem.originalY, item.getTexture());
        } else {
            decal = engineControls.createDecal(position, PickableItem.size, PickableItem.size, PickableItem.originalY, DrawableData.textureAtlas.findRegion("pickable-recipe"));
        }
    }

    @Override
    public void tick() {
        // Moves by maxDeltaY/20 per tick and reverses only after overshooting a bound. With 0.1,
        // the offset climbs by 0.005 from 0 until it passes 0.1, is clamped there, then descends
        // to about -0.1, so one half swing takes about 40 ticks.
        if (positionDeltaY < -maxDeltaY) {
            adding = true;
            positionDeltaY = -maxDeltaY;
        } else if (positionDeltaY > maxDeltaY) {
            adding = false;
            positionDeltaY = maxDeltaY;
        }
        if (adding) {
            positionDeltaY += (maxDeltaY / 20);
        } else {
            positionDeltaY -= (maxDeltaY / 20);
        }
    }

    @Override
    public Decal getDecal() {
        if (hasItem()) {
            // The texture is set again on every fetch, so a change to the item's texture shows up
            // on the next frame.
            decal.setTextureRegion(item.getTexture());
        } else {
            decal.setTextureRegion(DrawableData.textureAtlas.findRegion("pickable-recipe"));
        }
        // The 2D position maps to world x and z, while the height is the fixed base plus the
        // bobbing offset.
        decal.setPosition(position.x, PickableItem.originalY + positionDeltaY, position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(0.5f, 1f, 0f, 1f);
        // Outlines the 0.5 by 0.5 square centred on the pickup's 2D position.
        DrawableData.shapeRenderer.rect(position.x - PickableItem.size / 2, position.y - PickableItem.size / 2, PickableItem.size, PickableItem.size);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return picked;
    }

    @Override
    public void onRemove() {

    }

    public Vector2 getPosition() {
        return position;
    }

    public void pick() {
        picked = true;
    }

    public boolean hasItem() {
        return item != null;
    }

    public Item getItem() {
        return item;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
