/*
 * Defines a non-stackable silver key item with a localized name and description, no attribute
 * lines and a transmute value of -1.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class KeySilver extends Item {
    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-key-silver");
    }

    /**
     * Returns a newly built Color each time, so no caller shares or changes another's instance.
     */
    @Override
    public Color getNameColor() {
        return new Color(0.733f, 0.733f, 0.733f, 1);
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-key-silver");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-key-silver");
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    /**
     * Returns -1, set apart from the positive transmute values of the other items here.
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
