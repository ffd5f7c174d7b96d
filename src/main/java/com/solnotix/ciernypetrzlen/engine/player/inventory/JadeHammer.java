/*
 * Defines a jade hammer for the weapon slot whose only bonus is 28 attack. The equip texture key
 * differs in form from the inventory texture key, so each must match its own atlas entry.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class JadeHammer extends Equipment {
    public JadeHammer() {
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-jadehammer");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-jade-hammer");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-jade-hammer");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Defense and vitality give 0, so the tooltip shows a single attack line, plus any enchant
        // bonus.
        if(type == StatType.ATTACK) {
            return 28;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // No attribute lines, so the description follows the stat lines directly.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-jadehammer";
    }

    @Override
    public int getTransmuteValue() {
        return 146;
    }
}
