/*
 * Shows the name and a health bar for the player's current interactable target as a HUD window.
 * setInteractable stores the target and toggles visibility. When the target changes, it sets the
 * bar straight to the new target's health and stops any interpolation. renderUI pushes the current
 * health to the bar each frame and draws the name. Horizontal placement is derived from screen
 * width and sizeScale, and vertical placement from screen density.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Interactable;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.support.TargetHealthProgressBar;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class TargetInfo extends EngineUIWindow {

    /**
     * Multiplies the base offsets; for example, 8 units times 4 gives 32 before sizeScale is
     * applied.
     */
    private final static float SCALE_COEF = 4.0f;

    private Interactable interactable;
    // Health of the target.
    private TargetHealthProgressBar progressBar;

    public TargetInfo(Player player, Engine.Controls controls) {
        super(player, controls, 256, 64);
        progressBar = new TargetHealthProgressBar(this, 0, 0);
    }


    @Override
    public int getWindowTopLeftX() {
        // Example: width 1080 and sizeScale 3 give 540 - 32 * 3 = 444. renderUI adds the same 96
        // back, so the name is centered on the screen's middle column.
        return Gdx.graphics.getWidth() / 2	- (int) (8 * SCALE_COEF) * sizeScale;
    }

    @Override
    public int getWindowTopLeftY() {
        // Density-based rather than scale-based; density 2 gives 50 * 2 + 10 = 110 pixels.
        return (int) (50 * Gdx.graphics.getDensity()) + 10;
    }

    public void setInteractable (Interactable interactable) {
        // The bar is reset only for a new non-null target, so it jumps to the new value instead of
        // moving from the previous target's health. Setting the same target again leaves the bar
        // as it is.
        if(interactable != null && this.interactable != interactable) {
            // Negative health is clamped to 0 so the bar's completion never goes below zero.
            float percentualHealth = interactable.getPercentualHealth();
            if(percentualHealth < 0)
                percentualHealth = 0;

            progressBar.setCompletion(percentualHealth);
            progressBar.stopCompletionInterpolation();
        }

        this.interactable = interactable;
        // Passing null hides the window, and renderUI then draws nothing.
        if(this.interactable == null) {
            setVisibility(false);
        } else {
            setVisibility(true);
        }
    }


    @Override
    public void tick() {

    }

    @Override
    public void renderUI() {
        if(!visible)
            return;
        if(interactable == null)
            return;
        // Targets without a name are skipped entirely, including their health bar.
        if(interactable.getName() == null)
            return;

        int windowX = getWindowTopLeftX();
        int windowY = getWindowTopLeftY();

        // The bar is rendered before its completion is updated below. It therefore shows the value
        // set on the previous frame or by setInteractable.
        progressBar.render();

        // Health.
        float percentualHealth = interactable.getPercentualHealth();
        if(percentualHealth < 0)
            percentualHealth = 0;

        progressBar.setCompletion(percentualHealth);

        setFontScale();
        // The name is centered on a point 32 units right and 8 units down from the window's
        // top-left corner, both multiplied by sizeScale.
        RenderUtils.blitText(interactable.getName(), windowX + (int) (8 * SCALE_COEF) * sizeScale, windowY + (int) (2 * SCALE_COEF) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }
}
