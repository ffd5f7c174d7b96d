package com.solnotix.ciernypetrzlen.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;

/**
 * A region of the packed atlas that outlives the atlas itself. Regions are cut once into static
 * fields, while DrawableData.loadData builds a new atlas on every create, so the texture is always
 * the live atlas page; the coordinates stay valid because every atlas has the same layout.
 */
public class ManagedRegion extends TextureRegion {

    public ManagedRegion(TextureRegion region) {
        // Copies the region's coordinates; the texture is still taken from the live atlas.
        super(region);
    }

    /**
     * x, y, width and height are in texels, relative to the given region.
     */
    public ManagedRegion(TextureRegion region, int x, int y, int width, int height) {
        super(region, x, y, width, height);
    }

    @Override
    public Texture getTexture() {
        // The texture stored by the constructor is ignored, so the region follows each reload of
        // DrawableData.atlasTexture.
        return DrawableData.atlasTexture;
    }
}
