/*
 * Defines an iron shield for the shield slot whose only bonus is 3 defense. Its tooltip shows one
 * defense line and the localized description, with no attribute lines.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class IronShield extends Equipment{
    public IronShield() {
        super(Slot.SHIELD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-shield-iron");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-iron-shield");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-iron-shield");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Vitality and attack both fall through to 0, which the tooltip leaves out because only
        // positive values are drawn.
        if(type == StatType.DEFENSE) {
            return 3;
        }
        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returning null skips the attribute section of renderTooltip.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-shield-iron";
    }

    @Override
    public int getTransmuteValue() {
        return 16;
    }
}
