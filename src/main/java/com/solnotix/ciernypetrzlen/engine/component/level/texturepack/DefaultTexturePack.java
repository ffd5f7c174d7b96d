/*
 * Supplies the base level tile set: one wall sheet and one floor sheet are packed into the shared
 * atlas and later cut into 16×16 tiles. Without separate special sheets, the special-tile getters
 * hand back the same arrays as the ordinary ones, so special and ordinary picks come from one
 * pool.
 */
package com.solnotix.ciernypetrzlen.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DefaultTexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    @Override
    protected void addTiles(PixmapPacker pixmapPacker, FileHandle dirHandle) {
        buildTiles(pixmapPacker,"walls",dirHandle.child("default-wall.png"));
        buildTiles(pixmapPacker,"floors",dirHandle.child("default-floor.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas tileAtlas) {
        // The names passed here must match those given to buildTiles in addTiles, because the
        // tiles are found in the atlas by these names.
        wallTiles = splitTiles(tileAtlas, "walls", 16, 16);
        floorTiles = splitTiles(tileAtlas, "floors", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs reuse the first wall tile, so the wall sheet must hold at least one whole 16×16
        // tile.
        return wallTiles[0];
    }

    @Override
    public TextureRegion[] getFloorTiles() {
        return floorTiles;
    }

    @Override
    public TextureRegion[] getWallTiles() {
        return wallTiles;
    }

    @Override
    public TextureRegion[] getSpecialFloorTiles() {
        return floorTiles;
    }

    @Override
    public TextureRegion[] getSpecialWallTiles() {
        return wallTiles;
    }
}
