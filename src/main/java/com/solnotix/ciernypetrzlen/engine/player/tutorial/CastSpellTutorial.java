/*
 * A tutorial step that pauses the game and hides the UI when the second spell in the hero's spell
 * pack has been learned and the first action-bar slot holds a spell the hero has mana for. It then
 * draws a circle around that slot's button and an instruction text near it. A touch inside the
 * button completes the step and resumes the game. The button bounds are rebuilt into one shared
 * rectangle on every use.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.gui.ActionBar;

public class CastSpellTutorial extends Tutorial {

    // area for temporary usage, do not use for longtime operations
    private Rectangle tmp = new Rectangle();

    public CastSpellTutorial(Engine.Controls controls) {
        super(controls);
    }

    @Override
    public void initialize() {
        super.initialize();
        // If any condition fails, the step completes at once without pausing, so a player who
        // cannot cast is never blocked.
        if (player.getSpellsPack().getSpells()[1].getLevel() > 0 &&
                player.getActionBar().getSlots()[0].spell != null &&
                // check if its possible to cast the spell
                player.getActionBar().getSlots()[0].spell.getManaCost() <= player.getHero().getMana()) {
            player.hideUI();
            engineControls.pauseGame(true);
        } else {
            this.completed = true;
        }
    }

    @Override
    public void renderCircles() {
        Rectangle button = getSpellButtonRectangle();
        // Radius is the button width times multiplicator, drawn with 50 segments.
        DrawableData.shapeRenderer.circle(
                button.getX() + button.getWidth()/2,
                button.getY() + button.getHeight()/2,
                button.getWidth() * multiplicator,
                50);
    }

    @Override
    public void renderText() {
        DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
        // The sprite batch is ended before the shape renderer begins and restarted afterwards,
        // because the two must not draw at the same time.
        DrawableData.spriteBatch.end();
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        this.renderCircles();
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();

        Rectangle button = getSpellButtonRectangle();
        player.getInventory().setBigFontScale();
        DrawableData.getCurrentFont().setColor(Color.BLACK);
        // The same text is drawn in black and then in white at an identical position and wrap
        // width, which leaves the font colour white.
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                Localization.get().get("tutorial-cast-spell-text-1"),
                player.getActionBar().scale(5),
                (int)(button.getY() - player.getActionBar().scale(25)),
                Gdx.graphics.getWidth() - player.getActionBar().scale(30),
                Align.left, true);

        DrawableData.getCurrentFont().setColor(Color.WHITE);
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                Localization.get().get("tutorial-cast-spell-text-1"),
                player.getActionBar().scale(5),
                (int)(button.getY() - player.getActionBar().scale(25)),
                Gdx.graphics.getWidth() - player.getActionBar().scale(30),
                Align.left, true);
    }

    private Rectangle getSpellButtonRectangle() {
        ActionBar actionBar = player.getActionBar();
        int x = actionBar.posX(34);
        int y = actionBar.posY(16);
        int size = actionBar.scale(16);
        // A square of scale(16) at action-bar position (34, 16).
        tmp.set(x, y, size, size);
        return tmp;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean touched = getSpellButtonRectangle().contains(screenX, screenY);
        if (touched) {
            this.completed = true;
            this.engineControls.pauseGame(false);
        }

        // Returns false on a hit so the touch reaches the spell button, and true otherwise to
        // consume it.
        return !touched;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drags and releases are always consumed while this step is active.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return true;
    }
}
