/*
 * Shows a window that lets the player finish the current craft at once by paying premium currency.
 * The constructor puts its input processor at the front of the engine's multiplexer and adds three
 * buttons to one ButtonHandler: "Buy more", "Back" and the pay button. Each renderUI call first
 * sets whether the pay button is enabled, by comparing the player's balance with the instant cost
 * of the craft's remaining time. It then draws the background, the balance, the price line, the
 * buttons and any open currency popup. dispose must be called to remove the processor again.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.BuyCurrencyWindow;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class InstantCraftWindow extends EngineUIWindow implements Disposable {

    /**
     * Shared by every instance and cut once at class load; the 42x14 size matches MenuButton and
     * the 42x18 pay regions match PayButton.
     */
    private static ManagedRegion textureButtonUp ;
    private static ManagedRegion textureButtonDown ;
    private static ManagedRegion textureButtonPayUp ;
    private static ManagedRegion textureButtonPayDown ;

    private static ManagedRegion currencyLeft ;
    /**
     * Currency purchase window; null until "Buy more" is first clicked, then replaced by a new
     * window on each click.
     */
    private EngineUIWindow popup;

    static {


        // This static block reads DrawableData.textureAtlas, so the atlas must already be loaded
        // before this class is first touched.
        textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 1, 42, 14);
        textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 16, 42, 14);
        textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-craft-main"), 0, 97, 42, 18);
        textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-craft-main"), 0, 116, 42, 18);

        currencyLeft = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-craft-main"), 0, 82, 78, 14);

    }

    /**
     * Per-instance background sized 196x81, the same window size passed to the superclass.
     */
    private ManagedRegion textureEmptyWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-empty-window"), 0, 0, 196, 81);




    private ButtonHandler handler = new ButtonHandler();


    private StatsPack statsPack;


    /**
     * Registered in the constructor and removed in dispose; it forwards touches to the buttons
     * only while this window is visible.
     */
    private InputHandler inputHandler = new InputHandler();

    private CraftWindow craftWindow;

    private MenuButton instantCraftButton;
    private PayButton payButton;


    public InstantCraftWindow(final Player player, final Engine.Controls engineControls, final CraftWindow craftWindow) {
        super(player, engineControls, 196, 81);

        // Index 0 puts this processor ahead of all processors already in the multiplexer, so while
        // visible it receives and consumes touches before they do.
        setInputHandler();

        this.statsPack = player.getStatsPack();

        this.craftWindow = craftWindow;

        setVisibility(true);


        // Each click builds a new BuyCurrencyWindow and overwrites popup, so only the latest one
        // is resized, drawn or disposed by this window.
        instantCraftButton = new MenuButton(this, 114, 5, "Buy more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                popup = new BuyCurrencyWindow(player, engineControls);
            }

        });


        handler.buttons.add(instantCraftButton);
        handler.buttons.add(new MenuButton(this, 35, 61, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Back only hides the window; the input processor stays registered but ignores
                // events while visible is false.
                visible = false;
            }

        }));
        payButton = new PayButton(this, 113, 57, "Finish", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The cost is computed again at click time from the time left, so it matches the
                // current remaining time and not the price drawn on the last frame.
                int cost = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());
                // The click is ignored unless a craft is running and the balance covers the cost;
                // for example, a balance of 5 against a cost of 5 passes.
                if(craftWindow.isCrafting() && InstantCraftWindow.this.statsPack.getPremiumCurrency() >= cost) {
                    GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Instant Craft Finish", craftWindow.getCraftingRecipe().getEnumKey().name(), cost);
                    // Currency is taken before the craft is finished, and the same cost is passed
                    // on to instantFinishCraft.
                    player.substractPremiumCurrency(cost);
                    craftWindow.instantFinishCraft(cost);
                }
            }

        });

        handler.buttons.add(payButton);


    }

    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0 ,inputHandler);

    }






    @Override
    public void setVisibility(boolean _visible) {

        super.setVisibility(_visible);

        // Clearing the buttons' mouse state on hide stops a button from staying pressed when the
        // window is shown again.
        if(!_visible) {
            handler.clearMouse();

        }


        // Hiding the window also hides the popup, but showing the window does not show the popup
        // again.
        if(popup != null && !_visible) {
            popup.setVisibility(_visible);
        }


    }




    /**
     * Nothing is updated per tick; the pay button's state is refreshed in renderUI instead.
     */
    @Override
    public void tick() {

        if(visible) {

        }
    }

    @Override
    public void renderUI() {
        if(visible) {

            // The button is enabled exactly when the balance is at least the cost, so equal values
            // enable it.
            if(statsPack.getPremiumCurrency() >= Recipe.getInstantCost(craftWindow.getCraftTimeLeft())) {
                payButton.disabled = false;
            } else {
                payButton.disabled = true;
            }
            // The background is drawn first so every later blit appears on top of it.
            RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);


            int topLeftX = getWindowTopLeftX();
            int topLeftY = getWindowTopLeftY();

            // Offsets are in unscaled window units multiplied by sizeScale; at sizeScale 2, the
            // offset 34 becomes 68 pixels from the window's left edge.
            RenderUtils.blit(currencyLeft, topLeftX + 34 * sizeScale, topLeftY + 5 * sizeScale, 78 * sizeScale, 14 * sizeScale, 0, false);

            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-premium-currency"), topLeftX + 36 * sizeScale, topLeftY + 7 * sizeScale, 10 * sizeScale, 10 * sizeScale, 0, false);
            DrawableData.font.setScale(sizeScale);
            RenderUtils.blitText("" + statsPack.getPremiumCurrency(), topLeftX + 110 * sizeScale, topLeftY + 12 * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            int price = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());

            float currentY = topLeftY + 27 * sizeScale;
            String str = "Finish your craft for ";
            // blitText returns the drawn bounds, and adding its height moves currentY below the
            // first line.
            currentY += RenderUtils.blitText(str, topLeftX + 95 * sizeScale, (int) currentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;

            currentY += 8 * sizeScale;
            BitmapFont.TextBounds tb = DrawableData.font.getBounds("" + price);
            // The price text and the 10-unit icon are laid out as one group that is tb.width +
            // 10*sizeScale wide.
            float width = tb.width + 10 * sizeScale;
            // The group is centred on x = 95*sizeScale. For example, text 20 px wide at scale 2
            // gives width 40, so the group starts 20 px left of centre.
            float currentX = topLeftX + 95 * sizeScale - width / 2;
            // Adding the returned text width moves currentX to the end of the text, which is where
            // the icon is drawn.
            currentX += RenderUtils.blitText("" + price, (int) currentX, (int) currentY + 5 * sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-premium-currency"), currentX, currentY, 10 * sizeScale, 10 * sizeScale, 0, false);


            // Buttons are drawn after the text, and the popup is drawn last so it covers the
            // window.
            handler.render();

            if(popup != null) {
                popup.renderUI();
            }
        }

    }

    @Override
    public void resize(int _sizeX, int _sizeY) {
        super.resize(_sizeX, _sizeY);
        // Resizes are passed on so the popup keeps its layout in step with the window.
        if(popup != null) {
            popup.resize(_sizeX, _sizeY);
        }

    }

    @Override
    public void dispose() {
        // Undoes the registration made in setInputHandler; without it the processor would stay in
        // the shared multiplexer.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        if(popup != null) {
            popup.dispose();
        }
    }


    /**
     * A taller button that draws a craft icon to the left of its label and is greyed out while
     * disabled.
     */
    private static class PayButton extends GameButton {

        public boolean visible = true;

        public PayButton(UIWindow _parent, int _x, int _y, String _text, ButtonCallback _callback) {
            super(_parent, _x, _y, 42, 18, _text, _callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }

        @Override
        public boolean hits(float _x, float _y) {
            // A hidden pay button never reports a hit, whatever the coordinates.
            return visible && super.hits(_x, _y);
        }

        @Override
        public void render() {
            if(!visible) {
                return;
            }
            int targetPosX = parent.getWindowTopLeftX() + posx * parent.getSizeScale();
            int targetPosY = parent.getWindowTopLeftY() + posy * parent.getSizeScale();

            int targetSizeX = originalSizeX * parent.getSizeScale();
            int targetSizeY = originalSizeY * parent.getSizeScale();

            // The tint is applied to the shared sprite batch and affects every draw until it is
            // reset to white at the end of render.
            if(disabled) {
                DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1.0f);
            }

            // A disabled button is drawn with the pressed frame, so it looks held down as well as
            // greyed.
            if(clicked || disabled) {
                RenderUtils.blit(getButtonManagedRegionDown(), targetPosX, targetPosY, targetSizeX, targetSizeY, 0, false);

            }else {
                RenderUtils.blit(getButtonManagedRegionUp(), targetPosX, targetPosY, targetSizeX, targetSizeY, 0, false);

            }
            DrawableData.font.setScale(parent.getFontScale());
            BitmapFont.TextBounds tb = DrawableData.font.getBounds(text);
            // Reserves 16*sizeScale in front of the text, which holds the 14-unit icon plus a gap,
            // and centres text and icon together.
            int width = (int) (tb.width + parent.getSizeScale() * 16);

            // The text starts 16*sizeScale to the right of the group's left edge, and the icon is
            // placed at that left edge.
            RenderUtils.blitText(text, targetPosX + targetSizeX / 2 - width / 2 + parent.getSizeScale() * 16, targetPosY + targetSizeY / 2, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-craft"), targetPosX + targetSizeX / 2 - width / 2, targetPosY + 2 * parent.getSizeScale() , 14 * parent.getSizeScale(), 14 * parent.getSizeScale(), 0, false);
            // Resets the tint so that later draws in the frame are not greyed out.
            DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);





        }


    }
    /**
     * The standard 42x14 button with the shared up and down frames, used for "Buy more" and
     * "Back".
     */
    private static class MenuButton extends GameButton {

        public MenuButton(UIWindow _parent, int _x, int _y, String _text, ButtonCallback _callback) {
            super(_parent, _x, _y, 42, 14, _text, _callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }



    }

    /**
     * As an inner class it reads the window's visible flag and handler directly; returning true
     * consumes the event.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if(visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if(visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;

        }

        @Override
        public boolean keyDown(int keyCode) {
            if(visible) {
                // Back or Escape closes only an open popup and consumes the key; in every other
                // case the key passes on to later processors.
                if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {

                    if(popup != null && popup.isVisible()) {
                        popup.setVisibility(false);
                        return true;
                    }

                }
            }
            return false;
        }

    };

}
