/*
 * A white-named weapon that adds 2 attack, half the broadsword's bonus. It is drawn with
 * "equip-sword-dagger" when worn and transmutes for 6.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;

public class Dagger extends Equipment {

    public Dagger() {
        // Occupies the WEAPON slot, the same slot as the broadsword, so the two are alternatives.
        super(Slot.WEAPON);
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("item-weapon-dagger");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getName() {
        return Localization.get().get("item-name-dagger");
    }

    @Override
    public String getText() {
        return Localization.get().get("item-description-dagger");
    }

    @Override
    public int getStatModifier(StatType s) {
        // Any stat other than ATTACK gets 0 from the fall-through below.
        if(s == StatType.ATTACK) {
            return 2;
        }

        return 0;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return "equip-sword-dagger";
    }

    @Override
    public int getTransmuteValue() {
        return 6;
    }
}
