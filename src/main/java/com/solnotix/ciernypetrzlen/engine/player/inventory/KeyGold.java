/*
 * Defines a non-stackable gold key item with a localized name and description, no attribute lines
 * and a transmute value of -1.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class KeyGold extends Item {
    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-key-gold");
    }

    /**
     * Builds a new Color on each call, so changing the returned object does not affect any other
     * caller.
     */
    @Override
    public Color getNameColor() {
        return new Color(1.0f, 0.847f, 0, 1);
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-key-gold");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-key-gold");
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    /**
     * Returns -1, unlike the positive transmute values of the equipment and food items in this
     * document.
     */
    @Override
    public int getTransmuteValue() {
        return -1;
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
