/*
 * A stackable consumable that restores health: use adds 300 to the target unit's health and then
 * plays the potion sound. Its tooltip line is formatted once per instance, while the name and
 * description are looked up on every call.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class SmallHealthPotion extends Usable {

    /**
     * The 300 in this label is a separate literal from the one in use, so changing the heal amount
     * means changing both places.
     */
    private Attribute[] attributes = new Attribute[]{new Attribute("+" + Localization.get().format("item-attribute-health", 300), ADD_HEALTH_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-small-health");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-small-health-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-small-health-potion");
    }

    @Override
    public void use(Unit target) {
        // Any Unit can be healed, with no Hero check, unlike the mana handling in the other
        // potions.
        target.changeHealth(300);
        SoundData.playSound("potion", 1f);
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public int getTransmuteValue() {
        return 3;
    }

}
