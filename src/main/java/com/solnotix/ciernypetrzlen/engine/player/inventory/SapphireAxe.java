/*
 * Defines a purple-named weapon item that passes Equipment.Slot.WEAPON to its parent. It looks its
 * icon up in the shared atlas and its name and description up in Localization on each call. It
 * adds 10 attack and nothing else.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class SapphireAxe extends Equipment {
    public SapphireAxe() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-sapphireaxe");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-sapphire-axe");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-sapphire-axe");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Only ATTACK is matched; every other stat type returns 0, so the item's whole stat effect
        // is the +10 attack.
        if (type==StatType.ATTACK) return 10;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getTransmuteValue() {
        return 35;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-sapphire";
    }
}
