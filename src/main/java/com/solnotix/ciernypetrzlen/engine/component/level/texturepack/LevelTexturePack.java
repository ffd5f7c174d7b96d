/*
 * Builds one texture atlas that holds the door sheets plus whatever tile sheets a subclass adds,
 * and serves tiles cut from it, including random picks. buildTileAtlas sets the order: pack the
 * door images, let the subclass pack through addTiles, generate the atlas, let the subclass slice
 * through cutTiles, then slice the doors. Door arrays and subclass arrays stay unset until
 * buildTileAtlas has run, and dispose releases the atlas that every handed-out region points into.
 */
package com.solnotix.ciernypetrzlen.engine.component.level.texturepack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

public abstract class LevelTexturePack implements Disposable {

    protected abstract void addTiles(PixmapPacker pixmapPacker, FileHandle dirHandle);
    protected abstract void cutTiles(TextureAtlas tileAtlas);

    public abstract TextureRegion getStairsTile();
    public abstract TextureRegion[] getFloorTiles();
    public abstract TextureRegion[] getWallTiles();
    public abstract TextureRegion[] getSpecialFloorTiles();
    public abstract TextureRegion[] getSpecialWallTiles();


    private TextureAtlas tileAtlas;
    private Texture tileAtlasTexture;
    private TextureRegion[] doorTilesNormal;
    private TextureRegion[] doorTilesPicklock;
    private TextureRegion[] doorTilesKey;

    public void buildTileAtlas(){
        // One 1024×1024 RGB888 page with 2 pixels of padding and duplicated borders, so
        // neighbouring tiles do not bleed into each other when sampled.
        PixmapPacker pixmapPacker = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 2, true);
        FileHandle dirHandle = Gdx.files.internal("data/drawable/tiles");

        buildTiles(pixmapPacker, "door-normal", dirHandle.child("door-normal.png"));
        buildTiles(pixmapPacker, "door-picklock", dirHandle.child("door-picklock.png"));
        buildTiles(pixmapPacker, "door-key", dirHandle.child("door-key.png"));
        // Subclass sheets are packed here so that they are part of the atlas generated on the next
        // line.
        addTiles(pixmapPacker, dirHandle);

        // Nearest filtering for both minification and magnification keeps pixel-art edges sharp,
        // and false means no mipmaps are made.
        tileAtlas = pixmapPacker.generateTextureAtlas(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);
        cutTiles(tileAtlas);

        doorTilesNormal = splitTiles(tileAtlas, "door-normal", 16, 16);
        doorTilesPicklock = splitTiles(tileAtlas, "door-picklock", 16, 16);
        doorTilesKey = splitTiles(tileAtlas, "door-key", 16, 16);

        // Every tile must share one texture so that getTexture can return a single page. If the
        // packed images overflow one 1024×1024 page, the build stops here.
        if (tileAtlas.getTextures().size > 1) {
            throw new IllegalStateException("Tile atlas can't have more than one texture!");
        }
        tileAtlasTexture = tileAtlas.getTextures().iterator().next();
    }
    /**
     * Loads the image, copies it into the packer under the given name, then frees the source
     * pixmap, because the packer keeps its own copy of the pixels.
     */
    protected void buildTiles(PixmapPacker pixmapPacker, String name, FileHandle handle) {
        Pixmap pixmap = new Pixmap(handle);
        pixmapPacker.pack(name, pixmap);
        pixmap.dispose();
    }

    /**
     * Slices a named atlas region into a grid and flattens it column by column: split returns rows
     * of tiles, and the outer loop walks the columns. For a sheet two tiles high and three wide
     * the order is r0c0, r1c0, r0c1, r1c1, r0c2, r1c2. Leftover pixels that do not fill a whole
     * tile are dropped.
     */
    protected TextureRegion[] splitTiles(TextureAtlas tileAtlas, String tileSet, int tileWidth, int tileHeight) {
        TextureRegion[][] tiles = tileAtlas.findRegion(tileSet).split(tileWidth, tileHeight);

        int x=0;
        TextureRegion[] rtn = new TextureRegion[tiles.length*tiles[0].length];
        for (int j = 0; j < tiles[0].length; j++)
            for (TextureRegion[] tile : tiles) rtn[x++] = tile[j];
        return rtn;
    }

    private TextureRegion randomTile(TextureRegion[] tiles) {
        // Both bounds are inclusive, so each index from 0 to length-1 can be chosen. An empty
        // array has no valid index.
        int i = MathUtils.random(0, tiles.length - 1);
        return tiles[i];
    }

    public TextureRegion getRandomWallTexture() {
        return randomTile(getWallTiles());
    }

    public TextureRegion getRandomFloorTexture() {
        return randomTile(getFloorTiles());
    }

    public TextureRegion getRandomSpecialWallTexture() {
        return randomTile(getSpecialWallTiles());
    }

    public TextureRegion getRandomSpecialFloorTexture() {
        return randomTile(getSpecialFloorTiles());
    }

    /**
     * This is the single page checked in buildTileAtlas. It belongs to tileAtlas and cannot be
     * used after dispose.
     */
    public Texture getTexture() {
        return tileAtlasTexture;
    }

    public TextureRegion[] getNormalDoorTiles(){
        return doorTilesNormal;
    }

    public TextureRegion[] getPicklockDoorTiles(){
        return doorTilesPicklock;
    }

    public TextureRegion[] getKeyDoorTiles(){
        return doorTilesKey;
    }

    @Override
    public void dispose() {
        // Disposing the atlas frees its texture, which leaves every region handed out by this pack
        // and its subclasses without a texture.
        tileAtlas.dispose();
    }
}
