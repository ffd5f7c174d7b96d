/*
 * Provides a unified-window fragment that asks the player to support the game through small
 * purchases. The constructor adds five swap buttons along the bottom that replace this fragment in
 * the parent. It also adds five support buttons, each bound to one THANK_YOU_SKUS entry, that
 * request the purchase and log an analytics event. renderUI draws the shared frame, headline and
 * explanation. Below them it shows item icons and prices, or a thank-you line once any support SKU
 * is owned; in that case tick hides the support buttons. Touches reach the button handler through
 * an InputAdapter that setInputHandler inserts into the engine multiplexer and dispose removes.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.List;

public class SupportUsUnifiedWindow extends UnifiedWindow.Fragment
{
    /**
     * Static regions are cut from the atlas when the class loads, so DrawableData.textureAtlas
     * must already hold "buttons-rectangle". The up and down support images are 40x26 at y 100 and
     * y 127, matching SupportButton's size.
     */
    private static ManagedRegion textureButtonSupportUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 63, 100, 40, 26);
    private static ManagedRegion textureButtonSupportDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 63, 127, 40, 26);

    /**
     * Up and down redeem images are 62x18 at y 132 and y 151, matching RedeemButton's size.
     */
    private static ManagedRegion textureButtonRedeemUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 132, 62, 18);
    private static ManagedRegion textureButtonRedeemDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 151, 62, 18);

    private static final int DAYS_TO_UNLOCK = 7;
    /**
     * Kept apart from handler.buttons so tick can hide just these without touching the swap
     * buttons.
     */
    private List<GameButton> supportButtons = new ArrayList<GameButton>();

    // Input
    private SupportUsUnifiedWindow.InputHandler inputHandler;

    /**
     * While visible, it consumes touches by returning true so later processors in the multiplexer
     * do not receive them; while hidden, it returns false and lets them pass.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are swallowed while visible but not forwarded to the button handler.
            if (visible) {
                return true;
            }
            return false;
        }
    }

    public SupportUsUnifiedWindow(final UnifiedWindow window, final Player player, final Engine.Controls controls) {
        super(window, player, controls);

        // Input.
        inputHandler = new SupportUsUnifiedWindow.InputHandler();

        // Bottom buttons
        int characterX = 0;
        // Swap buttons share row y 1, and x steps by 26 units per button: 0, 26, 52, 78, 104.
        int buttonY = 1;
        handler.buttons.add(new UnifiedWindow.SwapButton(this, characterX, buttonY, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, characterX + 26, buttonY, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, characterX + 26 * 2, buttonY, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Unlike the other tabs, this one reuses the player's existing inventory fragment
                // instead of constructing a new one.
                parent.setFragment(player.getInventory());
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, characterX + 26 * 3, buttonY, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingRecipesUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, characterX + 26 * 4, buttonY, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
            }
        }));

        // Support Buttons
        for(int i = 0; i < 5; i++) {
            // Copied to a final local per iteration so each callback buys its own SKU. The loop
            // count is fixed at five, so THANK_YOU_SKUS needs at least five entries.
            final String sku = MainApplicationListener.THANK_YOU_SKUS[i];
            // x = 5 + i * 45 gives 5, 50, 95, 140, 185: 40-wide buttons with 5-unit gaps at y 89.
            // The label is empty because renderUI draws an icon and a price over each button.
            SupportButton button = new SupportButton(this, 5 + i * (40 + 5), 89, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    PlatformSpecificControlsHandler.getClient().requestBuySku(sku);
                    // Logged right after the purchase request, labelled with the SKU and a value
                    // of 0.
                    GoogleAnalyticsHandler.getClient().trackEvent("Support us window", "Button", "Buy " + sku, 0L);

                }
            });
            handler.buttons.add(button);

            supportButtons.add(button);
        }
    }

    @Override
    public void setInputHandler() {
        // Inserting at index 0 lets this handler see touches before every processor already
        // registered.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void tick() {
        // Hiding is one-way here: nothing in this class sets the buttons back to visible.
        if(visible && hasSupported()) {
            for(GameButton button : supportButtons) {
                button.hidden = true;
            }
        }
    }

    /**
     * Subtracts the stored collection count plus the returning-user window's pending delta from
     * DAYS_TO_UNLOCK, clamped at zero. Example: 4 stored and 1 pending give 7 - 5 = 2; 9 in total
     * gives 0.
     */
    private int getDaysLeft() {
        return Math.max(0, DAYS_TO_UNLOCK -
                (PersistentData.get().returningUserRewardCollectedTimes + player.getReturningUserWindow().getReturningUserRewardCollectedTimesDelta()));
    }

    @Override
    public void renderUI() {
        if(!visible)
            return;

        // Draws the frame and its tab strip with six icon regions looked up by name on every
        // frame.
        UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(),
                6, 5, sizeScale,
                new TextureRegion[]{
                        DrawableData.textureAtlas.findRegion("gui-button-character"),
                        DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
                        DrawableData.textureAtlas.findRegion("gui-button-backpack"),
                        DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
                        DrawableData.textureAtlas.findRegion("gui-button-crafting"),
                        DrawableData.textureAtlas.findRegion("gui-icon-heart"),
                });

        setBigFontScale();
        // textOffsetY is a running pen position, starting 26 units below the window top and
        // advanced by each drawn block's height.
        float textOffsetY = posY(26);
        // Adds the headline's height plus a 10-unit gap, so the explanation starts just below the
        // headline however tall it renders.
        textOffsetY += RenderUtils.blitText(Localization.get().get("gui-window-support-us-headline"), posX(getWindowSizeX()/2), (int) (textOffsetY), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + scale(10);

        setFontScale();
        // Wrapped in a 190-unit-wide centered box starting 20 units in; its height advances the
        // pen further.
        textOffsetY += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().format("gui-window-support-us-text-explanation", 8),
                posX(20), textOffsetY, scale(190), Align.center, true).height;

        // The second paragraph sits at a fixed 83 units. It is drawn only if the explanation ended
        // at or above that line, so a long wrapped explanation is not overdrawn.
        if(!hasSupported() && textOffsetY <= posY(83)) {
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("gui-window-support-us-text-what-we-get"),
                    posX(10), posY(83), scale(210), Align.center, true);
        }

        // Buttons are drawn after the text and before the icons and prices, so those end up on top
        // of the buttons.
        handler.render();

        // Support buttons.
        if(!hasSupported()) {
            String[] itemSprites = new String[] {
                    "icon-banana",
                    "icon-coffee",
                    "icon-burger",
                    "icon-dinner",
                    "icon-ring"
            };
            setFontScale();
            for(int i = 0; i < 5; i++) {
                // Icon x = button x + 12 centers a 16-wide icon in the 40-wide button (12 + 16 +
                // 12 = 40); y 91 is 2 units below the button top at 89.
                RenderUtils.blit(DrawableData.textureAtlas.findRegion(itemSprites[i]), posX(5 + i * (40 + 5) + 12), posY(91), scale(16), scale(16), 0, false);
            }
            // Prices loop over the array's full length, while the icon loop above is fixed at
            // five. Each price is centered at button x + 20 and bottom-aligned at y 109.
            for(int i = 0; i< MainApplicationListener.THANK_YOU_SKUS.length; i++) {
                RenderUtils.blitText(PlatformSpecificControlsHandler.getClient().getPriceForSku(MainApplicationListener.THANK_YOU_SKUS[i]),
                        posX(5 + i * (40 + 5) + 20), posY(109), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            }

        } else {
            setBigFontScale();
            RenderUtils.blitText(Localization.get().get("gui-window-support-us-premium-bought"), posX(115), posY(102), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

    /**
     * Queries the platform client on every call. It is called from both tick and renderUI, and
     * renderUI calls it several times per frame. It returns true if the "ads_free_version" SKU or
     * any thank-you SKU is owned.
     */
    private boolean hasSupported() {
        if(PlatformSpecificControlsHandler.getClient().hasBoughtSku("ads_free_version"))
            return true;

        for(String sku : MainApplicationListener.THANK_YOU_SKUS) {
            if(PlatformSpecificControlsHandler.getClient().hasBoughtSku(sku))
                return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // Detaches the input processor added by setInputHandler; without this it would stay in the
        // engine's multiplexer after the fragment is gone.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * 62x18 button drawn with the redeem regions defined above.
     */
    private static class RedeemButton extends GameButton {
        public RedeemButton(UIWindow window, int offsetX, int offsetY, String text, Button.ButtonCallback callback) {
            super(window, offsetX, offsetY, 62, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonRedeemUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonRedeemDown;
        }
    }

    /**
     * 40x26 button drawn with the support regions defined above; the constructor's layout spacing
     * assumes this width.
     */
    private static class SupportButton extends GameButton {
        public SupportButton(UIWindow window, int offsetX, int offsetY, String text, Button.ButtonCallback callback) {
            super(window, offsetX, offsetY, 40, 26, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonSupportUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonSupportDown;
        }
    }
}
