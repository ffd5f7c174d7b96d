/*
 * Defines a white-named stackable item with no slot or use method of its own. It carries one
 * modifier-coloured attribute line taken from Localization, plus an atlas icon, a localized name
 * and text, and a transmute value of 3.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Picklock extends Item {
    /**
     * The attribute is built once per instance, when the field initializer runs, unlike getName
     * and getText, which query Localization on every call.
     */
    private Attribute[] attributes = {new Attribute(Localization.get().get("item-attribute-picklock"), MODIFIER_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-picklock");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-picklock");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-picklock");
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
