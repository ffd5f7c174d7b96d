/*
 * A pickup that wraps an inventory Item, which supplies its texture and name. A player can pick it
 * only when the inventory is not full for that item. It goes away only when adding the item
 * succeeds.
 */
package com.solnotix.ciernypetrzlen.engine.component.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

public class PickableItem extends PickableEntity {

    private Item item;

    public PickableItem(Vector2 position, Engine.Controls controls, Item item) {
        super(position, controls);
        this.item = item;
    }

    @Override
    public Decal createDecal(Vector2 position, float size, float originalY, float deltaY) {
        // Fixed 0.5 size with the item's own texture. deltaY becomes the height.
        return this.engineControls.createDecal(position, 0.5f, 0.5f, deltaY, this.item.getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        return this.item.getTexture();
    }

    @Override
    public String getName() {
        return this.item.getName();
    }

    @Override
    public boolean canPick(Player player) {
        // The player is blocked only when the inventory reports it is full for this item.
        return !player.getInventory().isFullFor(this.item);
    }

    @Override
    public boolean onPick(Player player) {
        // If adding fails, picked stays false, so the item remains and can be picked again later.
        return player.addInventoryItem(this.item);
    }
}
