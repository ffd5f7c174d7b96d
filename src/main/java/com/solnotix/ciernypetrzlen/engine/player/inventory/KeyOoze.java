/*
 * Defines a non-stackable ooze key item with a localized name and description, no attribute lines
 * and a transmute value of -1.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class KeyOoze extends Item {
    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-key-ooze");
    }

    /**
     * A new Color object is created on every call, so a caller may change the returned value
     * without side effects.
     */
    @Override
    public Color getNameColor() {
        return new Color(.215f, .839f, .047f, 1);
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-key-ooze");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-key-ooze");
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    /**
     * Returns -1, where the equipment and food classes here return positive values.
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
