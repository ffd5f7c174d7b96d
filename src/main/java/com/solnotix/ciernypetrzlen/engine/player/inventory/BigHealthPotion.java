/*
 * A stackable consumable that restores 600 health to the unit that uses it and plays the "potion"
 * sound. The tooltip line and the amount passed to changeHealth are separate literals, so both
 * must be changed together. Transmuting it yields 12.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class BigHealthPotion extends Usable {
    /**
     * The localized text is built once, when each instance is created. An existing potion keeps
     * the string it was built with.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute("+" + Localization.get().format("item-attribute-health", 600), ADD_HEALTH_COLOR)
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-big-health");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-big-health-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-big-health-potion");
    }

    @Override
    public void use(Unit u) {
        // Health is applied to any Unit without a type check, because changeHealth is called on
        // Unit itself.
        u.changeHealth(600);
        SoundData.playSound("potion", 1.0f);
    }

    @Override
    public int getTransmuteValue() {
        return 12;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
