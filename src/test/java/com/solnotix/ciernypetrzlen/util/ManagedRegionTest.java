/*
 * Checks that a ManagedRegion cut from the atlas before DrawableData.loadData() replaces the atlas
 * texture binds the new texture when drawn.
 */
package com.solnotix.ciernypetrzlen.util;

import static org.junit.Assert.assertNotSame;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.GameTestSupport;

import org.junit.Test;

public class ManagedRegionTest {

    @Test
    public void aRegionCutBeforeTheAtlasIsReloadedDrawsFromTheNewPage() {
        GameTestSupport.start();
        ManagedRegion region = new ManagedRegion(DrawableData.textureAtlas.findRegion("solid-white"), 1, 1, 2, 2);
        Texture old = DrawableData.atlasTexture;
        DrawableData.loadData();
        // Precondition: the reload must really create a new texture, or the test would prove
        // nothing.
        assertNotSame(old, DrawableData.atlasTexture);

        // Cleared so the verify below sees only the GL calls made by this draw.
        clearInvocations(Gdx.gl);
        DrawableData.spriteBatch.begin();
        RenderUtils.blit(region, 0, 0, 2, 2, 0, false);
        DrawableData.spriteBatch.end();
        verify(Gdx.gl).glBindTexture(GL20.GL_TEXTURE_2D, DrawableData.atlasTexture.getTextureObjectHandle());
    }
}
