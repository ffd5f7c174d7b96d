/*
 * A stackable item that takes its icon, name colour, name, text and transmute value from a
 * ResourceItem constant. save() stores that constant's name and load() restores it with valueOf.
 * Equality is decided by the constant alone.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.player.inventory.definitions.ResourceItem;

import java.util.Map;

public class DynamicItem extends Item {

    /**
     * Leaves the constant unset until load() runs, so calling any getter before then would
     * dereference null.
     */
    public DynamicItem() {
    }

    public DynamicItem(ResourceItem e) {
        enumKey = e;
    }

    private ResourceItem enumKey;

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion(enumKey.getIconTextureName());
    }

    @Override
    public Color getNameColor() {
        return enumKey.getRarityColor();
    }

    @Override
    public String getName() {
        return enumKey.getName();
    }

    @Override
    public String getText() {
        return enumKey.getText();
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public int getTransmuteValue() {
        return enumKey.getTransmuteValue();
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof DynamicItem) {
            // Two DynamicItems are equal when they hold the same ResourceItem constant, regardless
            // of object identity.
            return enumKey.equals(((DynamicItem) o).enumKey);
        }
        // Objects that are not DynamicItems fall back to the inherited equality.
        return super.equals(o);
    }

    @Override
    public boolean save(Map<String, String> m) {
        super.save(m);
        // The constant's name is the only data this class adds. If a constant is renamed, valueOf
        // in load() throws IllegalArgumentException for saves made under the old name.
        m.put("enumKey", enumKey.name());
        return true;
    }

    @Override
    public void load(Map<String, String> m) {
        super.load(m);
        enumKey = ResourceItem.valueOf(m.get("enumKey"));
    }
}
