package com.solnotix.ciernypetrzlen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Test;

public class DrawableDataTest {

    /**
     * atlas-regions.txt lists every region the code asks for, with the least size its cuts need.
     */
    @Test
    public void theShippedAtlasIsOnePageHoldingEveryRegionTheCodeCuts() {
        GameTestSupport.start();
        DrawableData.loadData();
        assertEquals(1, DrawableData.textureAtlas.getTextures().size);
        for (String line : Gdx.files.classpath("atlas-regions.txt").readString().split("\n")) {
            String[] nameAndSize = line.split(" ");
            String[] size = nameAndSize[1].split("x");
            TextureAtlas.AtlasRegion region = DrawableData.textureAtlas.findRegion(nameAndSize[0]);
            assertNotNull(nameAndSize[0], region);
            assertTrue(line, region.getRegionWidth() >= Integer.parseInt(size[0]) && region.getRegionHeight() >= Integer.parseInt(size[1]));
        }
    }
}
