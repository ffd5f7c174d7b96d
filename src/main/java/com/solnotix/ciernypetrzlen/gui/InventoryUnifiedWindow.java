/*
 * Shows and manages the player's backpack as one tab of the unified window: a 7-by-5 grid of item
 * slots, four equipment slots, a gold counter and the hero's portrait. The constructor rebuilds
 * slots from saved class names, with optional per-item data, and merges duplicate stackable items.
 * The getPersistence methods write the same layout back out. Touches on a slot open a popup whose
 * callbacks equip, use or transmute the picked slot's item. Transmuting credits gold at once, but
 * the shown total rises only as each animated icon reaches the coin, through tick().
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyGold;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyOoze;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeySilver;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.ciernypetrzlen.gui.popup.ItemPopup;
import com.solnotix.ciernypetrzlen.gui.popup.Popup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class InventoryUnifiedWindow extends UnifiedWindow.Fragment {
	/**
	 * Saved form of the slots as fully qualified class names; equipment[i] is slot i and
	 * inventory[x][y] uses column x and row y, with null for an empty slot.
	 */
	public static class PersistenceData {
		public String[] equipment;
		public String[][] inventory;
	}

	public static class PersistentItem {
		public Map<String, String> data = new HashMap<>();
	}

	/**
	 * Per-item key/value data saved alongside PersistenceData, using the same indices; an entry is
	 * null when the slot is empty or the item's save returned false.
	 */
	public static class PersistenceDataExtended {
		public PersistentItem[] equipment;
		public PersistentItem[][] inventory;
	}

	/**
	 * Icon that flies along a quadratic Bezier curve from a slot to the coin icon after a
	 * transmute, shrinking as it goes, and carries the gold value to add to the shown total when
	 * it lands.
	 */
	private static class FlyingItem {
		/**
		 * Per-tick increments of step: 1/42 finishes a flight in 42 ticks and 1/60 in 60 ticks.
		 */
		private static final float MIN_STEPPING = 1.f/42.f;
		private static final float MAX_STEPPING = 1.f/60.f;

		private float step = 0;
		private Vector2 start, end, curvePoint;
		private int value;
		private float sizeX, sizeY;
		private float targetSizeX, targetSizeY;
		private float steppingSpeed;
		private TextureRegion itemTexture;

		private FlyingItem(Vector2 start, Vector2 end, float sizeX, float sizeY, float targetSizeX, float targetSizeY, int value, TextureRegion itemTexture){
			this.start = start;
			this.end = end;
			this.value = value;
			this.sizeX = sizeX;
			this.sizeY = sizeY;
			this.targetSizeX = targetSizeX;
			this.targetSizeY = targetSizeY;
			this.itemTexture = itemTexture;
			// The control point is the segment's midpoint pushed sideways along the perpendicular
			// by a random fraction of half the segment length, to either side. For start (0,0) and
			// end (100,0) it lands between (50,-50) and (50,50), so each flight bends differently.
			Vector2 perpendicular = end.cpy().sub(start);
			float halph = perpendicular.len() / 2;
			perpendicular.nor();
			perpendicular.set(-perpendicular.y, perpendicular.x);
			perpendicular.scl(halph * MathUtils.random(-1f, 1f));
			curvePoint = end.cpy().sub(start).scl(0.5f);
			curvePoint.add(start).add(perpendicular);
			// MathUtils.random(a, b) yields a value between the two bounds whatever their order,
			// so each icon gets its own speed.
			steppingSpeed = MathUtils.random(MIN_STEPPING, MAX_STEPPING);
		}

		public void tick(){
			// Clamped to 1 so render() never overshoots the end point and remove() becomes true.
			step += steppingSpeed;
			if (step > 1)
				step = 1;
		}

		public void render(){
			// Bezier blend: at step 0.5 the position is 0.25 of start, 0.5 of the control point
			// and 0.25 of end.
			float x = (1 - step) * (1 - step)* start.x + (1 - step) * 2 * step * curvePoint.x + step * step * end.x;
			float y = (1 - step) * (1 - step)* start.y + (1 - step) * 2 * step * curvePoint.y + step * step * end.y;
			// Linear size blend; with sizes 16 to 6 units, step 0.5 gives 11.
			float xSize = sizeX - (sizeX - targetSizeX) * step;
			float ySize = sizeY - (sizeY - targetSizeY) * step;
			RenderUtils.blit(itemTexture, x, y, xSize, ySize, 0, false);
		}

		public boolean remove(){
			return step >= 1;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Registered at the front of the input multiplexer, so while the window is visible it sees
	 * touches first and consumes all of them.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				ItemSlot clicked = null;

				boolean fromEquipment = false;
				// Empty slots are ignored. If several slots were hit, the last one checked wins,
				// and inventory slots are checked after equipment slots.
				for (ItemSlot item : equipmentSlots) {
					if (item.hits(screenX, screenY)){
						if (item.item != null){
							clicked = item;
							fromEquipment = true;
						}
					}
				}
				for (int x = 0; x < inventory.length; x++) {
					for (int y = 0; y < inventory[x].length; y++) {
						if (inventory[x][y].hits(screenX, screenY) && inventory[x][y].item != null) {
							clicked = inventory[x][y];
						}
					}
				}
				if (clicked != null){
					// The popup callbacks act on this field later, so it must still point at the
					// touched slot when use or transmute is pressed.
					picked = clicked;
					// Equipment and Usable items get EquipmentOrUsablePopup; any other item gets
					// the plain ItemPopup. Both are wired to the same use and transmute actions.
					if (picked.item instanceof Equipment || picked.item instanceof Usable) {
					parent.setPopup(
							new EquipmentOrUsablePopup(picked.item, getSizeScale(), player, engineControls,
									fromEquipment, new EquipmentOrUsablePopup.Callback() {
								@Override
								public void use() {
									usePickedItem();
								}

								@Override
								public void transmute() {
									transmutePickedItem();
								}
							})
					);
					} else {
						parent.setPopup(
								new ItemPopup(picked.item, getSizeScale(), player, engineControls,
										fromEquipment, new ItemPopup.Callback() {
									@Override
									public void use() {
										usePickedItem();
									}

									@Override
									public void transmute() {
										transmutePickedItem();
									}
								})
						);
					}
					return true;
				}else{
					// A touch on no item goes to the fragment's button handler, for example the
					// tab swap buttons.
					handler.touchDown(screenX, screenY, pointer, button);
				}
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
	}

	/**
	 * A slot at a position in unscaled window units; the screen rectangle is that position times
	 * sizeScale from the window's top-left, 16 units square.
	 */
	public class ItemSlot {
		public Item item = null;
		public int posx, posy;
		
		public ItemSlot(int x, int y){
			posx = x;
			posy = y;
		}
		
		public void render(){
			if (item != null) {
				int x = getWindowTopLeftX() + posx * sizeScale;
				int y = getWindowTopLeftY() + posy * sizeScale;
				int size = 16 * sizeScale;
				setFontScale();
				item.render(x, y, size, true);
			}
		}
		
		public boolean hits(float x, float y){
			int startx = getWindowTopLeftX() + posx * sizeScale;
			int starty = getWindowTopLeftY() + posy * sizeScale;
			int size = 16 * sizeScale;
			// Strict comparisons leave the border pixels out of the hit area.
			if (x > startx && x < startx + size) {
				if (y > starty && y < starty + size){
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Sub-rectangles of the same atlas region: the inventory background and four empty-slot
	 * placeholders whose array order matches equipment slot indices 0 to 3.
	 */
	private static ManagedRegion textureInventory = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-unified-inventory"),
			0, 30, 211, 90);

	private static ManagedRegion[] textureSlotEqType = {
			new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-inventory"),
					0, 0, 14, 14),
			new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-inventory"),
					30, 0, 14, 14),
			new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-inventory"),
					15, 0, 14, 14),
			new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-inventory"),
					0, 15, 14, 14)
	};

	public static final int EQUIPMENT_SLOTS = 4;

	private ItemSlot picked = null;
	private int goldShowed = 0;
	private StatsPack statsPack;
	private ItemSlot[] equipmentSlots;
	/**
	 * Reused by getEquipment() so it allocates no new array per call.
	 */
	private Equipment[] tmpEquipment;
	private ArrayList<FlyingItem> flyingItems = new ArrayList<>();
	private InputHandler inputHandler = new InputHandler();
	private ItemSlot[][] inventory;

	public InventoryUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls engineControls, PersistenceData loadData, PersistenceDataExtended extendedLoadData) {
		super(parent, player, engineControls);

		statsPack = player.getStatsPack();
	
		// Tab swap buttons; each replaces this fragment in the parent window with a new fragment
		// for that tab.
		handler.buttons.add(
				new UnifiedWindow.SwapButton(this, 0, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
			}
		}));
		handler.buttons.add(
				new UnifiedWindow.SwapButton(this, 26, 1, new Button.ButtonCallback() {
					@Override
					public void onClick() {
						parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
					}
				}));
		handler.buttons.add(
				new UnifiedWindow.SwapButton(this, 84, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new CraftingRecipesUnifiedWindow(parent, player, engineControls));
			}
		}));
		handler.buttons.add(
				new UnifiedWindow.SwapButton(this, 110, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
			}
		}));
		// The support button is added on every platform except iOS.
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			handler.buttons.add(new UnifiedWindow.SwapButton(this, 136, 1, new SupportUsButtonCallback(this)));
		}

		// Equipment slot i sits at (posX[i], posY[i]): two columns at x 10 and 68, two rows at y
		// 31 and 60.
		int[] posX = {10, 10, 68, 68};
		int[] posY = {31, 60, 31, 60};
		equipmentSlots = new ItemSlot[EQUIPMENT_SLOTS];
		for(int i = 0; i < EQUIPMENT_SLOTS; ++i){
			equipmentSlots[i] = new ItemSlot(posX[i], posY[i]);

			if (loadData != null && loadData.equipment[i] != null) {
				try {
					// Reflection needs each saved class to be loadable and to have a no-argument
					// constructor; any exception is logged and that slot is left as it stands.
					Class itemClass = Class.forName(loadData.equipment[i]);
					equipmentSlots[i].item = (Item) itemClass.newInstance();
					// Extended data is applied only when both equipment arrays have the same
					// length, which guards against a file whose two parts have different sizes.
					if (extendedLoadData != null &&
							extendedLoadData.equipment.length == loadData.equipment.length &&
							extendedLoadData.equipment[i] != null) {
						equipmentSlots[i].item.load(extendedLoadData.equipment[i].data);
					}
				} catch (Exception e) {
					System.err.println("Loading an item (" + loadData.equipment[i] + ") has failed.");
					e.printStackTrace(System.err);
				}
			}
		}
		tmpEquipment = new Equipment[EQUIPMENT_SLOTS];
		inventory = new ItemSlot[7][5];
		for(int x = 0; x < 7; ++x){
			for (int y = 0; y < 5; ++y) {
				// Slots are 16 units wide on an 18-unit pitch, so slot (6,4) sits at (203, 99).
				inventory[x][y] = new ItemSlot(x * 18 + 95, 27 + y * 18);
				if (loadData != null) {
					try {
						if (loadData.inventory[x][y] != null) {
							try {
								Class itemClass = Class.forName(loadData.inventory[x][y]);
								inventory[x][y].item = (Item) itemClass.newInstance();
								if (extendedLoadData != null &&
										extendedLoadData.inventory.length == loadData.inventory.length &&
										extendedLoadData.inventory[x].length == loadData.inventory[x].length &&
										extendedLoadData.inventory[x][y] != null) {
									inventory[x][y].item.load(extendedLoadData.inventory[x][y].data);
								}
							} catch (Exception e) {
								System.err.println("Loading an item (" + loadData.inventory[x][y] + ") has failed.");
								e.printStackTrace(System.err);
								GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", e, false);
							}
						}
					}catch (ArrayIndexOutOfBoundsException e){
						// inventory bigger than the loaded one
					}
				}
			}
		}
		// if there are more items of the same type, merge them
		Map<Item, Item> stackableItems = new HashMap<>();
		// First pass: the first stackable item found, scanning column by column, is the map key
		// and value, and each later equal item adds one to its stack through addToStack().
		// Equality is the item's own equals and hashCode.
		for(int x = 0; x < inventory.length; ++x){
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item != null && inventory[x][y].item.isStackable()) {
					Item item = inventory[x][y].item;
					if (stackableItems.containsKey(item)) {
						stackableItems.get(item).addToStack();
					} else {
						stackableItems.put(item, item);
					}
				}
			}
		}
		Set<Item> taken = new HashSet<>();
		// Second pass in the same scan order: the first equal item is the one that kept the merged
		// stack, so it is recorded and every later equal slot is cleared.
		for(int x = 0; x < inventory.length; ++x){
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item != null && inventory[x][y].item.isStackable()) {
					if (taken.contains(inventory[x][y].item)) {
						inventory[x][y].item = null;
					} else {
						taken.add(inventory[x][y].item);
					}
				}
			}
		}

		// The shown gold starts at the real total, since no flying icons are pending yet.
		goldShowed = statsPack.getGold();
	}

	@Override
	public void setInputHandler() {
		// Index 0 puts this handler ahead of every processor already in the multiplexer.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);
		// Resync on every show or hide and drop pending icons; their value is already in the real
		// gold, so letting them land later would count it twice.
		goldShowed = statsPack.getGold();
		flyingItems.clear();
	}

	@Override
	public void tick() {
		// Equipment bonuses are pushed to the stats every tick, even while the window is hidden,
		// so stats follow equipment changes made from anywhere.
		statsPack.setEquipmentPointsAttack(getEquipmentStatModifier(Equipment.StatType.ATTACK));
		statsPack.setEquipmentPointsDefense(getEquipmentStatModifier(Equipment.StatType.DEFENSE));
		statsPack.setEquipmentPointsVitality(getEquipmentStatModifier(Equipment.StatType.VITALITY));
		if (visible) {
			Popup popup = parent.getPopup();
			// Icons freeze while a popup is showing, matching renderUI, which then does not draw
			// them.
			if (popup == null || !popup.isVisible()) {
				for (FlyingItem item :
						flyingItems) {
					item.tick();
				}
				for (FlyingItem item :
						flyingItems) {
					// At most one landed icon is handled per tick; the break keeps the for-each
					// loop from going on after the list was changed, which would throw
					// ConcurrentModificationException.
					if (item.remove()) {
						goldShowed += item.getValue();
						flyingItems.remove(item);
						SoundData.playSound("transmute", 0.5f);
						break;
					}
				}
			}
		}
	}

	@Override
	public void renderUI() {
		if (visible){
			// Tab icons for renderWindow; this fragment's tab is passed as index 2.
			TextureRegion[] buttons = {
					DrawableData.textureAtlas.findRegion("gui-button-character"),
					DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
					DrawableData.textureAtlas.findRegion("gui-button-backpack"),
					DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
					DrawableData.textureAtlas.findRegion("gui-button-crafting"),
					DrawableData.textureAtlas.findRegion("gui-icon-heart"),
			};

			UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), getTabsCount(), 2, sizeScale, buttons);
			
			int offset = scale(UnifiedWindowRenderer.TABS_HEIGHT);
			RenderUtils.blit(textureInventory, posX(9), offset + posY(5), scale(211), scale(90), 0, false);
			
			DrawableData.spriteBatch.setColor(1, 1, 1, 1);

			setBigFontScale();
			RenderUtils.blitText(Integer.toString(goldShowed),
					posX(72), posY(97),
					RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
			player.getHero().renderCharacter2D(posX(33), posY(40), scale(28));


			for (int i = 0; i < equipmentSlots.length; ++i) {			
				if (equipmentSlots[i].item == null){
					// An empty equipment slot shows its type placeholder, inset by one unit on
					// each side of the 16-unit slot.
					RenderUtils.blit(textureSlotEqType[i], posX(equipmentSlots[i].posx + 1), posY(equipmentSlots[i].posy + 1), scale(14), scale(14), 0, false);
				}
				equipmentSlots[i].render();
			}
			
			for(int x = 0; x < inventory.length; x++){
				for (int y = 0; y < inventory[x].length; ++y) {
					inventory[x][y].render();
				}
			}
			handler.render();

			Popup popup = parent.getPopup();
			if (popup == null || !popup.isVisible()) {
				for (FlyingItem item :
						flyingItems) {
					item.render();
				}
			}

			// The coin icon is drawn after the flying icons, so they land beneath it; its area is
			// where transmuted icons are aimed.
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"),
					posX(22), posY(93), scale(8), scale(8), 0, false);
		}else{
			// Hiding the window forgets the picked slot so a later callback has no stale target.
			picked = null;
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	/**
	 * @return x-th position of the item in the inventory, -1 if not present
	 */
	public int getItemX(Item item){
		// Compares by identity, not equals, so only the exact instance is found; the scan goes
		// column by column.
		for (int x = 0; x < inventory.length; x++) {
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item == item) {
					return x;
				}
			}
		}
		return -1;
	}
	
	/**
	 * @return y-th position of the item in the inventory, -1 if not present
	 */
	public int getItemY(Item item){
		for (int x = 0; x < inventory.length; x++) {
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item == item) {
					return y;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * @return The item at the given position in the inventory, null if there is none
	 */
	public Item getItem(int x, int y){
		// Out-of-range coordinates give null, the same as an empty slot.
		if (x >= 0 && x < inventory.length){
			if (y >= 0 && y < inventory[x].length) {
				return inventory[x][y].item;
			}
		}
		return null;
	}
	
	public Item getItem(String name){
		for (int x = 0; x < inventory.length; x++) {
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item != null) {
					// Matches the class's simple name exactly and returns the first hit, scanning
					// column by column.
					if (inventory[x][y].item.getClass().getSimpleName().equals(name)) {
						return inventory[x][y].item;
					}
				}
			}
		}
		return null;
	}

    public boolean isFullFor(Item item) {
		// Row-major scan. The inventory can still take the item if any slot is empty or any
		// stackable item there equals it. An empty grid returns false at once.
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item == null) {
					return false;
				}
				if (inventory[x][y].item.isStackable() && inventory[x][y].item.equals(item)){
					return false;
				}
			}
		}
		return true;
	}

	public boolean isFull() {
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item == null) {
					return false;
				}
			}
		}
		return true;
	}

    /**
	 * @return true - the item was added. false - no free slots
	 */
	public boolean addItemToInventory(Item item){
		// A stackable item merges its whole count into the first equal item, row by row; the
		// passed instance is not kept. Otherwise, or when nothing matches, the instance itself
		// goes into the first empty slot in row-major order.
		if (item.isStackable()) {
			for (int y = 0; y < inventory[0].length; ++y) {
				for (int x = 0; x < inventory.length; x++) {
					if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
						inventory[x][y].item.addToStack(item.getCount());
						return true;
					}
				}
			}
		}
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item == null) { inventory[x][y].item = item;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * @return true - all items were removed, false - not all items were removed because they were not present
	 */
	public boolean removeItem(Item item){
		// A positive count removes that many units across equal slots in row-major order, one
		// removeFromStack call at a time. A false result clears the slot, and any units still owed
		// come from the next equal slot. For a count of 3 against stacks of 2 and 5, the first
		// slot empties and the second keeps 4, judging by the stack calls used.
		int count = item.getCount();
		boolean success = true;

		if (count > 0) {
			for (int y = 0; y < inventory[0].length; ++y) {
				for (int x = 0; x < inventory.length; x++) {
					if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
						// the slot is emptied only when its stack runs out
						while (count > 0) {
							--count;
							if (!inventory[x][y].item.removeFromStack()) {
								inventory[x][y].item = null;
								break;
							}
						}
					}
				}
			}
		} else {
			// A count of zero or less clears the first equal slot whatever its stack size.
			for (int y = 0; y < inventory[0].length; ++y) {
				for (int x = 0; x < inventory.length; x++) {
					if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
						inventory[x][y].item = null;
						return true;
					}
				}
			}
		}

		// Any count left over means too few units were found, and the result is false.
		if (count != 0) {
			success = false;
		}

		return success;
	}
	
	/**
	 * @return true if the inventory holds at least as many items equal to the parameter as its count
	 */
	public boolean has(Item item){
		boolean has = false;
		int count = 0;
		// Sums stack counts over every equal slot, so two stacks of 2 satisfy an item whose count
		// is 3.
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
					count += inventory[x][y].item.getCount();
				}
			}
		}
		if (count >= item.getCount()) {
            has = true;
        }

		return has;
	}
	
	/**
	 * Counts how many items are in the inventory, which dont count the equipped items
	 * @return number of items in the inventory
	 */
	public int getCount(Item item){
		int count = 0;
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
					count += inventory[x][y].item.getCount();
				}
			}
		}
		return count;
	}
	
	/**
	 * Creates a new array and then fills it with Usable items in the inventory
	 * @return a array of usable items in inventory
	 */
	public Usable[] getUsableItems() {
		// Two passes: one counts to size the array exactly, and one fills it in row-major order.
		int count = 0;
		for (ItemSlot[] itemSlots : inventory) {
			for (ItemSlot itemSlot : itemSlots) {
				if (itemSlot.item != null && itemSlot.item instanceof Usable) {
					++count;
				}
			}
		}
		Usable[] usableItems = new Usable[count];
		count = 0;
		for (int y = 0; y < inventory[0].length; ++y) {
			for (int x = 0; x < inventory.length; x++) {
				if (inventory[x][y].item != null && inventory[x][y].item instanceof Usable) {
					usableItems[count] = (Usable)inventory[x][y].item;
					++count;
				}
			}
		}
		return usableItems;
	}

	/**
	 * The array contains unique items. Items of the same class are represented only by one
	 * item
	 * Creates a new array and then fills it with Usable items in the inventory
	 * @return a array of usable items in inventory
	 */
	public Usable[] getUniqueUsableItems() {
		// Deduplicates by simple class name in a sorted set, keeping the first of each class in
		// column-major order. The set is cleared between passes so the fill pass keeps the same
		// items the count pass counted.
		Set<String> uniqueItems = new TreeSet<>();
		int count = 0;

		for (ItemSlot[] itemSlots : inventory)
			for (ItemSlot itemSlot : itemSlots)
				if (itemSlot.item != null && itemSlot.item instanceof Usable &&
						!uniqueItems.contains(itemSlot.item.getClass().getSimpleName())) {
					uniqueItems.add(itemSlot.item.getClass().getSimpleName());
					++count;
				}
		uniqueItems.clear();
		Usable[] usableItems = new Usable[count];
		count = 0;
		for (ItemSlot[] itemSlots : inventory)
			for (ItemSlot itemSlot : itemSlots)
				if (itemSlot.item != null && itemSlot.item instanceof Usable &&
						!uniqueItems.contains(itemSlot.item.getClass().getSimpleName())) {
					uniqueItems.add(itemSlot.item.getClass().getSimpleName());
					usableItems[count] = (Usable) itemSlot.item;
					++count;
				}
		return usableItems;
	}

	public int getEquipmentStatModifier(Equipment.StatType type) {
		int modifier = 0;

		// instanceof is false for empty slots, so they add nothing. Each equipped item adds its
		// own modifier plus that of its enchant when it has one.
		for (ItemSlot itemSlot :
				equipmentSlots) {
			if (itemSlot.item instanceof Equipment) {
				Equipment item = (Equipment) itemSlot.item;
				modifier += item.getStatModifier(type);
				if (item.getEnchant() != null) {
					modifier += item.getEnchant().getStatModifier(type);
				}
			}
		}

		return modifier;
	}
	
	/**
	 * Returns the same shared array each time, refilled on each call; callers that keep it will
	 * see later changes.
	 */
	public Equipment[] getEquipment(){
		for (int i = 0; i < equipmentSlots.length; ++i) {
			if(equipmentSlots[i].item instanceof Equipment){
				tmpEquipment[i] = (Equipment)equipmentSlots[i].item;
			}else{
				tmpEquipment[i] = null;
			}
		}
		return tmpEquipment;
	}

	/**
	 * Returns the live grid, so changes through it affect the window.
	 */
	public ItemSlot[][] getItemSlots() {
		return inventory;
	}

	public ItemSlot[][] getInventory() {
		return inventory;
	}
	public ItemSlot[] getEquipmentSlots() {
		return equipmentSlots;
	}

	private void usePickedItem(){
		if (picked != null) {
			if (!player.isDead()) {
				if (picked.item != null){
					// Equipment picked from an equipment slot is unequipped into the backpack, or
					// dropped as a pickup at the hero's position when the backpack is full.
					// Equipment picked from the backpack is swapped with whatever occupies the
					// slot its getSlot() index names.
					if (picked.item instanceof Equipment) {
						// it is an equipment item
						boolean equip = true;
						for (ItemSlot item : equipmentSlots) {
							if (item == picked){
								equip = false;
								// Inventory slots never appear in equipmentSlots, so only an
								// equipment slot can match here.
								if (!addItemToInventory(item.item)) {
									// if the inventory is full, move that item on the ground
									engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), engineControls, item.item));
								}
								item.item = null;
							}
						}
						if (equip) {
							// it was not unequipped, so equip it
                            Equipment equipped = (Equipment) picked.item;
                            
							int position = ((Equipment) picked.item).getSlot().getIndex();
							Item tmp;
							/* switch inventory item with equipped item */
							tmp = picked.item;
							// The previously equipped item, or null, takes the backpack slot the
							// new item came from.
							if (equipmentSlots[position].item != null){
								picked.item = equipmentSlots[position].item;
							} else {
								picked.item = null;
							}
							equipmentSlots[position].item = tmp;

							GoogleAnalyticsHandler.getClient()
                                    .trackEvent("Equip",
                                    equipped.getSlot().toString(), equipped.getName(), 0L);
						}
						SoundData.playSound("equip", 1);
					}
					// The reference is taken before the slot may be cleared, so use() still gets
					// the item after its last unit is removed.
					if (picked.item instanceof Usable) {
						Usable item = (Usable) picked.item;
						if (!picked.item.removeFromStack()) {
							picked.item = null;
						}
						// otherwise, the object stays in the inventory
						
						item.use(player.getHero());
					}
				}
			}
		}
	}

	private void transmutePickedItem(){
		if (picked != null) {
			if (!player.isDead()) {
				if (picked.item != null){
					// Items with a negative transmute value cannot be transmuted; zero is allowed.
					if (picked.item.getTransmuteValue() >= 0){
						final int TRANSMUTE_COUNT = 1;
						// TRANSMUTE_COUNT is 1, so one unit is transmuted per press; the break
						// stops once the stack runs out.
						for (int i = 0; i < TRANSMUTE_COUNT; ++i) {
							GoogleAnalyticsHandler.getClient()
									.trackEvent("Item", "Transmute", picked.item.getName(),
											picked.item.getTransmuteValue());
							// Real gold rises now, while the shown total lags until the icon
							// lands. For a value of 5 the stats gain 5 at once and the counter
							// gains 5 when tick() removes the icon.
							statsPack.changeGold(picked.item.getTransmuteValue());
							// Flies from the slot's top-left to the coin icon, shrinking from 16
							// to 6 scaled units.
							flyingItems.add(new FlyingItem(
									new Vector2(getWindowTopLeftX() + picked.posx * sizeScale,
											getWindowTopLeftY() + picked.posy * sizeScale),
									new Vector2(posX(23), posY(94)),
									scale(16), scale(16),
									scale(6), scale(6),
									picked.item.getTransmuteValue(),
									picked.item.getTexture()));
							// A false result means the last unit is gone, so the slot is emptied.
							if (!picked.item.removeFromStack()) {
								picked.item = null;
								break;
							}
						}
					}
				}
			}
		}
	}

	public PersistenceData getPersistenceData() {
		PersistenceData data = new PersistenceData();

		// Arrays are sized from the live grid, so a later load passes the length checks in the
		// constructor.
		data.equipment = new String[equipmentSlots.length];
		for (int i = 0; i < equipmentSlots.length; ++i) {
			if (equipmentSlots[i].item != null) {
				data.equipment[i] = equipmentSlots[i].item.getClass().getName();
			}
		}

        data.inventory = new String[inventory.length][inventory[0].length];
		for(int x = 0; x < inventory.length; x++){
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item != null) {
					// Keys in the backpack are never saved and load back as empty slots; equipped
					// items are saved without this filter.
					if (inventory[x][y].item instanceof KeyOoze
							|| inventory[x][y].item instanceof KeyGold
							|| inventory[x][y].item instanceof KeySilver) {
						data.inventory[x][y] = null;
					} else {
						data.inventory[x][y] = inventory[x][y].item.getClass().getName();
					}
				}
			}
		}

		return data;
	}

	public PersistenceDataExtended getExtendedPersistenceData() {
		PersistenceDataExtended data = new PersistenceDataExtended();

		data.equipment = new PersistentItem[equipmentSlots.length];
		for (int i = 0; i < equipmentSlots.length; ++i) {
			if (equipmentSlots[i].item != null) {
                PersistentItem item = new PersistentItem();
                // Only items whose save returns true get an entry; the others stay null and are
                // rebuilt without extra data on load.
                if (equipmentSlots[i].item.save(item.data)) {
                    data.equipment[i] = item;
                }
			}
		}

        data.inventory = new PersistentItem[inventory.length][inventory[0].length];
		for(int x = 0; x < inventory.length; x++){
			for (int y = 0; y < inventory[x].length; ++y) {
				if (inventory[x][y].item != null) {
                    // Keys are left null here too, so the extended data lines up with
                    // getPersistenceData.
                    if (inventory[x][y].item instanceof KeyOoze
                            || inventory[x][y].item instanceof KeyGold
                            || inventory[x][y].item instanceof KeySilver) {
						// Do not save keys
                    } else {
                        PersistentItem item = new PersistentItem();
                        if (inventory[x][y].item.save(item.data)) {
                            data.inventory[x][y] = item;
                        }
                    }
				}
			}
		}

		return data;
	}
}
