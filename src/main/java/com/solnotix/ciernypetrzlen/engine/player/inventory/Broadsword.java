/*
 * A green-named weapon that adds 4 attack and nothing else. When worn it is drawn with
 * "equip-sword-broadsword", and transmuting it yields 14. It is not stackable, through Equipment's
 * default.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Broadsword extends Equipment {

    public Broadsword() {
        // Fixes the slot at WEAPON, which Slot.getIndex maps to position 0.
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-broadsword");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-broadsword");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-broadsword");
    }

    @Override
    public int getStatModifier(StatType s) {
        // Only ATTACK is raised. DEFENSE and VITALITY fall through to 0, so wearing it changes no
        // other stat.
        if(s == StatType.ATTACK) {
            return 4;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-broadsword";
    }

    @Override
    public int getTransmuteValue() {
        return 14;
    }
}
