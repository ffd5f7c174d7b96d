/*
 * Shows the player's current crafting job inside the tabbed unified window. tick() reads the
 * crafting core each frame to set the progress bar's fill, text and position and to choose whether
 * the cancel or the redeem button is shown. renderUI() then draws the status line and the recipe
 * icon and name, followed by either the redeem message or the recipe's resources and coin cost.
 * The tab buttons replace this fragment in the parent with another one. A private input adapter is
 * put at the front of the engine's input multiplexer by setInputHandler and removed by dispose;
 * while the fragment is visible it consumes touches so they do not reach the processors behind it.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.CraftingCore;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.ItemRecipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.CraftingProgressBar;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class CraftingStatusUnifiedWindow extends UnifiedWindow.Fragment {

	private CraftingProgressBar progressBar;
	/**
	 * One instance per fragment, so dispose removes exactly the processor that setInputHandler
	 * added.
	 */
	private InputHandler inputHandler = new InputHandler();
	private CancelButton cancelButton;
	private RedeemButton redeemButton;
	private CraftingCore craftingCore;

	/**
	 * Each region is cut from an atlas region by offset and size. Being static, they are built
	 * when the class is first loaded, so DrawableData.textureAtlas must already be loaded by then.
	 */
	static private ManagedRegion textureButtonBuyMoreUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 59, 40, 39, 14);
	static private ManagedRegion textureButtonBuyMoreDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 59, 55, 39, 14);

	static private ManagedRegion textureButtonCancelUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-square"), 0, 53, 16, 16);
	static private ManagedRegion textureButtonCancelDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-square"), 17, 53, 16, 16);

	static private ManagedRegion textureButtonInstantFinishUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 0, 42, 18);
	static private ManagedRegion textureButtonInstantFinishDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 19, 42, 18);

	static private ManagedRegion textureButtonSquareUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-square-14x14"), 0, 0, 14, 14);
	static private ManagedRegion textureButtonSquareDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-square-14x14"), 15, 0, 14, 14);

	static private ManagedRegion textureCoinsWell = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"), 0, 34, 54, 12);

	public CraftingStatusUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls engineControls) {
		super(parent, player, engineControls);

		// Coordinates are in unscaled window units; tick later moves the bar between x 53 and 63.
		this.progressBar = new CraftingProgressBar(this, 53, 50);
		this.craftingCore = player.getCrafting();

		// Tab buttons sit 26 units apart at x 0, 26, 52 and 78; each click swaps the parent's
		// fragment for the chosen tab.
		handler.buttons.add(new UnifiedWindow.SwapButton(this, 0, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
			}
		}));

		handler.buttons.add(new UnifiedWindow.SwapButton(this, 26, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
			}
		}));

		handler.buttons.add(new UnifiedWindow.SwapButton(this, 52, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The inventory tab reuses the player's own inventory fragment instead of building
				// a new one.
				parent.setFragment(player.getInventory());
			}
		}));

		handler.buttons.add(new UnifiedWindow.SwapButton(this, 78, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				CraftingRecipesUnifiedWindow recipes = new CraftingRecipesUnifiedWindow(parent, player, engineControls);
				parent.setFragment(recipes);
			}
		}));

		// The extra tab at x 136 is added on every platform except iOS.
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			handler.buttons.add(new UnifiedWindow.SwapButton(this, 136, 1, new SupportUsButtonCallback(this)));
		}

		cancelButton = new CancelButton(this, 161, 50, "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The fragment hides itself only when cancel reports success; on failure it stays
				// open.
				if (craftingCore.cancel(player)) {
					setVisibility(false);
				}
			}
		});
		handler.buttons.add(cancelButton);

		redeemButton = new RedeemButton(this, 94, 96, Localization.get().get("gui-window-crafting-status-unified-button-redeem"), new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// For item recipes the inventory is opened before redeem runs, so the player can
				// see where the reward goes.
				if(craftingCore.getCraftingRecipe() instanceof ItemRecipe){
					player.showInventory();
				}

				craftingCore.redeem(player);
			}
		});
		handler.buttons.add(redeemButton);

	}



	@Override
	public void setInputHandler() {
		// Index 0 puts this handler ahead of all processors already in the multiplexer, so it sees
		// touches first.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void tick() {
		// Both buttons are hidden first and at most one is shown again, so stale visibility from
		// the previous state never persists. With time left the bar sits at x 53 and cancel is
		// offered; at zero or below the bar moves to 63 and redeem is offered.
		if (visible) {
			cancelButton.hidden = true;
			redeemButton.hidden = true;
			if(craftingCore.isCrafting()){
				if(craftingCore.getCraftTimeLeft() > 0) {
					// The float cast avoids integer division: 30000 ms elapsed of a 120000 ms
					// recipe gives 0.25.
					progressBar.setCompletion((float)craftingCore.getCraftTimeElapsed() / craftingCore.getCraftingRecipe().getCraftMillisTime());
					progressBar.setText(Localization.get().get("gui-window-crafting-status-unified-bar-time-left") +": " + DateFormatter.formatDate(craftingCore.getCraftTimeLeft(), false));
					progressBar.posX = 53;
					cancelButton.hidden = false;

				}else{
					progressBar.setCompletion(1f);
					progressBar.setText(Localization.get().get("gui-window-crafting-status-unified-bar-completed"));
					progressBar.posX = 63;
					redeemButton.hidden = false;
				}

			}else{
				progressBar.setCompletion(0f);
				progressBar.setText("");
				progressBar.posX = 63;
			}

			craftingCore.cancelHighlight();
		}
	}

	@Override
	public void renderUI() {
		if (visible) {
			// The six tab icons are listed in tab order: character, spells, backpack, recipes,
			// crafting, then the heart tab.
			UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), getTabsCount(), 4, sizeScale, new TextureRegion[] {
					DrawableData.textureAtlas.findRegion("gui-button-character"),
					DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
					DrawableData.textureAtlas.findRegion("gui-button-backpack"),
					DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
					DrawableData.textureAtlas.findRegion("gui-button-crafting"),
					DrawableData.textureAtlas.findRegion("gui-icon-heart")
			});

			long craftTimeLeft = craftingCore.getCraftTimeLeft();

			// The status line is centred as a whole. Its width is the recipe name measured in the
			// small font, plus 18 scaled units for the 16-unit icon and a 2-unit gap, plus the
			// message measured in the big font.
			float msgWidth = 0;
			String msg = Localization.get().get("gui-window-crafting-status-unified-status-not-crafting");
			Recipe recipe;
			if(craftingCore.isCrafting()){
				if (craftTimeLeft > 0) {
					msg = Localization.get().get("gui-window-crafting-status-unified-status-crafting") + ": ";
				} else {
					msg = Localization.get().get("gui-window-crafting-status-unified-status-finished-crafting") + ": ";
				}

				// The font scale must be set before measuring, because the measured width depends
				// on the current scale.
				setFontScale();
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), craftingCore.getCraftingRecipe().getName());
				float nameWidth = RenderUtils.GL.width;
				msgWidth += nameWidth + sizeScale*18;

			}


			setBigFontScale();
			RenderUtils.GL.setText(DrawableData.getCurrentFont(), msg);
			msgWidth += RenderUtils.GL.width;
			// Example: a centre at 300 px, a name 60 px wide at scale 2 (60 + 36 = 96) and an 80
			// px message give 176 px in total, so drawing starts at 212.
			int stringPosX = getWindowTopLeftX()+scale(getWindowSizeX())/2 - (int)msgWidth/2;


			// msgWidth is replaced with the width actually drawn, so the icon starts right where
			// the message ends.
			msgWidth = RenderUtils.blitText(msg, stringPosX, posY(35), Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

			stringPosX = (int)(stringPosX + msgWidth);
			if(craftingCore.isCrafting()){
				recipe = craftingCore.getCraftingRecipe();

				RenderUtils.blit(recipe.getIcon(), stringPosX, posY(27), 16*sizeScale, 16*sizeScale, 0f, false);

				setFontScale();
				int rewardCount = recipe.getRewardCount();
				// A count is drawn only for rewards above one. The black copy, offset by one
				// pixel, is drawn first as a shadow under the white text.
				if(rewardCount > 1){
					RenderUtils.blitText(rewardCount+"x", stringPosX+scale(16)+1, posY(43)+1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);

					RenderUtils.blitText(rewardCount + "x", stringPosX + scale(16), posY(43), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
				}

				// Skips past the 16-unit icon plus a 2-unit gap before drawing the name and type.
				stringPosX += 16*sizeScale+2*sizeScale;
				// The name is bottom-aligned at y 29 and the type top-aligned at y 41, so they
				// stack beside the icon.
				RenderUtils.blitText(recipe.getName(), stringPosX, posY(29), recipe.getNameColor(), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

				RenderUtils.blitText(recipe.getType(), stringPosX, posY(41), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

				// A finished job shows the red redeem error if there is one, otherwise the yellow
				// redeem info, otherwise a default finished message.
				if(craftingCore.getCraftTimeLeft() <= 0){

					if(craftingCore.getCraftingRecipe().getRedeemError(player) != null){
						RenderUtils.blitText(craftingCore.getCraftingRecipe().getRedeemError(player), posX(115), posY(90), Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					}else if(craftingCore.getCraftingRecipe().getRedeemInfo(player) != null){
						RenderUtils.blitText(craftingCore.getCraftingRecipe().getRedeemInfo(player), posX(115), posY(90), Color.YELLOW, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					} else {
						RenderUtils.blitText(Localization.get().get("gui-window-crafting-status-unified-finished-crafting"), posX(115), posY(90), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					}

				} else {
					setBigFontScale();
					RenderUtils.blitText(Localization.get().get("gui-window-crafting-status-unified-cancel-to-receive"), posX(getWindowSizeX()/2), posY(75), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

					setFontScale();
					// There are n icons 16 units wide with 1-unit gaps between them: 3 resources
					// take 48 + 2 = 50 units, and icon i starts at i * 17 from the left edge of
					// the centred row.
					int iconsSizeX = scale(recipe.getResources().length*16)+scale(recipe.getResources().length-1);
					for(int i = 0; i < recipe.getResources().length; i++){
						int recipeIconX = posX(getWindowSizeX() / 2) - iconsSizeX / 2 + scale(i * 17);
						int recipeIconY = posY(82);
						// A missing texture is only logged; blit is still called with it.
						if(recipe.getResources()[i].getTexture() == null){
							System.err.println("Missing texture for: " + recipe.getResources()[i].getName());
						}
						RenderUtils.blit(recipe.getResources()[i].getTexture(), recipeIconX, recipeIconY, scale(16), scale(16), 0f, false);

						int count = recipe.getResources()[i].getCount();
						RenderUtils.blitText(count + "x", recipeIconX +scale(16)+1, recipeIconY+scale(16)+1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);

						RenderUtils.blitText(count + "x", recipeIconX +scale(16), recipeIconY+scale(16), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
					}

					setBigFontScale();
					// The width used to centre the coin row is taken from the player's gold string
					// measured in the big font.
					String goldStr = Integer.toString(player.getStatsPack().getGold());
					RenderUtils.GL.setText(DrawableData.getCurrentFont(), goldStr);
					float coinsWellWidth = RenderUtils.GL.width;

					// The coin is 8 units square, with a 2-unit gap before the text.
					int coinWidth = scale(8);
					float recipeIconX = posX(getWindowSizeX()/2) - (coinsWellWidth + coinWidth + scale(2))/2f;
					int recipeIconY = posY(102);

					RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"), recipeIconX, recipeIconY, coinWidth, coinWidth, 0f, false);

					// The text starts 10 units right of the coin's left edge (8 coin + 2 gap) and
					// 4 units down, which is the coin's vertical middle, and it is middle-aligned
					// there.
					recipeIconX += scale(10);
					recipeIconY += scale(4);
					RenderUtils.blitText("" + recipe.getCost(), (int) recipeIconX, recipeIconY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				}
			}

			// Buttons and the progress bar are drawn last, over the window and text.
			handler.render();
			progressBar.render();

		}
	}

	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}

	/**
	 * Each override returns true while the fragment is visible, which stops the multiplexer from
	 * passing the event on; while hidden it returns false and the event passes through. Drags are
	 * swallowed without being forwarded to the button handler.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean touchDown (int x, int y, int pointer, int button) {
			if (!visible) {
				return false;
			} else {
				handler.touchDown(x, y, pointer, button);
				return true;
			}
		}

		@Override
		public boolean touchUp (int x, int y, int pointer, int button) {
			if (!visible) {
				return false;
			} else {
				handler.touchUp(x, y, pointer, button);
				return true;
			}
		}

		@Override
		public boolean touchDragged (int x, int y, int pointer) {
			if (!visible) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * A 16x16 square button using the cancel textures.
	 */
	private static class CancelButton extends GameButton {

		public CancelButton(UIWindow window, int posX, int posY, String text, Button.ButtonCallback callback) {
			super(window, posX, posY, 16, 16, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonCancelUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonCancelDown;
		}
	}

	/**
	 * A 42x18 button drawn with the instant-finish textures.
	 */
	private static class RedeemButton extends GameButton {

		public RedeemButton(UIWindow window, int posX, int posY, String text, Button.ButtonCallback callback) {
			super(window, posX, posY, 42, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonInstantFinishUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonInstantFinishDown;
		}
	}

	/**
	 * Overrides render to tint the button grey when it is disabled and to draw a craft icon to the
	 * left of the centred label.
	 */
	private static class InstantFinishButton extends GameButton {

		public InstantFinishButton(UIWindow window, int posX, int posY, String text, Button.ButtonCallback callback) {
			super(window, posX, posY, 42, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonInstantFinishUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonInstantFinishDown;
		}

		@Override
		public void render() {
			if (!hidden) {
				int sizeScale = parent.getSizeScale();
				int sizeX = originalSizeX * sizeScale;
				int sizeY = originalSizeY * sizeScale;
				int trueX = parent.getWindowTopLeftX() + posx * sizeScale;
				int trueY = parent.getWindowTopLeftY() + posy * sizeScale;

				if (disabled) {
					DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
				}
				// The down texture is used both while the button is pressed and while it is
				// disabled.
				if (!clicked && !disabled) {
					RenderUtils.blit(getButtonManagedRegionUp(), trueX, trueY, sizeX, sizeY, 0f, false);
				} else {
					RenderUtils.blit(getButtonManagedRegionDown(), trueX, trueY, sizeX, sizeY, 0f, false);
				}

				parent.setFontScale();
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
				float size = RenderUtils.GL.width;
				// The label and a 16-unit icon slot are centred as one block. Example: at scale 2
				// the button is 84 px wide; a 40 px label plus 32 px gives an offset of 72, so the
				// block starts at trueX + 6 and the text at trueX + 38.
				int extraOffset = 16*sizeScale;
				int offset = (int)(size+extraOffset);
				int stringPosX = trueX+sizeX/2 - offset/2;
				RenderUtils.blitText(text, stringPosX+extraOffset, trueY+sizeY/2, disabled?Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);


				TextureAtlas.AtlasRegion textureHelper = DrawableData.textureAtlas.findRegion("icon-craft");
				RenderUtils.blit(textureHelper, stringPosX, trueY + 2*sizeScale, 14*sizeScale, 14*sizeScale,0f, false);

				// The batch colour is reset so the disabled tint does not carry over to later
				// draws.
				DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
			}
		}
	}
}
