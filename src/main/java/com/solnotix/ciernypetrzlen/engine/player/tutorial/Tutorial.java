/*
 * Holds the shared base of the guided tutorials: the engine controls, the player, the completed
 * flag and a pulse multiplier for highlight circles. initialize must run before any use of player,
 * and tick must run each frame for the pulse to move. Subclasses supply rendering and touch
 * handling and set completed when done.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;

public abstract class Tutorial {
    protected Player player;
    protected boolean completed = false;
    protected Engine.Controls engineControls;

    private float multiplicatorProgress = 0f;
    protected float multiplicator = 0f;

    public Tutorial(Engine.Controls engineControls) {
        this.engineControls = engineControls;
    }

    public void initialize() {
        player = engineControls.getPlayer();
    }

    public void tick() {
        // one full pulse cycle every 180 ticks
        multiplicatorProgress += 1f / 180f;
        if (multiplicatorProgress >= 1) {
            multiplicatorProgress = 0;
        }
        // The multiplier follows a sine wave between 0.9 and 1.1; at progress 0.25, sin(90°) = 1
        // gives 1.1, and at 0.75 it gives 0.9.
        multiplicator = MathUtils.sinDeg(multiplicatorProgress * 360f) * 0.1f + 1;
    }

    public boolean isCompleted() {
        return completed;
    }

    public abstract void renderCircles();

    public abstract void renderText();

    public abstract boolean touchDown(int x, int y, int pointer, int button);

    public abstract boolean touchDragged(int x, int y, int pointer);

    public abstract boolean touchUp(int x, int y, int pointer, int button);
}
