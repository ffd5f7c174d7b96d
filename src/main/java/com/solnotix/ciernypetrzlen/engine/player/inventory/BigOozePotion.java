/*
 * A stackable consumable that combines a 500 health gain with a 300 mana gain. Health goes to any
 * unit, while mana goes only to a Hero. Its two tooltip lines repeat the same figures as literals.
 * Transmuting it yields 17.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

public class BigOozePotion extends Usable {
    /**
     * The health line comes first and the mana line second. Each uses the colour that the other
     * potions use for that resource, and the text is built once per instance.
     */
    private Attribute[] attributes = new Attribute[]{
            new Attribute("+" + Localization.get().format("item-attribute-health", 500), ADD_HEALTH_COLOR),
            new Attribute("+" + Localization.get().format("item-attribute-mana", 300), ADD_MANA_COLOR)
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-potion-big-ooze");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-big-ooze-potion");
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-big-ooze-potion");
    }

    @Override
    public void use(Unit u) {
        // Health is changed unconditionally before the type check, so a non-hero unit still gets
        // the full 500 health and only misses the mana.
        u.changeHealth(500);
        if (u instanceof Hero) {
            ((Hero) u).changeMana(300);
        }

        SoundData.playSound("potion", 1.0f);
    }

    @Override
    public int getTransmuteValue() {
        return 17;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
