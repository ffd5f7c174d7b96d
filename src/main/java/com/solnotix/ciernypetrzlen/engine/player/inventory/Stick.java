/*
 * Defines weapon-slot equipment whose only stat effect is +1 attack; every other stat yields 0.
 * The icon comes from the texture atlas, the equipped look is named by getEquipTextureName, and
 * the name and description are localized on each call.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Stick extends Equipment {

    public Stick() {
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-stick");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-stick");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-stick");
    }

    @Override
    public int getStatModifier(StatType type) {
        if (type == StatType.ATTACK) {
            return 1;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so readers of getAttributes need a null check.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        // The equipped texture is named as a sword while the icon region is named for a stick; the
        // two names are independent strings.
        return "equip-sword-stick";
    }

    @Override
    public int getTransmuteValue() {
        return 2;
    }

}
