/*
 * Defines a stackable food item. Its tooltip lists localized health, mana, duration and
 * damage-cancel lines. Using it adds an EatingBuff to the unit and plays the eat sound. The
 * numbers in the tooltip and the numbers passed to the buff are separate literals, so they must be
 * changed together.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.EatingBuff;

public class FoodFish extends Usable {
    /**
     * Built for each instance from the localization active when the fish is created. The 40, 20
     * and 30 shown here repeat the EatingBuff arguments in use, and the last line uses the warning
     * color instead of the modifier color.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute(Localization.get().format("item-attribute-health", 40) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-mana", 20) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-duration", 30), MODIFIER_COLOR),
            new Attribute(Localization.get().get("item-attribute-any-damage-cancel"),
                    WARNING_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-food-fish");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-food-fish");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-food-fish");
    }

    @Override
    public void use(Unit unit) {
        // The 40, 20 and 30 passed here match the tooltip's health, mana and duration figures,
        // followed by the item's texture key.
        unit.addBuff(new EatingBuff(unit, 40, 20, 30, "item-food-fish"));
        // The sound plays on every use, after the buff has been added.
        SoundData.playSound("eat", 1);
    }

    @Override
    public int getTransmuteValue() {
        return 7;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
