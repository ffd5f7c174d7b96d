package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.EnchantRecipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.ItemRecipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

/**
 * Popup which shows information about the {@link Recipe}
 */
public class RecipePopup extends Popup {
    /** X position of the craft button in original units **/
    public static final int CRAFT_BUTTON_X = 7;
    /** Y position of the craft button in original units **/
    public static final int CRAFT_BUTTON_Y = 93;


    /** texture for the normal look of button.
     * (white text on normal background) **/
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 76, 64, 18);
    /** texture for the on-pres.
     * (white text on normal background) **/
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 76 + 19, 64, 18);

    /** main texture for the popup with all buttons; **/
    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 0, 0, 144, 116);


    public static interface Callback {
        /**
         * called when user presses the craft/buy button.
         */
        void startCrafting();
    }
    private Callback callback;


    /** Recipe shown on the popup **/
    private Recipe recipe;

    /**
     * Class representing buttons with coin and a text. Text is dependant on recipe's crafting cost.
     */
    private static class CraftButton extends GameButton {
        /** visibility of the button **/
        public boolean visible = true;
        /** The player which will buy recipe **/
        public Player player;
        /** recipe which will be bought **/
        public Recipe recipe;

        /**
         * ease-of-creation constructor
         *
         * @param window Parent of the button
         * @param x x position on the parent's texture
         * @param y y position on the parent's texture
         * @param player {@link #player}
         * @param recipe {@link #recipe}
         * @param callback callback on button click
         */
        public CraftButton(UIWindow window, int x, int y, Player player, Recipe recipe, ButtonCallback callback) {
            // The cost is turned into a string with the empty string concatenation and drawn as
            // the button label next to a coin icon.
            super(window, x, y, 64, 18, recipe.getCost() + "", callback);

            this.player = player;
            this.recipe = recipe;
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }

        @Override
        public boolean hits(float x, float y) {
            // A hidden craft button must not react to touches, so hit testing is turned off
            // together with rendering.
            if (visible == false) return false;
            return super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible == false) return;

            int scale = parent.getSizeScale();
            int width = originalSizeX * scale;
            int height = originalSizeY * scale;
            int buttonX = parent.getWindowTopLeftX() + posx * scale;
            int buttonY = parent.getWindowTopLeftY() + posy * scale;

            // Disabled buttons reuse the pressed texture, so they look pressed in.
            if (clicked || disabled) {
                RenderUtils.blit(getButtonManagedRegionDown(), buttonX, buttonY, width, height, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionUp(), buttonX, buttonY, width, height, 0, false);
            }
            parent.setFontScale();

            // The text is measured first so the label plus the coin can be centred as one group.
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);

            // center the text on the button
            int offset = 10 * scale;
            int x = buttonX + width / 2 - (int)(RenderUtils.GL.width + offset) / 2;
            int y = buttonY + height / 2;
            // The cost is drawn red when the player's gold is below the cost, as a hint that it is
            // not affordable.
            RenderUtils.blitText(text, x + offset, y, player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            TextureAtlas.AtlasRegion statsTextureCoin = DrawableData.textureAtlas.findRegion("icon-coin");
            // The coin uses the shared atlas region, looked up on every render.
            RenderUtils.blit(statsTextureCoin, x, buttonY + 5 * scale, 8 * scale, 8 * scale, 0, false);
        }
    }

    /**
     * ease-of-creation button class with the normal button texture
     */
    public static class NormalButton extends GameButton {

        /**
         * creates a plain button.
         *
         * @param parent parent of the button
         * @param x x position on the parent's texture
         * @param y y position on the parent's texture
         * @param text text shown on the button
         * @param callback callback on button click
         */
        public NormalButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 64, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }
    }

    /**
     * ease-of-creation constructor
     *
     * @param recipe recipe from which the information is derived
     * @param scale size scale of the popup
     * @param player player used for various getters
     * @param engineControls {@link Engine} set of controls and data retrievals for the popup
     * @param callback called when the craft button is pressed
     */
    public RecipePopup(Recipe recipe, int scale, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls, 144, 116, scale);

        this.recipe = recipe;
        this.callback = callback;

        // the craft button is shown only when the recipe is affordable (always on desktop)
        boolean canBeCrafted = true;
        // The popup reads gold and inventory only once, when it is built; later changes to them do
        // not add or remove the craft button.
        if (player.getStatsPack().getGold() < recipe.getCost()) {
            canBeCrafted = false;
        }

        // Each resource is checked by itself with has(item); this loop does not check quantities
        // or duplicate entries.
        for (Item item : recipe.getResources()) {
            if (player.getInventory().has(item) == false) {
                canBeCrafted = false;
                break;
            }
        }

        // On desktop the craft button is always added, even when the recipe cannot be afforded, so
        // the callback must handle crafting that is not possible.
        if (canBeCrafted || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            handler.buttons.add(new CraftButton(this, CRAFT_BUTTON_X, CRAFT_BUTTON_Y, player, recipe, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    callback.startCrafting();
                    // Hiding the popup does not dispose it; the input processor stays registered
                    // until dispose is called.
                    visible = false;
                }
            }));
        }

        // The back button sits 66 units to the right: a 64 unit button plus a 2 unit gap.
        handler.buttons.add(new NormalButton(this, CRAFT_BUTTON_X + 66, CRAFT_BUTTON_Y, Localization.get().get("gui-popup-recipe-button-back"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);

        setFontScale();
        // render icon
        RenderUtils.blit(recipe.getIcon(), posX(64), posY(5), scale(16), scale(16), 0, false);
        // reward count
        if (recipe.getRewardCount() > 1) {
            // The count is drawn twice, first in black one pixel offset, to give the white text a
            // drop shadow.
            RenderUtils.blitText(recipe.getRewardCount() + "x", posX(80) + 1, posY(21) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(recipe.getRewardCount() + "x", posX(80), posY(21), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }
        // text
        RenderUtils.blitText(recipe.getName(), posX(73), posY(28), recipe.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

        // info text
        Color color = Color.WHITE;
        if (recipe instanceof EnchantRecipe) {
            color = Item.ENCHANT_COLOR;
        }
        else if (recipe instanceof ItemRecipe) {
            // Item recipes use a fixed tan colour, while enchant recipes use the shared enchant
            // colour.
            color = new Color(0.87058824f, 0.7254902f, 0.4627451f, 1f);
        }
        RenderUtils.blitText(recipe.getLongType(), posX(73), posY(30), color, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

        // info text 2
        recipe.renderTooltip(player, posX(16 + 8), posY(39), 94, getSizeScale());
    }

    /**
     * @return callback of the craft button
     */
    public Callback getCallback() {
        return callback;
    }
}
