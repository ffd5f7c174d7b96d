/*
 * A stackable consumable that gives the user an EyeballBuff and plays the "eat" sound. Its tooltip
 * lists a movement speed of 50, defense of 20 and duration of 15. The effect itself comes from
 * EyeballBuff, so these figures have to be kept in step with it by hand.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.EyeballBuff;

public class Eyeball extends Usable {
    /**
     * Unlike the potions, these lines carry no "+" prefix and use MODIFIER_COLOR. They are built
     * once per instance.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute(Localization.get().format("item-attribute-movement-speed", 50), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-defense", 20), MODIFIER_COLOR),
            new Attribute(Localization.get().format("item-attribute-duration", 15), MODIFIER_COLOR)
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-eyeball");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-eyeball");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-eyeball");
    }

    @Override
    public void use(Unit u) {
        // Each use builds a new buff object, so no buff state is shared between uses.
        u.addBuff(new EyeballBuff());
        SoundData.playSound("eat", 1.0f);
    }

    @Override
    public int getTransmuteValue() {
        return 8;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
