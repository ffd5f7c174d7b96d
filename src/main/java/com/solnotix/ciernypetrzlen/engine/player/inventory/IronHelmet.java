/*
 * Defines an iron helmet for the head slot that adds 1 defense and 2 vitality. It has no attribute
 * lines, so its tooltip holds the two stat lines and the description.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class IronHelmet extends Equipment {
    public IronHelmet() {
        super(Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-helmet-iron");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-iron-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-iron-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Any stat other than defense or vitality, including attack, returns 0, so no attack line
        // appears in the tooltip.
        if(type == StatType.DEFENSE) {
            return 1;
        }
        else if(type == StatType.VITALITY) {
            return 2;
        }
        else {
            return 0;
        }
    }

    @Override
    public Attribute[] getAttributes() {
        // Null means no attribute lines and no extra gap before the description.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-iron";
    }

    @Override
    public int getTransmuteValue() {
        return 20;
    }
}
