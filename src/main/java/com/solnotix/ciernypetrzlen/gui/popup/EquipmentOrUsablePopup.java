/*
 * Popup for an equipment or usable item that shows its icon, name, category, tooltip and a hero
 * preview, with buttons to equip, unequip or use, to transmute, and to go back. Actions are
 * delegated to a Callback, and the popup only hides itself afterwards. Equipment needs two
 * transmute clicks, the first turning the button label into a confirmation, while usables
 * transmute on the first click. The constructor rejects any other item type with an exception.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class EquipmentOrUsablePopup extends Popup {

	/**
	 * Every button frame comes from the area right of the 144 by 116 background, starting at x 145
	 * and stacked every 19 pixels (18 high plus a 1-pixel gap): 0, 19, 38, 57, 76, 95.
	 */
	protected static ManagedRegion textureEquipButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 0, 34, 18);
	protected static ManagedRegion textureEquipButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 19, 34, 18);
	protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 38, 64, 18);
	protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 57, 64, 18);
	protected static ManagedRegion textureNormalButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 76, 64, 18);
	protected static ManagedRegion textureNormalButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 145, 95, 64, 18);

	public static int EQUIP_BUTTON_X = 5;
	public static int EQUIP_BUTTON_Y = 73;

	private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-usable-equip-popup"), 0, 0, 144, 116);

	private Item item;
	private Callback callback;
    /**
     * When true, the next transmute click acts at once; equipment sets it false in the constructor
     * to demand a confirming click.
     */
    private boolean sureToTransmute = true;
    /**
     * Stays null when the item's transmute value is negative; transmute() is only reachable
     * through this button.
     */
    private TransmuteButton transmuteButton;
	
	public EquipmentOrUsablePopup(final Item item, int parentScale, final Player player,
			final Engine.Controls controls, boolean buttonDisplaysUnequip, Callback callback) {
		super(player, controls, 144, 116, parentScale);

		this.item = item;
		this.callback = callback;

		// The unequip label is chosen by the caller's flag, but the action is the same
		// callback.use() either way.
		if (item instanceof Equipment) {
			handler.buttons.add(new EquipButton(this, EQUIP_BUTTON_X, EQUIP_BUTTON_Y,
					Localization.get().get(buttonDisplaysUnequip ? "gui-popup-equip-usable-button-unequip" : "gui-popup-equip-usable-button-equip"),
					new Button.ButtonCallback() {
						@Override
						public void onClick() {
							callEquipOrUse();
							// The popup only hides after use; what equipping, unequipping or using
							// means is left to the callback.
							visible = false;
						}
					}));
            // Equipment asks for confirmation before transmuting.
            sureToTransmute = false;
		} else if (item instanceof Usable) {
			handler.buttons.add(new EquipButton(this, EQUIP_BUTTON_X, EQUIP_BUTTON_Y,
					Localization.get().get("gui-popup-equip-usable-button-use"),
					new Button.ButtonCallback() {
						@Override
						public void onClick() {
							callEquipOrUse();
							visible = false;
						}
					}));
		} else {
			// Thrown before any transmute or back button is added.
			throw new IllegalArgumentException("This popup is only for equipment or usables.");
		}

        // A transmute value of 0 still gets the button; only negative values leave it out.
        if (item.getTransmuteValue() >= 0) {
            transmuteButton = new TransmuteButton(this, 7, 93, Localization.get().get("gui-popup-item-button-transmute"),
                    new Button.ButtonCallback() {
                        @Override
                        public void onClick() {
                            transmute();
                        }
                    });
            handler.buttons.add(transmuteButton);
        }
		handler.buttons.add(new NormalButton(this, 73, 93, Localization.get().get("gui-popup-item-button-back"), new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// Back only hides the popup; it is not disposed here.
				visible = false;
			}
		}));
	}
	
	public static class EquipButton extends GameButton {

		public EquipButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback onClick) {
			// 34 by 18, matching the equip frames cut from the atlas.
			super(parent, x, y, 34, 18, text, onClick);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureEquipButtonUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureEquipButtonDown;
		}

	}

    public static class TransmuteButton extends GameButton {

        public TransmuteButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback onClick) {
            super(parent, x, y, 64, 18, text, onClick);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureTransmuteButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureTransmuteButtonDown;
        }

    }

	public static class NormalButton extends GameButton {

		public NormalButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback onClick) {
			super(parent, x, y, 64, 18, text, onClick);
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
	 * Draws the background, the icon at (64, 5) sized 16, a 28-unit hero preview at (8, 40), the
	 * name and category centred at x 73, and finally a 94 by 50 tooltip at (43, 39), to the right
	 * of the preview.
	 */
	@Override
	public void renderPopupBeforeHandler() {
		RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);
		setFontScale();
		
		// Show item icon.
		item.render(posX(64), posY(5), scale(16), true);
		// The shown equipment is written into its slot index of the array returned by
		// getEquipment, so the preview draws the hero wearing it.
		Equipment[] equipment = engineControls.getPlayer().getInventory().getEquipment();
		if (item instanceof Equipment) {
			equipment[((Equipment)item).getSlot().getIndex()] = (Equipment)item;
		}
		player.getHero().renderCharacter2D(posX(8), posY(40), scale(28), equipment);

		// Show item's name.
		RenderUtils.blitText(item.getName(), posX(73), posY(28), item.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

		// Display the category.		
		if (item instanceof Equipment) {
			// The slot label uses a fixed tan colour given as 0 to 255 channel values divided by
			// 255.
			RenderUtils.blitText("<" + ((Equipment)item).getSlot().toString() + ">", posX(73), posY(30),
					new Color(222.0f / 255.0f, 185.0f / 255.0f, 118.0f / 255.0f, 1), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
		} else if (item instanceof Usable) {
			RenderUtils.blitText("<" + Localization.get().get("gui-popup-equip-usable-usable-desc") + ">", posX(73), posY(30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
		}

		// Display the tooltip.
		item.renderTooltip(posX(43), posY(39), 94, 50, getSizeScale());
	}

	/**
	 * The first click on equipment only sets the flag and relabels the button; from then on every
	 * click calls the callback and closes the popup once the item count drops below 1. If each
	 * transmute removes one, a stack of 2 closes on the second confirmed click.
	 */
	private void transmute() {
        if (sureToTransmute) {
            callback.transmute();
            if (item.getCount() < 1) {
                visible = false;
            }
        } else {
            sureToTransmute = true;
            transmuteButton.text = Localization.get().get("gui-popup-item-button-transmute-confirm");
        }
    }

	public void callEquipOrUse() {
		callback.use();
	}

    /**
     * use covers equip, unequip and use alike; transmute is called once per acting click.
     */
    public interface Callback {
        void use();

        void transmute();
    }
}
