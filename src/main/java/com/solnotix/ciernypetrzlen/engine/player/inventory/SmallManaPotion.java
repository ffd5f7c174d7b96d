/*
 * A stackable consumable that restores mana, but only to heroes: use checks whether the target is
 * a Hero before adding 200 mana, while the potion sound plays for any target. The tooltip label is
 * formatted once, when the instance is created.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class SmallManaPotion extends Usable {

    /**
     * Shows +200 mana; the amount is written separately here and in use, so the two must change
     * together.
     */
    private Attribute[] attributes = new Attribute[]{new Attribute("+" + Localization.get().format("item-attribute-mana", 200), ADD_MANA_COLOR)};

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-small-mana");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-small-mana-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-small-mana-potion");
    }

    @Override
    public void use(Unit target) {
        // Mana is only reachable through the Hero cast, so a non-Hero target gets just the sound
        // and no effect.
        if (target instanceof Hero) {
            ((Hero) target).changeMana(200);
        }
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
