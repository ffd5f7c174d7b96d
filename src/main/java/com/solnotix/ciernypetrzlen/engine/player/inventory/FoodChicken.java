/*
 * A white-named, stackable food that works like the beef but at a quarter of its rates. It adds an
 * EatingBuff of 20 health and 10 mana per second over 30, and plays the "eat" sound. Read as the
 * tooltip states, a full meal gives 20 × 30 = 600 health and 10 × 30 = 300 mana. Transmuting it
 * yields 3.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.EatingBuff;

public class FoodChicken extends Usable {
    /**
     * The lines are built once per instance: the two per-second lines, the duration, then the
     * damage-cancel warning in WARNING_COLOR.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute(Localization.get().format("item-attribute-health", 20) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-mana", 10) + " " + Localization.get().get("item-attribute-every-second"), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-duration", 30), MODIFIER_COLOR),
            new Attribute(Localization.get().get("item-attribute-any-damage-cancel"), WARNING_COLOR)
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-food-chicken");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-food-chicken");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-food-chicken");
    }

    @Override
    public void use(Unit u) {
        // The arguments 20, 10 and 30 must track the tooltip text above. The final argument is
        // this item's own texture region name.
        u.addBuff(new EatingBuff(u, 20, 10, 30, "item-food-chicken"));
        SoundData.playSound("eat", 1.0f);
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
