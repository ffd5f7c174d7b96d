/*
 * Walks the player through crafting a small health potion in three taps: the crafting button on
 * the action bar, the recipe's craft button in the crafting window, then the craft button in the
 * recipe popup. initialize gives the player the recipe's resource items and changes gold by the
 * recipe cost, hides the UI, resets the crafting window's recipe index, pauses the game and enters
 * GAME. Each frame, renderText draws a pulsing outline around the current target and an
 * instruction line. touchDown moves to the next state only when a tap lands inside the current
 * target. All three rectangle helpers overwrite and return the shared tmp, so a returned rectangle
 * is valid only until the next helper call.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.CraftingRecipesUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.UnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.popup.RecipePopup;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class CraftItemTutorial extends Tutorial {
    private enum State {
        GAME, CRAFTING, POPUP
    }
    /**
     * Null until initialize runs; while null, touchDown falls through to return false.
     */
    private State state;

    /**
     * Scratch rectangle reused by every getter to avoid allocating one per frame or per touch.
     */
    private Rectangle tmp = new Rectangle();

    public CraftItemTutorial(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Changing gold by exactly the recipe cost, together with adding every ingredient item,
        // gives the player what this recipe needs.
        Recipe recipe = RecipeList.ITEM_SMALL_HEALTH_POTION.getNewRecipe();
        for (Item item : recipe.getResourcesFactory().getItems()) {
            player.addInventoryItemDropIfFull(item);
        }
        player.getStatsPack().changeGold(recipe.getCost());
        player.hideUI();
        // The CRAFTING step uses fixed window offsets and always takes recipe entry 1, so the
        // recipe list has to start from its reset position.
        CraftingRecipesUnifiedWindow.resetCraftRecipesIndex();
        state = State.GAME;
        engineControls.pauseGame(true);
    }

    @Override
    public void renderCircles() {
        if (state == State.GAME) {
            Rectangle craftRect = getCraftingButtonRectangle();
            // Radius is the button width times the pulse multiplier, which moves between 0.9 and
            // 1.1; a 30-pixel button gives a radius of 27 to 33 pixels.
            DrawableData.shapeRenderer.circle(craftRect.getX() + craftRect.getWidth() / 2, craftRect.getY() + craftRect.getHeight() / 2, craftRect.getWidth() * multiplicator, 50);
        }
        if (state == State.CRAFTING) {
            UnifiedWindow uw = player.getUnifiedWindow();
            // Besides the circle, a fixed outline box is drawn at window offsets 88,45, sized 54
            // by 18 scaled units.
            DrawableData.shapeRenderer.rect(uw.posX(88), uw.posY(45), uw.scale(54), uw.scale(18));
            Rectangle currentRect = getRecipeCraftButtonRectangle();
            // Radius is two thirds of the width times the pulse; a 96-pixel button gives 64 pixels
            // at a multiplier of 1.
            DrawableData.shapeRenderer.circle(currentRect.getX() + currentRect.getWidth() / 2, currentRect.getY() + currentRect.getHeight() / 2, currentRect.getWidth() / 1.5f * multiplicator, 50);
        }
        if (state == State.POPUP) {
            Rectangle currentRect = getPopupEquipButtonRectangle();
            DrawableData.shapeRenderer.circle(currentRect.getX() + currentRect.getWidth() / 2, currentRect.getY() + currentRect.getHeight() / 2, currentRect.getWidth() / 1.5f * multiplicator, 50);
        }
    }

    @Override
    public void renderText() {
        // libGDX's sprite batch and shape renderer can't both be drawing at once, so the batch is
        // ended for the outlines and begun again afterwards, leaving it active as the caller had
        // it.
        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        DrawableData.spriteBatch.end();
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        renderCircles();
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();

        if (state == State.GAME) {
            Rectangle craftRect = getCraftingButtonRectangle();
            player.getUnifiedWindow().setBigFontScale();
            // Text is anchored at the crafting button, shifted 5 scaled units on x and 18 on y,
            // with 3 as the two-pass shadow offset.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-crafting-text-1"), (int) (craftRect.getX() + player.getActionBar().scale(5)), (int) (craftRect.getY() - player.getActionBar().scale(18)), Color.BLACK, 3, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
        }
        if (state == State.CRAFTING) {
            getRecipeCraftButtonRectangle();
            player.getUnifiedWindow().setFontScale();
            // Uses the normal font scale, centred on the screen horizontally and top-aligned at
            // window y 40.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-crafting-text-2"), Gdx.graphics.getWidth() / 2, player.getUnifiedWindow().posY(40), Color.BLACK, 1, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        }
    }

    @Override
    public void tick() {
        // Only the base pulse update runs, so the highlight keeps animating while the game is
        // paused.
        super.tick();
    }

    /**
     * A square of 15 action-bar units at the action bar's crafting button position.
     */
    private Rectangle getCraftingButtonRectangle() {
        ActionBar actionBar = player.getActionBar();
        int buttonx = actionBar.posX(ActionBar.CRAFTING_BUTTON_X);
        int buttony = actionBar.posY(ActionBar.CRAFTING_BUTTON_Y);
        int size = actionBar.scale(15);

        tmp.set(buttonx, buttony, size, size);
        return tmp;
    }

    /**
     * The recipe's craft button, at fixed offsets 91,97 inside the unified window, 48 by 14 scaled
     * units.
     */
    private Rectangle getRecipeCraftButtonRectangle() {
        UnifiedWindow uw = player.getUnifiedWindow();
        int buttonx = uw.posX(91);
        int buttony = uw.posY(97);
        int width = uw.scale(48);
        int height = uw.scale(14);

        tmp.set(buttonx, buttony, width, height);
        return tmp;
    }

    private Rectangle getPopupEquipButtonRectangle() {
        // The cast holds only while the window's popup is a RecipePopup; this getter is called
        // only in POPUP state, after the recipe's craft button has been clicked.
        RecipePopup popup = (RecipePopup) player.getUnifiedWindow().getPopup();
        int buttonx = popup.posX(RecipePopup.CRAFT_BUTTON_X);
        int buttony = popup.posY(RecipePopup.CRAFT_BUTTON_Y);
        int bwidth = popup.scale(64);
        int bheight = popup.scale(18);
        tmp.set(buttonx, buttony, bwidth, bheight);
        return tmp;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // A tap outside the highlighted button is still reported as handled, so the player can do
        // nothing but follow the step.
        if (state == State.GAME) {
            if (getCraftingButtonRectangle().contains(x, y)) {
                player.showCrafting();
                state = State.CRAFTING;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        if (state == State.CRAFTING) {
            if (getRecipeCraftButtonRectangle().contains(x, y)) {
                // The recipe's craft button callback is invoked directly on pack 1, rather than
                // left to the window's own input handling.
                CraftingRecipesUnifiedWindow recipesUnifiedWindow = (CraftingRecipesUnifiedWindow) player.getUnifiedWindow().getFragment();
                CraftingRecipesUnifiedWindow.RecipePack pack = recipesUnifiedWindow.getRecipes().get(1);
                pack.craftButton.callback.onClick();
                SoundData.playSound("click", 0.5f);
                state = State.POPUP;
            }
            return true;
        }
        if (state == State.POPUP) {
            if (getPopupEquipButtonRectangle().contains(x, y)) {
                RecipePopup popup = (RecipePopup) player.getUnifiedWindow().getPopup();
                // Crafting starts through the popup's callback and the popup is hidden before the
                // tutorial is marked complete.
                popup.getCallback().startCrafting();
                popup.setVisibility(false);
                completed = true;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        // Reached only when state is still null.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Every drag is reported as handled.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Every release is reported as handled.
        return true;
    }
}
