/*
 * Runs at most one tutorial at a time. It feeds input to the tutorial through a handler kept at
 * index 0 of the engine's input multiplexer, so the tutorial sees events before other processors
 * and can consume them. While the tutorial is active, renderUI dims the whole screen except for
 * circles that the tutorial draws. That method ends and restarts the shared sprite batch, so it
 * expects the batch to be active when called.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.Tutorial;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class TutorialManager implements Disposable {

    private Player player;

    private Engine.Controls engineControls;

    private InputHandler inputHandler;

    private Tutorial activeTutorial;

    public TutorialManager(Engine.Controls controls, Player player) {
        this.engineControls = controls;
        this.player = player;
        this.inputHandler = new InputHandler();

        setInputHandler();
    }

    /**
     * Drops the tutorial without marking it completed. hasActiveTutorial becomes false at once.
     */
    public void reload() {
        this.activeTutorial = null;
    }

    public void tick() {
        // Removing and re-adding the handler every tick keeps it at index 0 even if other
        // processors were inserted at the front since the last tick.
        this.dispose();
        setInputHandler();

        if (this.hasActiveTutorial())
            this.activeTutorial.tick();
        else
            this.activeTutorial = null;
    }

    public void renderUI() {
        if (this.hasActiveTutorial()) {
            this.renderBlackScreen();
            this.activeTutorial.renderText();
        }
    }

    /**
     * Masks the circles out of the overlay using the depth buffer. Colour writes are off, so the
     * circles only write depth. The black overlay drawn afterwards at the same depth fails GL_LESS
     * where a circle was drawn, which leaves those areas clear.
     */
    private void renderBlackScreen() {
        // The sprite batch must be ended before the shape renderer begins, and it is restarted
        // afterwards for the overlay.
        DrawableData.spriteBatch.end();

        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // The colour here has no visible effect, because colour writes are masked off while the
        // circles are drawn.
        DrawableData.shapeRenderer.setColor(1, 0, 0, 0.5f);

        activeTutorial.renderCircles();

        DrawableData.shapeRenderer.end();

        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        DrawableData.spriteBatch.setColor(1, 1, 1, 0.6f);
        RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);
        DrawableData.spriteBatch.setColor(1, 1, 1, 1f);
        // Flushes the overlay while depth testing is still on. Without this, the deferred batch
        // would draw after depth testing is disabled, and the circles would be covered.
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);
    }

    public boolean hasActiveTutorial() {
        return this.activeTutorial != null && !this.activeTutorial.isCompleted();
    }

    /**
     * Replaces any current tutorial, even an unfinished one, and initializes the new tutorial
     * immediately.
     */
    public void addTutorial(Tutorial tutorial) {
        this.activeTutorial = tutorial;
        this.activeTutorial.initialize();
    }

    /**
     * Returning true tells the multiplexer that an event was consumed. Touches are swallowed only
     * if the tutorial accepts them, while every key press is swallowed as long as a tutorial is
     * active.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // The && short-circuit keeps activeTutorial from being dereferenced when it is null.
            return hasActiveTutorial() && activeTutorial.touchDown(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return hasActiveTutorial() && activeTutorial.touchUp(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            return hasActiveTutorial() && activeTutorial.touchDragged(screenX, screenY, pointer);
        }

        @Override
        public boolean keyDown(int keycode) {
            return TutorialManager.this.hasActiveTutorial();
        }
    }
}
