/*
 * Head-slot enchant that raises movement speed by 11%. It reports this to getPercentualModifier as
 * the fraction 0.11, and every other stat gets 0. It shows one yellow attribute line and a
 * localized name, and it uses the helmet speed icon.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;

public class Speed11 extends Enchant {

    /**
     * Built once per instance, so this text is localized when the enchant is created. getName, by
     * contrast, queries Localization on every call.
     */
    private Item.Attribute[] attributes = {
            new Item.Attribute("+11% " + Localization.get().get("enchant-movement-speed"), Color.YELLOW)
    };

    public Speed11() {
        super(Equipment.Slot.HEAD);
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        switch (stat) {
            // The label's "+11%" matches the fraction 0.11 returned here (11 / 100), so the two
            // must be changed together.
            case MOVEMENT_SPEED: return 0.11f;
            default: return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-enchant-helmet-speed");
    }

    @Override
    public String getName() {
        return "+11% " + Localization.get().get("enchant-movement");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns the field itself, so every call gives the same array instance.
        return attributes;
    }
}
