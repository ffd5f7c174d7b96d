/*
 * A green-named, stackable food. Using it adds an EatingBuff and plays the "eat" sound. The
 * constructor arguments 80, 40 and 30 match the tooltip's per-second health, per-second mana and
 * duration. Taken as the tooltip states, an uninterrupted meal gives 80 × 30 = 2400 health and 40
 * × 30 = 1200 mana. The last tooltip line warns that any damage cancels the effect.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.EatingBuff;

public class FoodBeef extends Usable {
    /**
     * Three effect lines in MODIFIER_COLOR are followed by a cancellation warning in
     * WARNING_COLOR. All four are built once per instance.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute(Localization.get().format("item-attribute-health", 80) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-mana", 40) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-duration", 30), MODIFIER_COLOR),
            new Attribute(Localization.get().get("item-attribute-any-damage-cancel"), WARNING_COLOR)
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-food-beef");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-food-beef");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-food-beef");
    }

    @Override
    public void use(Unit u) {
        // The numbers here must match the tooltip literals above. The final argument repeats this
        // item's own texture region name.
        u.addBuff(new EatingBuff(u, 80, 40, 30, "item-food-beef"));
        SoundData.playSound("eat", 1.0f);
    }

    @Override
    public int getTransmuteValue() {
        return 11;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
