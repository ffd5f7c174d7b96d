/*
 * A stackable, grey-named item with no use action and no tooltip attributes. Its only mechanical
 * role is a transmute value of 3.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Brick extends Item {

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-brick");
    }

    @Override
    public Color getNameColor() {
        return GREY;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-brick");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-brick");
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so any code reading attributes has to check for
        // null before iterating.
        return null;
    }

    @Override
    public int getTransmuteValue() {
        return 3;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
