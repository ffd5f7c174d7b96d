/*
 * Loads the game's drawable data on the headless backend that GameTestSupport sets up. One test
 * checks the packed atlas against a classpath list of region names and least sizes. The other
 * swaps in another language and a small screen, loads again, and restores both in a finally block.
 */
package com.solnotix.ciernypetrzlen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.lang.reflect.Field;

import org.junit.Test;

public class DrawableDataTest {

    /**
     * atlas-regions.txt lists every region the code asks for, with the least size its cuts need.
     */
    @Test
    public void theShippedAtlasIsOnePageHoldingEveryRegionTheCodeCuts() {
        GameTestSupport.start();
        DrawableData.loadData();
        // ManagedRegion draws every cut region from a single atlas texture, so the atlas must fit
        // on one page.
        assertEquals(1, DrawableData.textureAtlas.getTextures().size);
        for (String line : Gdx.files.classpath("atlas-regions.txt").readString().split("\n")) {
            String[] nameAndSize = line.split(" ");
            // A line such as "name 32x16" sets a least width of 32 and a least height of 16; a
            // larger region also passes.
            String[] size = nameAndSize[1].split("x");
            TextureAtlas.AtlasRegion region = DrawableData.textureAtlas.findRegion(nameAndSize[0]);
            assertNotNull(nameAndSize[0], region);
            assertTrue(line, region.getRegionWidth() >= Integer.parseInt(size[0]) && region.getRegionHeight() >= Integer.parseInt(size[1]));
        }
    }

    /**
     * Languages other than English size their fonts by the window scale; a 400x240 screen fits the
     * window once.
     */
    @Test
    public void anotherLanguageOnAScreenOfWindowScaleOneGetsUsableFonts() throws ReflectiveOperationException {
        GameTestSupport.start();
        Graphics screen = Gdx.graphics;
        Field language = Localization.class.getDeclaredField("language");
        language.setAccessible(true);
        // The static field is read with no receiver, and its value is kept so the finally block
        // can put it back.
        Object english = language.get(null);
        language.set(null, "sk");
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 400;
            }

            @Override
            public int getHeight() {
                return 240;
            }

            @Override
            public GL20 getGL20() {
                return screen.getGL20();
            }
        };
        try {
            DrawableData.loadData();
            assertTrue(Float.isFinite(DrawableData.fontCoef));
        } finally {
            Gdx.graphics = screen;
            language.set(null, english);
            // Reloading with the restored screen and language leaves the shared static data as the
            // other tests expect, since start() loads it only once.
            DrawableData.loadData();
        }
    }
}
