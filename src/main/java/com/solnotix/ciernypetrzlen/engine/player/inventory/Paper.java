/*
 * Defines a grey-named stackable item with no slot and no use action. It supplies only an atlas
 * icon, a localized name and description read on each call, and a transmute value of 2.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Paper extends Item {
    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-paper");
    }

    @Override
    public Color getNameColor() {
        return GREY;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-paper");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-paper");
    }

    @Override
    public Attribute[] getAttributes() {
        // Returning null, not an empty array, means there are no attribute lines, so readers must
        // check for null first.
        return null;
    }

    @Override
    public int getTransmuteValue() {
        return 2;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
