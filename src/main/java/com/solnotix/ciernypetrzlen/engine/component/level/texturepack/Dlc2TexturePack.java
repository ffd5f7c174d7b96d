/*
 * Supplies a second level tile set built the same way as the first extra set, from its own four
 * images: ordinary and special walls and floors. All four are packed into the shared atlas under
 * fixed names, then cut into 16×16 tiles that the getters return.
 */
package com.solnotix.ciernypetrzlen.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Dlc2TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialWallTiles;
    private TextureRegion[] specialFloorTiles;

    @Override
    protected void addTiles(PixmapPacker pixmapPacker, FileHandle dirHandle) {
        buildTiles(pixmapPacker,"walls",dirHandle.child("dlc2-wall.png"));
        buildTiles(pixmapPacker,"floors",dirHandle.child("dlc2-floor.png"));
        buildTiles(pixmapPacker,"specialFloors",dirHandle.child("dlc2-specialfloor.png"));
        buildTiles(pixmapPacker,"specialWalls",dirHandle.child("dlc2-specialwall.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas tileAtlas) {
        // Cutting runs only after the atlas exists, and each name here must match one packed in
        // addTiles.
        wallTiles = splitTiles(tileAtlas, "walls", 16, 16);
        floorTiles = splitTiles(tileAtlas, "floors", 16, 16);
        specialFloorTiles = splitTiles(tileAtlas, "specialFloors", 16, 16);
        specialWallTiles = splitTiles(tileAtlas, "specialWalls", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // The stairs tile is index 1 of the floor array, so the floor image needs at least two
        // tiles.
        return floorTiles[1];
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
        // These arrays are filled only by cutTiles, so they stay null until the atlas has been
        // built.
        return specialFloorTiles;
    }

    @Override
    public TextureRegion[] getSpecialWallTiles() {
        return specialWallTiles;
    }
}
