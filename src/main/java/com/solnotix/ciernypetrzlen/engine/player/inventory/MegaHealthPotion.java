/*
 * Defines a stackable, green-named consumable that restores 800 health to any unit. Its tooltip
 * attribute is formatted once per instance, when the field initializer runs, while the name and
 * description are looked up in Localization on every call. The use method applies the heal and
 * then plays the potion sound.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class MegaHealthPotion extends Usable {
    /**
     * The 800 shown here has to stay in step with the amount passed to changeHealth in use. The
     * leading plus sign is added outside the localized format.
     */
    private Attribute[] attributes = {new Attribute("+" + Localization.get().format("item-attribute-health", 800), ADD_HEALTH_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-mega-health");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-mega-health-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-mega-health-potion");
    }

    @Override
    public void use(Unit unit) {
        unit.changeHealth(800);
        SoundData.playSound("potion",1f);
    }

    @Override
    public int getTransmuteValue() {
        return 25;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
