/*
 * Defines a weapon-slot equipment item built from constants. Slot.WEAPON goes to the Equipment
 * constructor, the icon and equipped sprite are looked up by name, and the localized name and text
 * are fetched on each call. Only ATTACK is raised, by 3.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Longsword extends Equipment {
    public Longsword() {
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-sword");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-long-sword");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-long-sword");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Any stat other than ATTACK yields 0, so this weapon adds nothing to defense or vitality.
        if (type==StatType.ATTACK) return 3;
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getTransmuteValue() {
        return 10;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-longsword";
    }
}
