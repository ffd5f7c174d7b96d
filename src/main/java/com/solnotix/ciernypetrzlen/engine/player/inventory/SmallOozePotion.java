/*
 * A stackable consumable giving both health and mana: use adds 250 health to any unit, adds 250
 * mana only when the target is a Hero, and then plays the potion sound. The constructor formats
 * two tooltip labels from one local amount, and getAttributes returns that same array on each
 * call.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class SmallOozePotion extends Usable {

    private Attribute[] attributes;

    public SmallOozePotion() {
        // This local only feeds the labels; use repeats 250 as its own literal, so a change must
        // go to both places.
        int value = 250;
        attributes = new Attribute[]
                {
                        new Attribute("+" + Localization.get().format("item-attribute-health", value), ADD_HEALTH_COLOR),
                        new Attribute("+" + Localization.get().format("item-attribute-mana", value), ADD_MANA_COLOR)
                };
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-small-ooze");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-small-ooze-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-small-ooze-potion");
    }

    @Override
    public void use(Unit target) {
        // Health is restored before the Hero check, so a non-Hero target is still healed and only
        // the mana half is skipped.
        target.changeHealth(250);
        if (target instanceof Hero) {
            ((Hero) target).changeMana(250);
        }
        SoundData.playSound("potion", 1f);
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public int getTransmuteValue() {
        return 5;
    }
}
