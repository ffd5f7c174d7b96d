/*
 * Defines a jade helmet for the head slot that adds 16 defense and 19 vitality. It has no
 * attribute lines, so its tooltip shows the stat lines and the localized description.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class JadeHelmet extends Equipment {
    public JadeHelmet() {
        super(Slot.HEAD);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-helmet-jade");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-jade-helmet");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-jade-helmet");
    }

    @Override
    public int getStatModifier(StatType type) {
        // Every stat other than defense and vitality, attack included, returns 0, and zero values
        // get no tooltip line.
        if(type == StatType.DEFENSE) {
            return 16;
        }
        else if(type == StatType.VITALITY) {
            return 19;
        }
        else {
            return 0;
        }
    }

    @Override
    public Attribute[] getAttributes() {
        // Null means renderTooltip adds neither attribute lines nor the gap after them.
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-helmet-jade";
    }

    @Override
    public int getTransmuteValue() {
        return 157;
    }
}
