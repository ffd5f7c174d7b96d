/*
 * Shows the player's known crafting recipes as a tab of the unified window, three recipes per
 * page, with arrow buttons for paging, the player's gold, and tab buttons that swap in other
 * fragments. The constructor wraps each known recipe in a RecipePack that owns a craft button,
 * sorts the packs, registers every button with the shared handler and, on first use, picks a
 * starting page from the research tier. tick() decides which craft buttons are visible and where
 * they sit, and which arrows are hidden; renderUI() draws the page's recipes and reads the same
 * visibility flags. The page index is static, so it is shared by every instance and kept when the
 * window is rebuilt. The input handler is added in setInputHandler() and must be removed with
 * dispose().
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.CraftingCore;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.gui.popup.RecipePopup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CraftingRecipesUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Built once in the static initializer below and shared by every instance and by the nested
     * button classes.
     */
    private static ManagedRegion textureButtonCraftUp;
    private static ManagedRegion textureButtonCraftDown;

    private static ManagedRegion textureButtonRightUp;
    private static ManagedRegion textureButtonRightDown;
    private static ManagedRegion textureButtonLeftUp;
    private static ManagedRegion textureButtonLeftDown;

    private static ManagedRegion textureCoinsWell;
    private static ManagedRegion textureRecipesWell;
    /**
     * Index in the sorted list of the first recipe on the visible page, kept as a multiple of 3 by
     * the paging buttons. -1 means the tier-based start has not been computed yet; once the
     * constructor sets it, later instances keep the last page shown.
     */
    private static int currentIndex = -1;

    /**
     * The same instance must be passed to both addProcessor and removeProcessor, or dispose()
     * leaves it registered.
     */
    private InputHandler inputHandler = new InputHandler();
    private List<RecipePack> recipes;
    private CraftingCore craftingCore;
    private RightButton rightButton;
    private LeftButton leftButton;

    public CraftingRecipesUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls engine) {
        super(parent, player, engine);

        craftingCore = player.getCrafting();
        Set<RecipeList> knownRecipesRaw = craftingCore.getKnownRecipes();
        recipes = new ArrayList<RecipePack>();
        // getNewRecipe is called once per known recipe, and the resulting Recipe stays tied to its
        // pack and craft button for this window's life.
        for (RecipeList recipe : knownRecipesRaw) {
            recipes.add(new RecipePack(player, recipe.getNewRecipe()));
        }

        //sort the recipes
        Collections.sort(recipes, new Comparator<RecipePack>() {
            @Override
            public int compare(RecipePack o1, RecipePack o2) {
                return o1.recipe.compareTo(o2.recipe);
            }
        });


        // Every craft button is registered, including those on other pages; tick() sets which ones
        // are visible, and hidden ones ignore hits.
        for(RecipePack pack : recipes) {
            handler.buttons.add(pack.craftButton);
        }

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 0, 1, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player,engine));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 26, 1, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new SpellsUnifiedWindow(parent, player, engine));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 52, 1, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Unlike the other tabs, this one passes the player's inventory object itself
                // rather than building a new fragment.
                parent.setFragment(player.getInventory());
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 110, 1, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engine));
            }
        }));

        // The support tab is added on every platform but iOS; the paging buttons on all.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            handler.buttons.add(new UnifiedWindow.SwapButton(this, 136, 1, new SupportUsButtonCallback(this)));
        }

        // There is no upper bound check here; tick() hides this button when the last page is
        // showing.
        rightButton = new RightButton(this, 205, 59, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex += 3;
            }
        });
        handler.buttons.add(rightButton);

        leftButton = new LeftButton(this, 9, 59, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Keeps the index from going below zero on the first page.
                if (currentIndex - 3 >= 0) {
                    currentIndex -= 3;
                }
            }
        });
        handler.buttons.add(leftButton);



        //Compute the current index of the recipe visible in the GUI
        if (currentIndex < 0) {
            currentIndex = 0;
            for(RecipeList recipe : knownRecipesRaw) {
                if(recipe.getRecipeTier() < this.craftingCore.getResearchTier()) {
                    currentIndex ++;
                }
            }

            //round down to the start of a page of 3 recipes
            currentIndex = currentIndex / 3 * 3;

            // If every recipe is below the tier, for example 6 of 6, the rounded count 6 is past
            // the last index and the window falls back to the first page.
            if (currentIndex >= recipes.size() || currentIndex < 0) {
                currentIndex = 0;
            }

        }
    }

    @Override
    public void setInputHandler() {
        // Inserted at position 0 so this handler sees touches before processors that were added
        // earlier.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void tick() {
        if (!visible) {
            return;
        }

        //hide the buttons
        if (currentIndex == 0) {
            leftButton.hidden = true;
        } else {
            leftButton.hidden = false;
        }

        // Start of the last page: 7 recipes give 6 / 3 * 3 = 6, and 6 recipes give 5 / 3 * 3 = 3.
        // With no recipes, Java's truncating division gives (-1) / 3 = 0, so both arrows are
        // hidden.
        if (currentIndex == (recipes.size() - 1) / 3 * 3) {
            rightButton.hidden = true;
        } else {
            rightButton.hidden = false;
        }

        //Makes the buttons in the view visible.
        for (int i = 0; i < recipes.size(); i++) {
            // A button shows only when no crafting is running and its index falls in
            // [currentIndex, currentIndex + 3). While crafting, all of them are hidden and
            // renderUI draws the cost as plain text instead.
            recipes.get(i).craftButton.visible =  (!craftingCore.isCrafting() && currentIndex <= i && (currentIndex + 3) > i);

            if (recipes.get(i).craftButton.visible) {
                int offsetX = i - currentIndex;
                // Uses the same 55-unit column width as renderUI, shifted 3 units right of the
                // column's left edge. For example, slot 2 gives 33 + 110 + 3 = 146.
                recipes.get(i).craftButton.posx = 33 + offsetX * 55 + 3;
                recipes.get(i).craftButton.posy = 97;
            }
        }
    }

    @Override
    public void renderUI() {
        if (!visible) {
            return;
        }

        TextureRegion[] icons = {
                DrawableData.textureAtlas.findRegion("gui-button-character"),
                DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
                DrawableData.textureAtlas.findRegion("gui-button-backpack"),
                DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
                DrawableData.textureAtlas.findRegion("gui-button-crafting"),
                DrawableData.textureAtlas.findRegion("gui-icon-heart")
        };

        // The six icons are handed to the window renderer together with the tab count from
        // getTabsCount().
        UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), getTabsCount(), 3, sizeScale, icons);

        //render the recipe well
        RenderUtils.blit(textureRecipesWell, posX(32), posY(44), scale(166), scale(69), 0, false);

        //gold well
        RenderUtils.blit(textureCoinsWell, posX(88), posY(28), scale(54), scale(12), 0, false);

        //the coin icon
        RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin") , posX(88+2), posY(28+2), scale(8), scale(8), 0, false);

        setBigFontScale();

        RenderUtils.blitText(Integer.toString(player.getStatsPack().getGold()), posX(140), posY(34), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);


        // Covers at most three slots. The size check leaves the trailing slots empty on a partial
        // last page, for example only index 6 when there are 7 recipes.
        for (int i = currentIndex; i < currentIndex + 3; i++) {
            if (i < recipes.size()) {

                int offsetX = i - currentIndex;

                int posX = 33 + offsetX * 55;

                Recipe recipe = recipes.get(i).recipe;

                //render the icon
                recipes.get(i).render(posX(posX + 1), posY(46));

                setFontScale();

                int itemCount = recipe.getRewardCount();

                // The count is drawn only for multi-item rewards. A black copy offset by one pixel
                // is drawn first as a shadow under the white text.
                if (itemCount > 1) {
                    RenderUtils.blitText(itemCount + "x", posX(posX + 17) + 1, posY(62) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    RenderUtils.blitText(itemCount + "x",  posX(posX + 17), posY(62), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }

                //Recipe title
                DrawableData.setFontColor(recipe.getNameColor());
                // The name wraps inside a 31-unit column. The setText call below lays out the same
                // text again so that its wrapped height can be measured.
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, recipe.getName(), posX(posX + 19), posY(48), scale(31), Align.left, true);
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), recipe.getName(), Color.WHITE, scale(31), Align.left, true);

                //Recipe type
                if (posY(48) + RenderUtils.GL.height < posY(56)) {
                    RenderUtils.blitText(recipe.getType(), posX(posX + 19), posY(60), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                }

                //Recipe reagents
                int reagentsWidth = scale(recipe.getResources().length * 8) + scale(recipe.getResources().length -1);
                for (int j = 0; j < recipe.getResources().length; j++) {
                    int x = posX(posX + 27) - reagentsWidth / 2 + scale(j * 9);
                    int y = posY(79);
                    // A missing texture is only logged; the blit below is still attempted with it.
                    if (recipe.getResources()[j].getTexture() == null) {
                        System.err.println("Missing texture for: " + recipe.getResources()[j].getName());
                    }
                    RenderUtils.blit(recipe.getResources()[j].getTexture(), x, y, scale(8), scale(8), 0, false);
                    int count = recipe.getResources()[j].getCount();

                    RenderUtils.blitText("" + count , x + scale(8) + 1, y + scale(8) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);

                    // The count is green when the inventory has the resource and red otherwise,
                    // drawn over a black one-pixel shadow.
                    RenderUtils.blitText("" + count , x + scale(8), y + scale(8), player.getInventory().has(recipe.getResources()[j]) ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }


                setFontScale();
                String craftTimeStr = Localization.get().get("gui-window-crafting-recipes-unified-time") + ": " + DateFormatter.formatDate(recipe.getCraftMillisTime());

                RenderUtils.blitText(craftTimeStr, posX(posX + 27), posY(92), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

                // A hidden button means crafting is in progress, because buttons on the current
                // page are otherwise visible. The cost is drawn here so that it still shows while
                // the button, which normally carries it, is gone.
                if (!recipes.get(i).craftButton.visible) {
                    int cost = recipes.get(i).recipe.getCost();
                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + cost);
                    // The width adds 8 scaled units for the coin icon so that text and coin are
                    // centred together on the column.
                    int costWidth = (int) (RenderUtils.GL.width + 8 * sizeScale);


                    RenderUtils.blitText("" + cost, posX(posX + 27 + 8) - costWidth / 2 ,  posY(104), (player.getStatsPack().getGold() >= recipe.getCost()) ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                    //render the coin
                    TextureAtlas.AtlasRegion coinTexture = DrawableData.textureAtlas.findRegion("icon-coin");
                    RenderUtils.blit(coinTexture, posX(posX + 24) - costWidth / 2,  posY(100), 8 * sizeScale, 8 * sizeScale, 0, false);
                }

            }
        }


        // Drawn last so the registered buttons sit on top of the recipe content.
        handler.render();
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Setting the index to 0 rather than -1 means the next constructor keeps the first page and
     * skips the tier-based choice.
     */
    public static void resetCraftRecipesIndex() {
        currentIndex = 0;
    }

    /**
     * While the window is visible it consumes touch down, up and drag events by returning true, so
     * processors behind it do not receive them; when the window is hidden it lets them pass.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (visible) {
                return true;
            } else {
                return false;
            }
        }
    }

    static {
        // Runs when the class is initialized, so DrawableData.textureAtlas must already be loaded
        // by the time this class is first used. The up and down frames of each button are cut side
        // by side or stacked from a shared sheet.
        textureButtonCraftUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 59, 70, 48, 14);
        textureButtonCraftDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 59, 85, 48, 14);

        textureButtonRightUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 0, 0, 16, 32);
        textureButtonRightDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 17, 0, 16, 32);
        textureButtonLeftUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 0, 33, 16, 32);
        textureButtonLeftDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 17, 33, 16, 32);

        textureCoinsWell = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"), 0, 34, 54, 12);

        textureRecipesWell = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"), 0, 47, 166, 69);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RecipePack> getRecipes() {
        return recipes;
    }

    /**
     * Craft button whose label is the recipe's cost. Its own visible flag, set by tick(), gates
     * both drawing and hit testing, so off-page buttons neither draw nor react.
     */
    public static class CraftButton extends GameButton {

        public boolean visible = true;
        public Player player;
        public Recipe recipe;


        public CraftButton(UIWindow parent, int x, int y, Player player, Recipe recipe, Button.ButtonCallback callback) {
            super(parent, x, y, 48, 14, "" + recipe.getCost(), callback);
            this.player = player;
            this.recipe = recipe;
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonCraftUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonCraftDown;
        }

        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (!visible) {
                return;
            }

            int scale = parent.getSizeScale();
            int scaledWidth = originalSizeX * scale;
            int scaledHeight = originalSizeY * scale;

            int xi = parent.getWindowTopLeftX() + posx * scale;
            int yi = parent.getWindowTopLeftY() + posy * scale;

            // A disabled button is drawn with the pressed frame, the same as one being held down.
            if (clicked || disabled) {
                RenderUtils.blit(getButtonManagedRegionDown(), xi, yi, scaledWidth, scaledHeight, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionUp(), xi, yi, scaledWidth, scaledHeight, 0, false);
            }

            parent.setFontScale();
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
            float width = RenderUtils.GL.width;
            // The margin reserves 5 scaled units on each side for the coin. For example, at scale
            // 2 with a text width of 20 and a button width of 96, the margin is 20 and contentX =
            // xi + 48 - 20 = xi + 28, which is where the coin is drawn.
            int margin = scale * 5 * 2;

            int contentX = xi + (scaledWidth / 2) - (((int) (width + margin )) / 2);

            // The cost is drawn white when the player's gold covers it and red otherwise, the same
            // rule renderUI uses while crafting.
            RenderUtils.blitText(text, contentX + margin, yi + scaledHeight / 2,  (player.getStatsPack().getGold() >= recipe.getCost()) ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            //render the coin
            TextureAtlas.AtlasRegion coinTexture = DrawableData.textureAtlas.findRegion("icon-coin");
            RenderUtils.blit(coinTexture, contentX, yi + 3 * scale, 8 * scale, 8 * scale, 0, false);
        }
    }

    /**
     * Both arrow buttons are 16 by 32 and use frames from the arrows sheet.
     */
    private static class LeftButton extends GameButton {
        public LeftButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback callback) {
            super(parent, x, y, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonLeftUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonLeftDown;
        }
    }

    private static class RightButton extends GameButton {
        public RightButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback callback) {
            super(parent, x, y, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonRightUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonRightDown;
        }
    }

    /**
     * Pairs a recipe with its craft button. A click opens a RecipePopup, and confirming it starts
     * crafting and then swaps this tab for the crafting status fragment.
     */
    public class RecipePack {
        public Recipe recipe;
        public CraftButton craftButton;
        public RecipePack(final Player player, final Recipe recipe) {
            this.recipe = recipe;
            this.craftButton = new CraftButton(CraftingRecipesUnifiedWindow.this, 0, 0, player, recipe, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setPopup(new RecipePopup(recipe, getSizeScale(), player, engineControls, new RecipePopup.Callback() {
                        @Override
                        public void startCrafting() {
                            craftingCore.startCraftingRecipe(recipe, player);
                            parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
                        }
                    }));
                }
            });
        }

        /**
         * The icon is a square of 16 units scaled by sizeScale, drawn at screen coordinates that
         * the caller has already converted.
         */
        public void render(int x, int y) {
            int size = sizeScale * 16;
            RenderUtils.blit(recipe.getIcon(), x, y, size, size, 0, false);
        }
    }



}
