/*
 * Defines a blue-named weapon item that passes Equipment.Slot.WEAPON to its parent. It looks its
 * icon up in the shared texture atlas and its name and description up in Localization on each
 * call. It adds 6 attack and nothing else.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class MagicalBroadsword extends Equipment {
    public MagicalBroadsword() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-magicsword");
    }

    @Override
    public Color getNameColor() {
        return BLUE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-magical-broadsword");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-magical-broadsword");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Only ATTACK is matched; every other stat type returns 0, so the item's whole stat effect
        // is the +6 attack.
        if (type==StatType.ATTACK) return 6;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-magic";
    }

    @Override
    public int getTransmuteValue() {
        return 20;
    }
}
