package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

/**
 * Defines a stackable, green-named consumable that restores 600 mana, but only to a Hero. Its
 * single tooltip attribute is formatted once, when the instance is created. The use method checks
 * the unit's type before changing mana, then plays the potion sound.
 */
public class MegaManaPotion extends Usable {
    /**
     * The 600 shown here has to stay in step with the changeMana amount in use; the plus sign is
     * added outside the localized format.
     */
    private Attribute[] attributes = {new Attribute("+" + Localization.get().format("item-attribute-mana", 600), ADD_MANA_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-mega-mana");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-mega-mana-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-mega-mana-potion");
    }

    @Override
    public void use(Unit unit) {
        // Mana is changed only through Hero, so nothing changes for any other Unit, yet the sound
        // below still plays.
        if (unit instanceof Hero) ((Hero)unit).changeMana(600);
        SoundData.playSound("potion",1f);
    }

    @Override
    public int getTransmuteValue() {
        return 28;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
