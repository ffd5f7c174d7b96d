/*
 * Base for engine windows: it holds the player and engine controls and picks an integer scale at
 * which the window fits the screen. The scale is the smaller of the width and height ratios, each
 * kept at 1 or more, with the height first reduced by a reserved band.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;

public abstract class EngineUIWindow extends UIWindow implements Disposable {

    protected Player player;
    protected Engine.Controls engineControls;

    public EngineUIWindow(Player player, Engine.Controls engineControls, int windowSizeX, int windowSizeY) {
        super(windowSizeX, windowSizeY);

        this.player = player;
        this.engineControls = engineControls;
        this.sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    protected int findScale(int screenSizeX, int screenSizeY) {
        // As a side effect, this stores the reserved band in the deltaY field before computing the
        // scale.
        deltaY = findDelta(screenSizeX, screenSizeY, windowSizeX, windowSizeY);
        return findScale(screenSizeX, screenSizeY, windowSizeX, windowSizeY);
    }

    public static int findScale(int screenSizeX, int screenSizeY, int windowSizeX, int windowSizeY) {
        int deltaY = findDelta(screenSizeX, screenSizeY, windowSizeX, windowSizeY);
        return Math.min(Math.max(screenSizeX / windowSizeX, 1), Math.max((screenSizeY - deltaY) / windowSizeY, 1));
    }

    public static int findDelta(int screenSizeX, int screenSizeY, int windowSizeX, int windowSizeY) {
        // Example at density 1: a 1280x700 screen and a 200x150 window give scale min(6, 4) = 4
        // and 100 px free, so 60 px are reserved; (700 - 60) / 150 still gives a scale of 4.
        int sizeScale = Math.min(Math.max(screenSizeX / windowSizeX, 1), Math.max((screenSizeY) / windowSizeY, 1));
        final float density = Gdx.graphics.getDensity();
        int deltaY = 0;
        // On screens of at least 800x480 where less than 120 density-independent pixels stay free
        // below the scaled window, 60 of them are reserved.
        if (screenSizeX >= 800 && screenSizeY >= 480 && screenSizeY - sizeScale*windowSizeY < 120f*density) {
            deltaY = (int) (60f * density);
        }
        return deltaY;
    }

    @Override
    public void dispose() {

    }
}
