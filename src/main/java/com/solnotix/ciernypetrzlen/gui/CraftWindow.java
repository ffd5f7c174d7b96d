/*
 * Shows the crafting screen in one of two modes: a paged list of known recipes, three per page, or
 * a progress view for the one recipe being crafted. Which mode shows is decided each frame by
 * whether craftingRecipe is set. A recipe's craft button opens a RecipePopup, and its
 * startCrafting callback takes the resources and gold and records the start time. tick watches the
 * clock, after which the crafting view offers redeem or cancel. Known recipes, the current craft
 * and the research tier are read from PersistenceData in the constructor and written back by
 * getPersistentData.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.PersistentData;
import com.solnotix.ciernypetrzlen.engine.component.entity.PickableItem;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeType;
import com.solnotix.ciernypetrzlen.engine.player.crafting.ResearchRecipe;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.gui.popup.RecipePopup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.CraftingProgressBar;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class CraftWindow extends EngineUIWindow implements Disposable {


	/**
	 * Page arrow; the left flag picks the left or right texture pair. While visible is false the
	 * arrow is neither drawn nor hit, and tick uses this to hide it at either end of the list.
	 */
	private static class LeftRightButton extends GameButton {
		
		public boolean visible = true;
		private boolean left;
		
		public LeftRightButton(UIWindow parent, int posx, int posy, String text,
				boolean left, ButtonCallback callback) {
			super(parent, posx, posy, 16, 32, text, callback);
			this.left = left;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return left ? textureButtonLeftUp:textureButtonRightUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return left ? textureButtonLeftDown:textureButtonRightDown;
		}
		
		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			if (visible) super.render();
		}
		
	}
	
	/**
	 * Cancel button of the crafting view. renderCrafting toggles visible, and a hidden button
	 * neither draws nor catches touches.
	 */
	private static class CancelButton extends GameButton {
		
		public boolean visible = true;
		
		public CancelButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
			super(parent, posx, posy, 16, 16, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonCancelUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonCancelDown;
		}

		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			if (visible) super.render();
		}
		
	}
	
	/**
	 * Only created when the platform allows in-app purchases, so the field holding it may be null
	 * and every use checks for that.
	 */
	private static class NoWaitButton extends GameButton {
		
		public boolean visible = true;
		
		public NoWaitButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
			super(parent, posx, posy, 58, 18, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonNoWaitUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonNoWaitDown;
		}

		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			if (visible) super.render();
		}
		
	}
	
	/**
	 * Shares the plain button texture with MenuButton. renderCrafting shows it only once the craft
	 * time has run out.
	 */
	private static class RedeemButton extends GameButton {
		
		public boolean visible = true;
		
		public RedeemButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
			super(parent, posx, posy, 42, 14, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonDown;
		}

		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			if (visible) super.render();
		}
		
	}
	
	/**
	 * Has no visibility flag, so it always draws and always catches touches while its handler is
	 * active.
	 */
	private static class MenuButton extends GameButton {
		
		public MenuButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
			super(parent, posx, posy, 42, 14, text, callback);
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
	 * Price button under a recipe in the list. It compares by its recipe, so sorting craftButtons
	 * with Collections.sort keeps it in the same order as the recipes list and index i matches in
	 * both.
	 */
	private static class CraftButton extends GameButton implements Comparable  {
		
		public boolean visible = true;
		public Player player;
		public Recipe recipe;
		
		public CraftButton(UIWindow parent, int posx, int posy, Player player, Recipe recipe, ButtonCallback callback) {
			// The label is just the gold cost; render adds the coin icon itself.
			super(parent, posx, posy, 48, 14, "" + recipe.getCost(), callback);
			this.player = player;
			this.recipe = recipe;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonCraftUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonCraftDown;
		}

		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			// Replaces GameButton's label drawing so the cost text and a coin icon are centred
			// together as one block. The text turns red when the player's gold is below the cost.
			if (visible) {
				int sizeScale = parent.getSizeScale();
				int sizeX = originalSizeX * sizeScale;
				int sizeY = originalSizeY * sizeScale;
				int newX = parent.getWindowTopLeftX() + posx * sizeScale;
				int newY = parent.getWindowTopLeftY() + posy * sizeScale;
				if (!clicked && !disabled) {
					RenderUtils.blit(getButtonManagedRegionUp(), newX, newY, sizeX, sizeY, 0f, false);
				} else {
					RenderUtils.blit(getButtonManagedRegionDown(), newX, newY, sizeX, sizeY, 0f, false);
				}
				
				DrawableData.font.setScale(parent.getFontScale());
				BitmapFont.TextBounds tb = DrawableData.font.getBounds(text);
				// Block width is the text width plus 10 scaled units for the coin and a gap. For
				// example, with sizeScale 2, sizeX 96 and text 20 wide, width is 40, the coin
				// starts at newX+28 and the text at newX+48.
				int width = (int)(tb.width + sizeScale * 10);
				RenderUtils.blitText(text, sizeX / 2 + newX - width / 2 + sizeScale * 10, sizeY / 2 + newY,
						player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE:Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"), sizeX / 2 + newX - width / 2, sizeScale * 3 + newY, sizeScale * 8, sizeScale * 8, 0f, false);
			}
		}

		/**
		 * Compares by recipe order; against any object that is not a CraftButton it reports itself
		 * as smaller.
		 */
		@Override
		public int compareTo(Object o) {
			if (o instanceof CraftButton) {
				CraftButton c = (CraftButton)o;
				return recipe.compareTo(c.recipe);
			}
			return -1;
		}
		
	}

	/**
	 * Snapshot written by getPersistentData and read by the constructor. Recipes are stored by
	 * their RecipeList enum names. A craftingTier of -1 means no tier was saved, and the
	 * constructor then keeps its default of 0.
	 */
	public static class PersistenceData {
		public long craftingStartTime;
		public String currentlyCraftedRecipe;
		public ArrayList<String> knownRecipes = new ArrayList<String>();
		public int craftingCurrencySpent = 0;
		public int craftingTier = -1;
	}
	
	
	/**
	 * Static sprites cut from the craft window atlas region. Each rectangle matches the size its
	 * button class passes to GameButton, such as 42x14 for the menu and redeem buttons. Being
	 * static initialisers, they read DrawableData.textureAtlas when the class is first loaded, so
	 * the atlas must exist by then.
	 */
	private static ManagedRegion textureButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 1, 42, 14);
	private static ManagedRegion textureButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 16, 42, 14);
	private static ManagedRegion textureButtonCraftUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 31, 48, 14);
	private static ManagedRegion textureButtonCraftDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197, 46, 48, 14);
	private static ManagedRegion textureButtonNoWaitUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 79, 82, 58, 18);
	private static ManagedRegion textureButtonNoWaitDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 79, 101, 58, 18);
	private static ManagedRegion textureButtonLeftUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 246, 1, 16, 32);
	private static ManagedRegion textureButtonLeftDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 263, 1, 16, 32);
	private static ManagedRegion textureButtonRightUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 246, 34, 16, 32);
	private static ManagedRegion textureButtonRightDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 263, 34, 16, 32);
	private static ManagedRegion textureButtonCancelUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 280, 46, 16, 16);
	private static ManagedRegion textureButtonCancelDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 297, 46, 16, 16);
	

	/**
	 * Open child window, either a RecipePopup or an InstantCraftWindow. It is drawn after this
	 * window, resized with it, hidden when this window hides, and disposed once a craft finishes.
	 */
	private EngineUIWindow popup;
	private StatsPack statsPack;
	private ManagedRegion textureCraftWindow = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"),
			0, 0, 196, 81);
	private ManagedRegion textureEmptyWindow = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-empty-window"),
			0, 0, 196, 81);
	/**
	 * recipes and craftButtons are parallel lists sorted the same way, so index i refers to the
	 * same recipe in both. removeRecipe relies on this.
	 */
	private ArrayList<Recipe> recipes;
	private ArrayList<CraftButton> craftButtons;
	/**
	 * Enum keys of every recipe in the list. addRecipe checks it to refuse duplicates.
	 */
	private Set<RecipeList> knownRecipes;
	/**
	 * Only the handler of the active mode gets touches and is rendered: listHandler in list mode,
	 * craftingHandler while a craft exists.
	 */
	private ButtonHandler listHandler = new ButtonHandler();
	private ButtonHandler craftingHandler = new ButtonHandler();
	private CraftingProgressBar progressBar = new CraftingProgressBar(this, 0, 5);
	private LeftRightButton leftButton;
	private LeftRightButton rightButton;
	private RedeemButton redeemButton;
	private MenuButton resumeButton;
	private NoWaitButton noWaitButton;
	private CancelButton cancelButton;
	/**
	 * Index of the first recipe on the shown page. The constructor and the arrow buttons only ever
	 * set it to multiples of 3.
	 */
	private int currentIndex = 0;
	/**
	 * Set on every visibility change. The next crafting render then snaps the progress bar to its
	 * value instead of animating from a stale one.
	 */
	private boolean renderAfterVisibilityChange = true;
	/**
	 * Returned by highlight(). It is set when a recipe is learned or a craft finishes, and cleared
	 * when the window is shown or ticked while visible.
	 */
	private boolean highlightCrafting = false;
	/**
	 * Lets the finish highlight fire only once per craft; startCrafting resets it.
	 */
	private boolean onCraftFinishedCalled = false;
	private Recipe craftingRecipe;
	/**
	 * Wall-clock milliseconds. instantFinishCraft pushes it into the past to end the craft early.
	 */
	private long craftingStartTime;
	/**
	 * Premium currency paid to skip the wait. cancel refunds it.
	 */
	private int craftingCurrencySpent;
	private int craftingTier = 0;
	
	private InputHandler inputHandler = new InputHandler();
	
	public CraftWindow(Player player, Engine.Controls engineControls, PersistenceData persistentData) {
		super(player, engineControls, 196, 81);
		// Registers input before the rest of construction, so the handler is live even if later
		// steps fail.
		setInputHandler();
		
		statsPack = player.getStatsPack();
		recipes = new ArrayList<Recipe>();
		craftButtons = new ArrayList<CraftButton>();
		knownRecipes = new HashSet<RecipeList>();
		
		// With saved data, known recipes are rebuilt from enum names. Without it, a new game gets
		// a fixed starter set.
		if (persistentData != null) {
			RecipeList[] values = RecipeList.values();
			HashMap<String, RecipeList> map = new HashMap<String, RecipeList>();
			for (RecipeList r : values) {
				map.put(r.name(), r);
			}
			if (persistentData.knownRecipes != null) {
				// The TreeSet drops duplicate names before addRecipe runs and adds them in name
				// order. addRecipe re-sorts anyway.
				Set<String> uniqueRecipes = new TreeSet<String>();
				for (String s : persistentData.knownRecipes) {
					uniqueRecipes.add(s);
				}
				for (String s : uniqueRecipes) {
					// Saved names that no longer match a RecipeList constant are skipped silently.
					if (map.containsKey(s)) {
						addRecipe(map.get(s).getNewRecipe());
					}
				}
			}
			if (persistentData.currentlyCraftedRecipe != null) {
				// A saved craft is restored only if its name is still known; otherwise the window
				// opens in list mode.
				if (map.containsKey(persistentData.currentlyCraftedRecipe)) {
					craftingRecipe = map.get(persistentData.currentlyCraftedRecipe).getNewRecipe();
					craftingStartTime = persistentData.craftingStartTime;
					craftingCurrencySpent = persistentData.craftingCurrencySpent;
				}
			}
			if (persistentData.craftingTier >= 0) {
				craftingTier = persistentData.craftingTier;
			}
		} else {
			addRecipe(RecipeList.ITEM_SMALL_HEALTH_POTION.getNewRecipe());
			addRecipe(RecipeList.ITEM_SMALL_MANA_POTION.getNewRecipe());
			addRecipe(RecipeList.ENCHANT_WEAPON_ATTACK_1.getNewRecipe());
			addRecipe(RecipeList.ITEM_COOKED_CHICKEN.getNewRecipe());
		}
		
		// Always offers the research recipe for the next tier, whether the data was loaded or new.
		addNextResearchRecipe();
		
		// A saved craft whose time ran out while the game was closed is highlighted as soon as the
		// window exists.
		highlightCrafting = isCrafting() && getCraftTimeLeft() <= 0;
		
		listHandler.buttons.add(new MenuButton(this, 25, 61, "Resume game", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				player.hideUI();
			}
		}));
		leftButton = new LeftRightButton(this, 4, 16, "", true, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				currentIndex -= 3;
			}
		});
		listHandler.buttons.add(leftButton);
		rightButton = new LeftRightButton(this, 176, 16, "", false, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				currentIndex += 3;
			}
		});
		listHandler.buttons.add(rightButton);
		
		redeemButton = new RedeemButton(this, 35, 61, "Redeem item", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				redeem();
			}
		});
		craftingHandler.buttons.add(redeemButton);
		resumeButton = new MenuButton(this, 0, 61, "Resume game", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				player.hideUI();
			}
		});
		craftingHandler.buttons.add(resumeButton);
		
		// The no-wait button is built only where in-app purchases are allowed, so noWaitButton
		// stays null elsewhere.
		if (PlatformSpecificControlsHandler.getClient().allowInAppPurchases()) {
			noWaitButton = new NoWaitButton(this, 66, 23, "I don't want to wait", new Button.ButtonCallback() {
				@Override
				public void onClick() {
					popup = new InstantCraftWindow(player, engineControls,
							CraftWindow.this);
				}
			});
			craftingHandler.buttons.add(noWaitButton);
		}
		
		cancelButton = new CancelButton(this, 140, 5, "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				cancel();
			}
		});
		craftingHandler.buttons.add(cancelButton);
		
		
		// start on the page of the first recipe of the current tier
		for (RecipeList r : knownRecipes) {
			// Counts every known key below the current tier, research ones included, because
			// knownRecipes is a set of enum keys.
			if (r.getRecipeTier() < craftingTier) ++currentIndex;
		}
		
		// Rounds down to a page start after adding one. For example, 5 earlier recipes give 5,
		// then 6, then page 6; 1 gives 2, then page 0.
		currentIndex += 1;
		currentIndex = (currentIndex / 3) * 3;
		// Falls back to the first page when the result is past the end, for example with few
		// recipes.
		if (currentIndex >= recipes.size() || currentIndex < 0) currentIndex = 0;
	}
	
	/**
	 * Inserted at index 0 so this window sees events before the engine's other processors. While
	 * visible it consumes every touch.
	 */
	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);
		
		if (!visible) {
			listHandler.clearMouse();
			craftingHandler.clearMouse();
		} else {
			highlightCrafting = false;
		}
		// Hiding also hides the popup, but showing this window does not bring the popup back.
		if (popup != null && !visible) {
			popup.setVisibility(visible);
		}

		renderAfterVisibilityChange = true;
	}
	
	@Override
	public void tick() {
		if (visible) {
			if (currentIndex == 0) {
				leftButton.visible = false;
			} else {
				leftButton.visible = true;
			}
			
			// Compares against the start of the last page. With 7 recipes that is (6/3)*3 = 6.
			// With none it is (-1/3)*3 = 0 under Java's truncating division, so the right arrow is
			// hidden.
			if (currentIndex == ((recipes.size() - 1) / 3) * 3) {
				rightButton.visible = false;
			} else {
				rightButton.visible = true;
			}
			highlightCrafting = false;
		}
		
		// check if craft has ended
		if (craftingRecipe != null && getCraftTimeLeft() <= 0) {
			// A finished craft makes any open RecipePopup or InstantCraftWindow pointless, so it
			// is disposed.
			if (popup != null) {
				popup.dispose();
				popup = null;
			}
			// Raises the highlight only on the first tick after the craft ends, not on every later
			// tick.
			if (!onCraftFinishedCalled) {
				highlightCrafting = true;
			}
			onCraftFinishedCalled = true;
		}
	}

	/**
	 * Draws the list page: window background, current gold, up to three recipe columns with icon,
	 * name, type, resources and time, then the list buttons.
	 */
	private void renderList() {

		RenderUtils.blit(textureCraftWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

		// current gold indicator
		RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"),
				getWindowTopLeftX() + sizeScale * 73, getWindowTopLeftY() + sizeScale * 64, sizeScale * 8, sizeScale * 8, 0f, false);
		DrawableData.font.setScale(sizeScale);
		RenderUtils.blitText("" + statsPack.getGold(),
				getWindowTopLeftX() + sizeScale * 123, getWindowTopLeftY() + sizeScale * 64 + 4 * sizeScale,
				RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
		
		// hide all buttons until they're confirmed to render
		for (CraftButton button : craftButtons) {
			button.visible = false;
		}
		
		// render recipes
		for (int i = currentIndex; i < currentIndex + 3; i ++) {
			if (i >= recipes.size()) continue;
			
			// Columns are 51 units apart starting 22 units in. For example, at sizeScale 2 the
			// second column starts 44 + 102 = 146 pixels right of the window.
			int topLeftX = getWindowTopLeftX() + sizeScale * 22 + (i - currentIndex) * 51 * sizeScale;
			int topLeftY = getWindowTopLeftY() + sizeScale * 5;
			Recipe recipe = recipes.get(i);
			RenderUtils.blit(recipe.getIcon(), sizeScale * 1 + topLeftX, sizeScale * 1 + topLeftY, sizeScale * 16, sizeScale * 16, 0, false);
			
			DrawableData.font.setScale(getFontScale());
			int count = recipe.getRewardCount();
			if (count > 1) {
				// The black copy one pixel down and right acts as a drop shadow for the white text
				// drawn next.
				RenderUtils.blitText(count + "x", sizeScale * 16 + topLeftX + 1, sizeScale * 16 + topLeftY + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
				RenderUtils.blitText(count + "x", sizeScale * 16 + topLeftX, sizeScale * 16 + topLeftY, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
			}
			
			DrawableData.font.setColor(recipe.getNameColor());
			DrawableData.font.drawWrapped(DrawableData.spriteBatch, recipe.getName(), sizeScale * 18 + topLeftX, sizeScale * 1 + topLeftY, sizeScale * 31);
			
			RenderUtils.blitText(recipe.getType(), sizeScale * 18 + topLeftX, sizeScale * 17 + topLeftY, Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
			
			// position craft button
			craftButtons.get(i).visible = true;
			// posx and posy are in unscaled window units, because CraftButton.render multiplies
			// them by sizeScale itself.
			craftButtons.get(i).posx = (i - currentIndex) * 51 + 22 + 1;
			craftButtons.get(i).posy = 24;
			
			// resources
			int resourcesWidth = (recipe.getResources().length * 8 * sizeScale +
										(recipe.getResources().length - 1) * sizeScale);
			for (int j = 0; j < recipe.getResources().length; j ++) {
				int x = sizeScale * 25 + topLeftX - resourcesWidth / 2 + j * 9 * sizeScale;
				int y = topLeftY + sizeScale * 34;
				RenderUtils.blit(recipe.getResources()[j].getTexture(), x, y,  sizeScale * 8, sizeScale * 8, 0, false);
				
				count = recipe.getResources()[j].getCount();
				RenderUtils.blitText(count + "x", sizeScale * 8 + x + 1, sizeScale * 8 + y + 1,
						Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
				// The count shows green when the inventory already holds that resource stack and
				// red when it does not.
				RenderUtils.blitText(count + "x", sizeScale * 8 + x, sizeScale * 8 + y,
						player.getInventory().has(recipe.getResources()[j]) ? Color.GREEN:Color.RED,
							RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
			}
			
			DrawableData.font.setScale(getFontScale());
			RenderUtils.blitText("Time: " + DateFormatter.formatDate(recipe.getCraftMillisTime()),
					sizeScale * 24 + topLeftX, sizeScale * 47 + topLeftY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
		
		listHandler.render();
		renderAfterVisibilityChange = false;
	}
	
	/**
	 * Draws the crafting view. It lays out an "Crafting:"/"Crafted:" title with icon and name,
	 * then the progress bar, then the buttons. Button visibility and positions are set here each
	 * frame.
	 */
	private void renderCrafting() {

		RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);
		
		Recipe recipe = craftingRecipe;
		redeemButton.disabled = false;
		long timeElapsed = getCraftTimeElapsed();
		long timeLeft = getCraftTimeLeft();
		
		// The title block is centred on a point 3 scaled units left of the window's centre.
		int topLeftX = getWindowTopLeftX() - sizeScale * 3;
		int topLeftY = getWindowTopLeftY();
		int sizeX = getWindowSizeX() * sizeScale;
		int sizeY = getWindowSizeY() * sizeScale;
		
		// the title sits lower while crafting is still in progress
		int textY = (timeLeft > 0 ? 43:30) * sizeScale;
		String craftingString;
		if (timeLeft > 0) craftingString = "Crafting: ";
		else craftingString = "Crafted: ";
		
		DrawableData.font.setScale(getFontScale());
		// The estimate of the title's total width mixes font scales. The name is measured at the
		// font scale, plus 18 units for the icon and gap, and the prefix at sizeScale, matching
		// how each part is drawn below.
		float width = DrawableData.font.getBounds(recipe.getName()).width + sizeScale * 18;
		DrawableData.font.setScale(sizeScale);
		width += DrawableData.font.getBounds(craftingString).width;
		
		int titleX = sizeX / 2 + topLeftX - (int)width / 2;
		
		// blitText returns the drawn bounds, so titleX moves to just after the prefix, where the
		// icon goes.
		titleX = (int) (RenderUtils.blitText(craftingString, titleX,
				topLeftY + (sizeScale * 8 + textY), Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width + titleX);
		
		RenderUtils.blit(recipe.getIcon(), titleX, topLeftY + textY, sizeScale * 16, sizeScale * 16, 0, false);
		
		DrawableData.font.setScale(getFontScale());
		int count = recipe.getRewardCount();
		if (count > 1) {
			RenderUtils.blitText(count + "x", sizeScale * 16 + titleX + 1, sizeScale * 16 + textY + topLeftY + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
			RenderUtils.blitText(count + "x", titleX + sizeScale * 16, sizeScale * 16 + textY + topLeftY, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
		}
		// Moves past the 16-unit icon and a 2-unit gap, the same 18 units included in the width
		// estimate.
		titleX += sizeScale * 16 + 2 * sizeScale;
		
		RenderUtils.blitText(recipe.getName(), titleX, sizeScale * 2 + textY + topLeftY,
				recipe.getNameColor(), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
		RenderUtils.blitText(recipe.getType(), titleX, sizeScale * 14 + textY + topLeftY,
				Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
		
		if (timeLeft > 0) {
			// Fraction of the craft time used. For example, 30000 ms elapsed of a 120000 ms recipe
			// gives 0.25.
			progressBar.setCompletion((float)timeElapsed / recipe.getCraftMillisTime());
			progressBar.setText("Time left: " + DateFormatter.formatDate(timeLeft, false));
			progressBar.posX = 34;
			
			cancelButton.visible = true;
			if (noWaitButton != null) noWaitButton.visible = true;
			redeemButton.visible = false;
			resumeButton.posx = 74;
			
			// The craft counts as saved only if the stored snapshot names the same recipe with the
			// same start time. Otherwise the player is told to finish a level to save it.
			boolean persisted = false;
			PersistentData data = PersistentData.get();
			if (data.craftingData != null && data.craftingData.currentlyCraftedRecipe != null) {
				if (data.craftingData.currentlyCraftedRecipe.equals(getCraftingRecipe().getEnumKey().name())) {
					if (data.craftingData.craftingStartTime == craftingStartTime) persisted = true;
				}
			}
			
			DrawableData.font.setScale(getSmallFontScale());
			RenderUtils.blitText(persisted ? "crafting is saved":"crafting is not saved",
					topLeftX + sizeScale * 36,
					sizeScale * 73 + topLeftY,
					Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
			RenderUtils.blitText(persisted ? "you can quit game":"complete level to save",
					topLeftX + sizeScale * 36,
					sizeScale * 76 + topLeftY,
					Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
		} else {
			if (noWaitButton != null) noWaitButton.visible = false;
			redeemButton.visible = true;
			progressBar.setCompletion(1.f);
			progressBar.setText("Completed!");
			
			// When the recipe reports a redeem error, redeem is disabled and cancel stays
			// available as the way out.
			String error = craftingRecipe.getRedeemError(player);
			if (error != null) {
				RenderUtils.blitText(error,
						topLeftX + sizeScale * 59, sizeScale * 56 + topLeftY, Color.RED,
						RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
				redeemButton.disabled = true;
				cancelButton.visible = true;
				progressBar.posX = 34;
			} else {
				String info = craftingRecipe.getRedeemInfo(player);
				if (info != null) {
					RenderUtils.blitText(info,
							sizeScale * 38 + topLeftX, sizeScale * 56 + topLeftY, Color.WHITE,
							RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
				}
				cancelButton.visible = false;
				progressBar.posX = 43;
			}
			
			resumeButton.posx = 113;
		}
		
		// Runs once after each visibility change so the bar jumps straight to the current value.
		if (renderAfterVisibilityChange) {
			renderAfterVisibilityChange = false;
			progressBar.stopCompletionInterpolation();
		}
		progressBar.render();
		
		craftingHandler.render();
	}

	@Override
	public void renderUI() {
		if (visible) {
			
			if (craftingRecipe != null) {
				renderCrafting();
			} else {
				renderList();
			}
			
			if (popup != null) popup.renderUI();
		}
	}
	
	/**
	 * Routes touches to the handler of the active mode. It returns true whenever the window is
	 * visible, so touches missing every button still do not reach the game underneath.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				if (craftingRecipe != null) {
					craftingHandler.touchDown(screenX, screenY, pointer, button);
				} else {
					listHandler.touchDown(screenX, screenY, pointer, button);
				}
				return true;
			}
			return false;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				if (craftingRecipe != null) {
					craftingHandler.touchUp(screenX, screenY, pointer, button);
				} else {
					listHandler.touchUp(screenX, screenY, pointer, button);
				}
				return true;
			}
			return false;
		}
		
		@Override
		public boolean keyDown(int keycode) {
			boolean out = false;
			if (visible) {
				if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
					if (popup != null) {
						if (popup.isVisible()) {
							popup.setVisibility(false);
							out = true;
						}
					}
				}
			}
			return out;
		}
	}
	
	@Override
	public void resize(int sizeX, int sizeY) {
		super.resize(sizeX, sizeY);
		
		if (popup != null) popup.resize(sizeX, sizeY);
	}
	
	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
		if (popup != null) popup.dispose();
	}
        
	/**
	 * Redeems only after the time has run out. If the recipe's redeem returns false, the craft
	 * stays in place so the player can retry. Research recipes return to the crafting screen;
	 * other recipes open the inventory.
	 */
	private void redeem() {
		if (getCraftTimeLeft() <= 0) {
			GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Redeemed", craftingRecipe.getEnumKey().name(), craftingRecipe.getCraftMillisTime());
			PlatformSpecificControlsHandler.getClient().cancelCrafting();
			if( craftingRecipe.redeem(player) ) {
				if (craftingRecipe instanceof ResearchRecipe) {
					craftingRecipe = null;
					player.showCrafting();
				} else {
					craftingRecipe = null;
					player.showInventory();
				}
			}
		}
	}
	
	/**
	 * Cancels the current craft. Resources go back to the inventory, or are dropped as pickable
	 * items at the hero when the inventory is full for them, and the gold cost is refunded.
	 */
	private void cancel() {
		long timeLeft = getCraftTimeLeft();
		GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Cancelled", craftingRecipe.getEnumKey().name(), timeLeft);
		PlatformSpecificControlsHandler.getClient().cancelCrafting();
		boolean addedPickable = false;
		for (Item item : craftingRecipe.getResourcesFactory().getItems()) {
			if (player.getInventory().isFullFor(item)) {
				engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), item, engineControls));
				addedPickable = true;
			} else {
				player.getInventory().addItemToInventory(item);
			}
		}
		player.getStatsPack().changeGold(craftingRecipe.getCost());
		// Premium currency comes back only when the craft already counts as finished. After
		// instantFinishCraft the time left is negative and craftingCurrencySpent is non-zero, so
		// paying to skip and then cancelling refunds that payment.
		if (timeLeft <= 0 && craftingCurrencySpent > 0) {
			player.getStatsPack().changePremiumCurrency(craftingCurrencySpent);
		}
		craftingRecipe = null;
		// Dropped items lie in the world, so the UI closes to let the player pick them up.
		if (addedPickable) {
			player.hideUI();
		}
	}
	
	public boolean isCrafting() {
		return craftingRecipe != null;
	}
	
	public Recipe getCraftingRecipe() {
		return craftingRecipe;
	}
	
	/**
	 * Both time getters return -1 when nothing is being crafted. Time left goes negative once the
	 * craft is overdue.
	 */
	public long getCraftTimeElapsed() {
		return craftingRecipe == null ? -1:System.currentTimeMillis() - craftingStartTime;
	}
	
	public long getCraftTimeLeft() {
		return craftingRecipe == null ? -1:craftingRecipe.getCraftMillisTime() - getCraftTimeElapsed();
	}
	
	/**
	 * Moving the start back by twice the recipe time makes the craft finished at any point in its
	 * run. For example, a 60000 ms recipe 10000 ms in becomes 130000 ms elapsed, with -70000 ms
	 * left.
	 */
	public void instantFinishCraft(int cost) {
		if (isCrafting()) {
			craftingStartTime -= craftingRecipe.getCraftMillisTime() * 2L;
			craftingCurrencySpent = cost;
		}
	}
	
	/**
	 * Adds a recipe unless its enum key is already known, creating a matching craft button and
	 * raising the highlight. Both lists are re-sorted on every call, even when nothing was added.
	 */
	public boolean addRecipe(Recipe recipe) {
		boolean added;
		{
			boolean found = !knownRecipes.contains(recipe.getEnumKey());
			added = found;
		}
		if (added) {
			recipes.add(recipe);
			knownRecipes.add(recipe.getEnumKey());
			
			CraftButton cb = new CraftButton(this, 0, 0, player, recipe, new Button.ButtonCallback() {
				@Override
				public void onClick() {
					popup = new RecipePopup(player, engineControls, recipe, new RecipePopup.Callback() {
						@Override
						public void startCrafting() {
							// Ignores the request if a craft is already running, so only one craft
							// exists at a time.
							if (craftingRecipe == null) {
								CraftWindow.this.craftingRecipe = recipe;
								CraftWindow.this.craftingStartTime = System.currentTimeMillis();
								CraftWindow.this.craftingCurrencySpent = 0;
								onCraftFinishedCalled = false;
								// Resources and gold are taken when the craft starts; cancel gives
								// them back.
								for (Item item : CraftWindow.this.craftingRecipe.getResources()) {
									player.getInventory().removeItem(item);
								}
								player.getStatsPack().changeGold(-CraftWindow.this.craftingRecipe.getCost());
								GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Started", recipe.getEnumKey().name(), recipe.getCraftMillisTime());
								PlatformSpecificControlsHandler.getClient().startCrafting(CraftWindow.this.craftingRecipe);
							}
						}
					});
				}
			});
			craftButtons.add(cb);
			listHandler.buttons.add(cb);
			highlightCrafting = true;
		}
		
		Collections.sort(recipes);
		Collections.sort(craftButtons);
		return added;
	}
	
	/**
	 * Finds the recipe by enum key rather than identity. Because the lists are parallel, the same
	 * index removes the matching craft button.
	 */
	public void removeRecipe(Recipe recipe) {
		// find the index of the recipe with the same key
		int index = -1;
		for (int i = 0; i < recipes.size(); i ++) {
			if (recipes.get(i).getEnumKey().equals(recipe.getEnumKey())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			knownRecipes.remove(recipes.get(index).getEnumKey());
			recipes.remove(index);
			
			CraftButton b = craftButtons.get(index);
			craftButtons.remove(index);
			listHandler.buttons.remove(b);
		}
	}
	
	public void removeAllResearchRecipes() {
		// Matches are collected first so removeRecipe never changes recipes while this loop
		// iterates it.
		ArrayList<Recipe> forRemoval = new ArrayList<Recipe>();
		for (Recipe r : recipes) {
			if (r instanceof ResearchRecipe) {
				forRemoval.add(r);
			}
		}
		for (Recipe r : forRemoval) {
			removeRecipe(r);
		}
	}
	
	public void setResearchTier(int tier) {
		craftingTier = tier;
	}
	
	public int getResearchTier() {
		return craftingTier;
	}
	
	/**
	 * Adds the first research recipe in enum order whose tier is one above the current tier. If
	 * none exists, nothing is added.
	 */
	public void addNextResearchRecipe() {
		RecipeList[] recipeList = RecipeList.values();
		for (RecipeList l : recipeList) {
			if (l.getType() == RecipeType.RESEARCH && l.getRecipeTier() == craftingTier + 1) {
				addRecipe(l.getNewRecipe());
				break;
			}
		}
	}
	
	public boolean highlight() {
		return highlightCrafting;
	}
	
	public boolean hasRecipe(RecipeList recipe) {
		return knownRecipes.contains(recipe);
	}
	
	/**
	 * Counts known recipes, leaving out research ones.
	 */
	public int getKnownRecipesSize() {
		int size = 0;
		for (RecipeList recipe : knownRecipes) {
			if (recipe.getType() != RecipeType.RESEARCH) size++;
		}
		return size;
	}
	
	/**
	 * Saves only recipes whose enum key allows persisting. The craft fields are filled only while
	 * a craft exists; otherwise they keep their defaults of null and 0.
	 */
	public PersistenceData getPersistentData() {
		PersistenceData out = new PersistenceData();
		for (Recipe recipe : recipes) {
			if (recipe.getEnumKey().doPersist()) {
				out.knownRecipes.add(recipe.getEnumKey().name());
			}
		}
		if (craftingRecipe != null) {
			out.currentlyCraftedRecipe = craftingRecipe.getEnumKey().name();
			out.craftingStartTime = craftingStartTime;
			out.craftingCurrencySpent = craftingCurrencySpent;
		}
		
		out.craftingTier = craftingTier;
		return out;
	}
	
}
