/*
 * A stackable consumable that grants 400 mana and plays the "potion" sound. Mana is reached
 * through Hero rather than Unit, so use() checks the unit's type first. The "+400" tooltip text
 * and the literal in use() must be kept in step.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class BigManaPotion extends Usable {
    /**
     * The single mana line is built once per instance from the current localization, in the
     * ADD_MANA_COLOR shown for mana gains.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute("+" + Localization.get().format("item-attribute-mana", 400), ADD_MANA_COLOR)
    };


    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-big-mana");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-big-mana-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-big-mana-potion");
    }

    @Override
    public void use(Unit u) {
        // Only Hero exposes changeMana here. For any other unit the mana step is skipped, while
        // the sound below still plays.
        if (u instanceof Hero) {
            ((Hero) u).changeMana(400);
        }

        SoundData.playSound("potion", 1.0f);
    }

    @Override
    public int getTransmuteValue() {
        return 14;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
