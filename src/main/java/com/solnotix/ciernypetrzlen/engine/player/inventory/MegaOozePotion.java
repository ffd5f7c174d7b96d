/*
 * Defines a stackable, green-named consumable that restores 1000 health to any unit and 1000 mana
 * to a Hero. The constructor builds its two tooltip attributes once per instance. The use method
 * applies health, then mana when the unit is a Hero, then the potion sound. The name and
 * description are fixed strings, not Localization lookups.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class MegaOozePotion extends Usable {
    private Attribute[] attributes;

    public MegaOozePotion() {
        // health and mana attributes show the same amount
        Integer amount;
        // The assignment amount=1000 inside the first format call stores the value so that the
        // mana attribute reuses it. Java evaluates the array elements left to right, so amount is
        // set before its second use.
        attributes = new Attribute[]{new Attribute("+"+Localization.get().format("item-attribute-health",amount=1000),ADD_HEALTH_COLOR),new Attribute("+"+Localization.get().format("item-attribute-mana",amount),ADD_MANA_COLOR)};
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-mega-ooze");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public void use(Unit unit) {
        unit.changeHealth(1000);
        // A non-Hero unit still receives the 1000 health from the line above; only the mana part
        // is skipped.
        if (unit instanceof Hero) ((Hero)unit).changeMana(1000);
        SoundData.playSound("potion",1f);
    }

    @Override
    public String getName() {
        return "Mega Ooze Potion";
    }

    @Override
    public String getText() {
        return "Of course drinking ooze restores health and mana. DU-UH *MEGA EDITION*";
    }

    @Override
    public int getTransmuteValue() {
        return 31;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
