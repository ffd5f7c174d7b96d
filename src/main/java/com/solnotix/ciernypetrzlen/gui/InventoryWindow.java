/*
 * Runs the player's inventory screen: four equipment slots and a six-by-four item grid, rebuilt in
 * the constructor from saved class names plus optional per-item key/value data, after which equal
 * stackable items are merged into single stacks. An input processor placed at the front of the
 * engine's multiplexer opens an InventoryPopup for the touched slot, and its callbacks equip,
 * unequip, use or transmute the item in the shared picked slot. Transmuting credits gold to the
 * StatsPack at once and spawns flying sprites that tick() moves along Bezier curves; their value
 * reaches the displayed gold only when they land. tick() also writes the summed equipment
 * modifiers into the StatsPack, and the two persistence getters produce the arrays the constructor
 * reads back, with key items left out.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.PickableItem;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Brick;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyGold;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyOoze;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeySilver;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Paper;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.popup.InventoryPopup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Relies on EngineUIWindow for player, engineControls, visible, sizeScale, the window size and its
 * top-left corner; dispose() must be called to detach the input processor this window installs.
 */
public class InventoryWindow extends EngineUIWindow implements Disposable {


	/**
	 * The constructor's slot position tables hold exactly this many entries, and equipping indexes
	 * equipmentSlots by the item's slot index.
	 */
	public static final int EQUIPMENT_SLOTS = 4;

	/**
	 * Shared by every MenuButton and created in the static initializer, so
	 * DrawableData.textureAtlas must be loaded before this class is first used.
	 */
	private static ManagedRegion textureButtonUp;
	private static ManagedRegion textureButtonDown;

	static {
		// Both regions are 48x14, the size MenuButton passes to GameButton; the pressed state
		// starts at y 15, one pixel below the released one.
		textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-inventory"), 197, 0,
		48, 14);
		textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-inventory"), 197, 15,
		48, 14);
	}

	/**
	 * Produces stores and manipulated with arrays of strings for savings player's inventory.
	 *
	 */
	public static class PersistenceData {
		/**
		 * Same indexing as equipmentSlots; the constructor creates each class through its
		 * no-argument constructor.
		 */
		public String[]	 equipment;	//class names of equipped items (empty slots are null)
		/**
		 * Indexed [x][y] like the grid; KeyOoze, KeyGold and KeySilver are written as null, so
		 * they are not restored on load.
		 */
		public String[][] inventory;	//class names of inventory items (transient items are null)
	}

	/**
	 * Filled by Item.save when saving and passed to Item.load when loading.
	 */
	public static class PersistentItem {
		public Map<String, String> data = new HashMap<String, String>();
	}

	/**
	 * Stores saved data of the items in player's inventory.
	 *
	 */
	public static class PersistenceDataExtended {
		/**
		 * Read only when its lengths match PersistenceData; an entry is also null when the item's
		 * save returned false.
		 */
		public PersistentItem[]	 equipment;	//saved data of equipped items (empty slots are null)
		public PersistentItem[][] inventory;	//saved data of inventory items (transient items are null)
	}

	/**
	 * Sprite that travels from a slot toward the gold icon along a quadratic Bezier curve while
	 * shrinking, carrying the gold value it adds to the display on arrival.
	 */
	private static class FlyingItem {
		/**
		 * The speed is picked at random between 15/900 and 15/630 per tick, so a flight lasts
		 * between 60 and 42 ticks.
		 */
		private static final float MAX_STEPPING = 15 / 900f;

		private static final float MIN_STEPPING = 15 / 630f;

		private float step = 0.0f;
		private Vector2 start;
		private Vector2 end;
		private int value;
		private float sizeX;
		private float sizeY;
		private float targetSizeX;
		private float targetSizeY;
		private TextureRegion itemTexture;
		private Vector2 curvePoint;
		private float steppingSpeed;

		private FlyingItem(Vector2 start, Vector2 end, float sizeX, float sizeY, float targetSizeX, float targetSizeY, int value,
			TextureRegion itemTexture) {
			this.start = start;
			this.end = end;
			this.value = value;
			this.sizeX = sizeX;
			this.sizeY = sizeY;
			this.targetSizeX = targetSizeX;
			this.targetSizeY = targetSizeY;
			this.itemTexture = itemTexture;

			// Generate point for Beziers curve.
			Vector2 perpendicularVector = end.cpy().sub(start);
			// Half the distance from start to end; this caps how far the curve may bow sideways.
			float len = perpendicularVector.len() / 2f;
			// The arguments are read after nor() has run, so (-y, x) is the unit direction turned
			// 90 degrees, then scaled by a random factor in [-1, 1] times half the distance.
			perpendicularVector.nor().set(-perpendicularVector.y, perpendicularVector.x).scl(MathUtils.random(-1f, 1f) * len);
			// Control point is the midpoint plus the sideways offset; for start (0,0), end (100,0)
			// and factor 0.4 the offset is (0,20), giving (50,20).
			curvePoint = end.cpy().sub(start).scl(0.5f);
			curvePoint.add(start).add(perpendicularVector);
			steppingSpeed = MathUtils.random(MIN_STEPPING, MAX_STEPPING);
		}

		public void tick() {
			step += steppingSpeed;
			// Clamped so render() stops exactly on end and remove() becomes true.
			if (step > 1) { step = 1.0f; }
		}

		public void render() {
			// Quadratic Bezier (1-t)^2*P0 + 2(1-t)t*P1 + t^2*P2; with the example above at step
			// 0.5, x = 0.5*50 + 0.25*100 = 50 and y = 0.5*20 = 10.
			float posX = (1 - step) * (1 - step) * start.x + (1 - step) * 2 * step * curvePoint.x + step * step * end.x;
			float posY = (1 - step) * (1 - step) * start.y + (1 - step) * 2 * step * curvePoint.y + step * step * end.y;
			// Size shrinks linearly with step; at sizeScale 2 it goes from 32 to 12, reaching 22
			// halfway.
			float newSizeX = sizeX - (step * (sizeX - targetSizeX));
			float newSizeY = sizeY - (step * (sizeY - targetSizeY));
			RenderUtils.blit(itemTexture, posX, posY, newSizeX, newSizeY, 0.0f, false);
		}

		/**
		 * True once the flight is complete; tick() then credits the value and drops the sprite.
		 */
		public boolean remove() {
			return step >= 1.0f;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Fixed 48x14 button that draws with the shared up and down regions.
	 */
	private static class MenuButton extends GameButton {

		public MenuButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 48, 14, text, callback);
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
	 * posx and posy are unscaled pixels from the window's top-left corner; render and hits both
	 * scale them by sizeScale, so each slot covers 16x16 unscaled pixels.
	 */
	protected class ItemSlot {

		public Item item = null;
		public int posx;
		public int posy;

		public ItemSlot(int posx, int posy) {
			super();
			this.posx = posx;
			this.posy = posy;
		}

		public void render() {
			if (item != null) {
				int newX = getWindowTopLeftX() + posx * sizeScale;
				int newY = getWindowTopLeftY() + posy * sizeScale;
				int size = sizeScale * 16;
				item.render(newX, newY, size);

				// The count is drawn twice, black one pixel lower-right beneath white, as a
				// shadow; single items show no count.
				if (item.getCount() > 1) {
					setFontScale();
					RenderUtils.blitText(item.getCount() + "x", newX + 1 + 16 * sizeScale, newY + 1 + 16 * sizeScale, Color.BLACK,
						RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
					RenderUtils.blitText(item.getCount() + "x", newX + 16 * sizeScale, newY + 16 * sizeScale, Color.WHITE,
						RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
				}
			}
		}

		public boolean hits(float x, float y) {
			int newX = getWindowTopLeftX() + posx * sizeScale;
			int newY = getWindowTopLeftY() + posy * sizeScale;
			int size = sizeScale * 16;
			// Strict comparisons, so a touch exactly on a slot edge misses it.
			return x > newX && x < newX + size && y > newY && y < newY + size;
		}
	}

	/**
	 * Popup for the last touched slot; a new one replaces it on each slot touch, disposing the
	 * previous one.
	 */
	private InventoryPopup popup;

	private ManagedRegion textureInventoryWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-inventory"), 0, 0, 196,
		82);

	private ButtonHandler handler = new ButtonHandler();

	/**
	 * Slot whose item the popup callbacks act on; cleared by renderUI while the window is hidden.
	 */
	private ItemSlot picked = null;
	/**
	 * Gold shown on screen; lags behind the StatsPack value while flying items are in the air and
	 * is resynced whenever visibility changes.
	 */
	private int goldShowed = 0;

	private ArrayList<FlyingItem> flyingItems = new ArrayList<FlyingItem>();

	private InputHandler inputHandler = new InputHandler();

	private StatsPack statsPack;

	// Data
	private ItemSlot[] equipmentSlots;
	/**
	 * The same array is returned by every call, so callers see its contents change on the next
	 * getEquipment call.
	 */
	private Equipment[] tmpEquipment;	//Temporary array returned by getEquipment().

	/**
	 * Indexed [x][y]: six columns by four rows.
	 */
	private ItemSlot[][] inventory;

	/**
	 * data may be null, giving empty slots; extendedData is optional and only used where its shape
	 * matches data.
	 */
	public InventoryWindow(Player player, Engine.Controls engineControls, PersistenceData data, PersistenceDataExtended extendedData) {
		super(player, engineControls, 196, 82);
		// Inserted at index 0 so this window sees input before processors added earlier.
		setInputHandler();
		statsPack = player.getStatsPack();

		// Init itemSlots
		int posx[] = new int[] { 6, 6, 64, 64 };
		// Slot index order: column x 6 then x 64, each with rows y 6 and 27.
		int posy[] = new int[] { 6, 27, 6, 27 };

		equipmentSlots = new ItemSlot[EQUIPMENT_SLOTS];
		for (int i = 0; i < EQUIPMENT_SLOTS; i++) {
			equipmentSlots[i] = new ItemSlot(posx[i], posy[i]);

			//LOADING
			// There is a class name on i position in data, suggesting that there is an item to load.
			if (data != null && data.equipment[i] != null) {
				try {
					// If creating or casting the instance fails, the slot stays empty; if only
					// load throws, the new item is kept in its default state.
					Class<?> clazz = Class.forName(data.equipment[i]);
					equipmentSlots[i].item = (Item) clazz.newInstance();

					//Try to load extended data (if suggested by passed values).
					if (extendedData != null && extendedData.equipment.length == data.equipment.length &&
						extendedData.equipment[i] != null) {
						equipmentSlots[i].item.load(extendedData.equipment[i].data);
					}
				} catch (Exception e) {
					//Something got wrong.
					//Print error
					System.err.println("Loading an item (" + data.equipment[i] + ") has failed.");
					e.printStackTrace(System.err);
				}
			}
		}

		//Initialize array for temporary holding of equipment.
		tmpEquipment = new Equipment[EQUIPMENT_SLOTS];

		// Slot (x,y) sits at (84 + 18x, 6 + 18y); the last one, (5,3), starts at (174,60) and ends
		// at 190, inside the 196-pixel window.
		int invPosX = 84;
		int invPosY = 6;
		int countX = 6;
		int countY = 4;
		final int delta = 18;

		inventory = new ItemSlot[countX][countY];
		for (int x = 0; x < countX; x++) {
			for (int y = 0; y < countY; y++) {
				inventory[x][y] = new ItemSlot(x * delta + invPosX, y * delta + invPosY);
				//LOADING
				//There is class name on correct position in the data array (and the array is not null).
				if (data != null) {
					//Slots missing in the saved data are skipped.
					try {
						// A saved grid smaller than six by four throws
						// ArrayIndexOutOfBoundsException here, caught by the outer handler, so
						// those slots stay empty.
						if (data.inventory[x][y] != null) {
							try {
								Class<?> clazz = Class.forName(data.inventory[x][y]);
								inventory[x][y].item = (Item) clazz.newInstance();

								//Try to load extended data (if suggested by passed values).
								if (extendedData != null && extendedData.inventory.length == data.inventory.length &&
									extendedData.inventory[x].length == data.inventory[x].length &&
									extendedData.inventory[x][y] != null) {
									inventory[x][y].item.load(extendedData.inventory[x][y].data);
								}
							} catch (Exception e) {
								//Something got wrong.
								//Print error
								System.err.println("Loading an item (" + data.inventory[x][y] + ") has failed.");
								e.printStackTrace(System.err);
								// Inventory load failures are also reported to the analytics
								// client, which the equipment path does not do.
								GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", e, false);
							}
						}
					} catch (ArrayIndexOutOfBoundsException e) {}
				}

			}
		}

		// The only button: clicking it hides the player's UI.
		handler.buttons.add(new MenuButton(this, 19, 61, "Resume Game", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				InventoryWindow.this.player.hideUI();
			}
		}));

		//Stack equal items
		HashMap<Item, Item> items = new HashMap<Item, Item>();
		//Map each item with itself, increment stack size in the process.
		for (int j = 0; j < inventory.length; j++) {
			// First pass: the first slot holding a given stackable item becomes the map key, and
			// every later slot equal to it by equals/hashCode calls addToStack() on that key once.
			for (int i = 0; i < inventory[j].length; i++) {
				//Add stackable items only.
				if (inventory[j][i].item != null && inventory[j][i].item.isStackable()) {
					Item item = inventory[j][i].item;
					// Example: three equal Paper slots; the first is stored, then receives
					// addToStack() twice.
					if (items.containsKey(item)) {
						items.get(item).addToStack();
					} else {
						items.put(item, item);
					}
				}
			}
		}
		//Remove duplicates of stacked items.
		HashSet<Item> setItems = new HashSet<Item>();
		// Second pass in the same scan order: the first occurrence, the one holding the merged
		// stack, is kept and later equal ones are cleared.
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item != null && inventory[j][i].item.isStackable()) {
					if (setItems.contains(inventory[j][i].item)) {
						inventory[j][i].item = null;	//Remove the Item, because it has been already set.
					} else {
						setItems.add(inventory[j][i].item);
					}
				}
			}
		}
		// The display starts equal to the real gold, so no flying items are pending.
		goldShowed = statsPack.getGold();	//Init gold showed in inventory.

	}

	/**
	 * Called by the constructor; dispose() removes the processor again.
	 */
	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean vis) {
		super.setVisibility(vis);
		//Clear mouse on hiding UI.
		if (!vis) {
			// On hiding, the button handler's mouse state is cleared and any popup hidden.
			handler.clearMouse();
		}
		if (popup != null && !vis) {
			popup.setVisibility(vis);
		}
		// Init gold.
		goldShowed = statsPack.getGold();
		// Dropping in-flight sprites loses nothing: their gold was already added to the StatsPack
		// at transmute time and goldShowed was just resynced.
		flyingItems.clear();
	}

	@Override
	public void tick() {
		// At first - update stat points from equipment.
		statsPack.setEquipmentPointsAttack(getEquipmentStatModifier(Equipment.StatType.ATTACK));
		// These updates run even while the window is hidden, so equipment bonuses reach the
		// StatsPack on every tick.
		statsPack.setEquipmentPointsDefense(getEquipmentStatModifier(Equipment.StatType.DEFENSE));
		statsPack.setEquipmentPointsVitality(getEquipmentStatModifier(Equipment.StatType.VITALITY));

		// Animation advances only while the window is visible and no popup is shown; otherwise the
		// sprites freeze in place.
		if (!(!visible || (popup != null && popup.isVisible()))) {

			// Tick all flying items.
			for (FlyingItem item : flyingItems) {
				item.tick();
			}

			// Remove the first finished one (only one is removed per tick)
			for (FlyingItem item : flyingItems) {
				// The break is required: removing from the list inside the for-each would make the
				// iterator throw on its next step.
				if (item.remove()) {
					goldShowed += item.getValue();
					flyingItems.remove(item);
					SoundData.playSound("transmute", 0.5f);
					break;
				}
			}
		}
	}

	@Override
	public void renderUI() {
		if (visible) {
			RenderUtils.blit(textureInventoryWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY
				* sizeScale, 0.0f, false);

			// Font scale must be set before the gold text is drawn.
			DrawableData.getCurrentFont().getData().setScale(sizeScale);

			// Gold amount at unscaled (68,53), left-aligned and vertically centred.
			RenderUtils.blitText(Integer.toString(goldShowed), getWindowTopLeftX() + 68 * sizeScale, getWindowTopLeftY() + 53
				* sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

			player.getHero().renderCharacter2D(getWindowTopLeftX() + 29 * sizeScale, getWindowTopLeftY() + 11 * sizeScale,
				28 * sizeScale);

			for (ItemSlot s : equipmentSlots) {
				s.render();
			}

			for (int j = 0; j < inventory.length; j++) {
				for (int i = 0; i < inventory[j].length; i++) {
					inventory[j][i].render();
				}
			}

			handler.render();

			// Sprites are hidden while a popup is visible, matching tick(), which freezes them
			// then.
			if (popup == null || !popup.isVisible()) {
				for (FlyingItem item : flyingItems) {
					item.render();
				}
			}

			// Draw gold amount icon.
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"), getWindowTopLeftX() + 18 * sizeScale,
				getWindowTopLeftY() + 49 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
			if (popup != null) {
				popup.renderUI();
			}
		} else {
			// Forgetting the picked slot makes popup callbacks that fire later return early.
			picked = null;
		}
	}

	@Override
	public void resize(int sizeX, int sizeY) {
		super.resize(sizeX, sizeY);
		if (popup != null) {
			popup.resize(sizeX, sizeY);
		}
	}

	@Override
	public void dispose() {
		// Without this the hidden window's processor would stay first in the multiplexer.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
		if (popup != null) {
			popup.dispose();
		}
	}

	/**
	 * Matches by reference, returning the column of the first slot holding this exact instance, or
	 * -1; passing null finds the first empty slot.
	 */
	public int getItemX(Item item) {
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item == item) {
					return j;
				}
			}
		}
		return -1;
	}

	/**
	 * Same scan as getItemX but returns the row.
	 */
	public int getItemY(Item item) {
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item == item) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * No bounds check: x must be 0 to 5 and y 0 to 3.
	 */
	public Item getItem(int x, int y) {
		return inventory[x][y].item;
	}

	/**
	 * Returns the first item whose class' simple name equals the given param.
	 *
	 * @param simpleClassName Simple name of associated class.
	 *
	 * @return First found Item or null.
	 */
	public Item getItem(String simpleClassName) {
		// Scans column by column and compares simple class names, so equal-named classes in
		// different packages match.
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item != null && inventory[j][i].item.getClass().getSimpleName().equals(simpleClassName)) {
					return inventory[j][i].item;
				}
			}
		}
		return null;
	}

	/**
	 * Checks if there is enough space or Item is stackable item of associated with same class.
	 *
	 * @param item Item to check.
	 *
	 * @return True if there is no space, false otherwise.
	 */
	public boolean isFullFor(Item item) {
		boolean result = false;
		// Row-major scan, the order addItemToInventory fills in; returns false at the first empty
		// slot or the first stackable item equal to the argument.
		for (int j = 0; j < inventory[0].length; j++) {
			for (int i = 0; i < inventory.length; i++) {
				if (inventory[i][j].item == null || (inventory[i][j].item.isStackable() && inventory[i][j].item.equals(item))) {
					return result;
				}
			}
		}
		return true;
	}

	/**
	 * Tries to add given item to the inventory.
	 *
	 * @param item Item to process (must be != null).
	 *
	 * @return True if there is enough space in the inventory. False otherwise.
	 */
	public boolean addItemToInventory(Item item) {
		// A stackable item is merged into the first equal slot, adding its whole count; otherwise
		// it goes into the first empty slot in row order; false only when neither exists.
		boolean added = true;
		if (item.isStackable()) {
			for (int j = 0; j < inventory[0].length; j++) {
				for (int i = 0; i < inventory.length; i++) {
					if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
						inventory[i][j].item.addToStack(item.getCount());
						return added;
					}
				}
			}
		}
		for (int j = 0; j < inventory[0].length; j++) {
			for (int i = 0; i < inventory.length; i++) {
				if (inventory[i][j].item == null) {
					inventory[i][j].item = item;
					return added;
				}
			}
		}
		return !added;
	}

	public boolean removeItem(Item item) {
		boolean removed = true;
		int left = item.getCount();
		// A count of zero or less clears the first equal slot entirely; the method then returns
		// true only if the count was exactly zero.
		if (left <= 0) {
			for (int j = 0; j < inventory[0].length; j++) {
				for (int i = 0; i < inventory.length; i++) {
					if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
						inventory[i][j].item = null;
						return removed;
					}
				}
			}
		} else {
			// Each removeFromStack call uses up one unit; when it returns false the slot is
			// cleared and the scan moves to the next equal slot.
			for (int j = 0; j < inventory[0].length; j++) {
				itemloop:
				for (int i = 0; i < inventory.length; i++) {
					if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
						while (left > 0) {
							--left;
							if (!inventory[i][j].item.removeFromStack()) {	//Stack is empty.
								inventory[i][j].item = null;
								continue itemloop;
							}
						}
					}
				}
			}
		}
		// True only if all requested units were taken; on a shortage the units already removed are
		// not restored.
		return left == 0;
	}

	/**
	 * Check it inventory contains associated item.<br>
	 * 1)Checks valid positions in the inventory<br>
	 * 2)Checks @code{.equals(Object other)} of the items to be the same.<br>
	 * 3)Compares stack values.<br>
	 *
	 * @param item Item to look for
	 *
	 * @return True if the inventory has min. equals value as stack of @code{item}.
	 */
	public boolean has(Item item) {
		// Sums counts over every equal slot, so stacks of 2 and 3 satisfy a request for 4.
		boolean enough = false;
		int count = 0;
		for (int j = 0; j < inventory[0].length; j++) {
			for (int i = 0; i < inventory.length; i++) {
				if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
					count += inventory[i][j].item.getCount();
				}
			}
		}

		return (count >= item.getCount()) ? true : enough;
	}

	/**
	 * Returns Array of all non-null usable items in the inventory.
	 *
	 * @return Array of the Usable items
	 */
	public Usable[] getUsableItems() {
		// First pass counts so the array is sized exactly; the second fills it column by column.
		int count = 0;
		for (ItemSlot[] row : inventory) {
			for (ItemSlot i : row) {
				if (i.item != null && i.item instanceof Usable) {
					count++;
				}
			}
		}

		Usable[] out = new Usable[count];
		int index = 0;
		for (ItemSlot[] row : inventory) {
			for (ItemSlot i : row) {
				if (i.item != null && i.item instanceof Usable) {
					out[index++] = (Usable) i.item;
				}
			}
		}
		return out;
	}

	/**
	 * Returns Array of unique, non-null usable items in the inventory.
	 *
	 * @return Array of the Usable items
	 */
	public Usable[] getUniqueUsableItems() {
		// Uniqueness is by simple class name, not equals; the first item of each class, column by
		// column, is kept.
		Set<String> visited = new TreeSet<String>();
		int count = 0;
		for (ItemSlot[] row : inventory) {
			for (ItemSlot i : row) {
				if (i.item != null && i.item instanceof Usable) {
					if (!visited.contains(i.item.getClass().getSimpleName())) {
						visited.add(i.item.getClass().getSimpleName());
						count++;
					}
				}
			}
		}

		visited.clear();
		Usable[] out = new Usable[count];
		int index = 0;
		for (ItemSlot[] row : inventory) {
			for (ItemSlot i : row) {
				if (i.item != null && i.item instanceof Usable) {
					if (!visited.contains(i.item.getClass().getSimpleName())) {
						visited.add(i.item.getClass().getSimpleName());
						out[index++] = (Usable) i.item;
					}
				}
			}
		}
		return out;
	}

	/**
	 * Gets equipment modificator from equipped items.
	 *
	 * @param type Type of stat to get.
	 *
	 * @return Value of modifier.
	 */
	public int getEquipmentStatModifier(Equipment.StatType type) {
		int modifier = 0;

		// instanceof is false for empty slots, so only equipped Equipment adds its base and
		// enchant modifiers.
		for (ItemSlot i : equipmentSlots) {
			if (i.item instanceof Equipment) {
				Equipment e = (Equipment) i.item;
				modifier += e.getStatModifier(type);
				if (e.getEnchant() != null) {
					modifier += e.getEnchant().getStatModifier(type);
				}
			}
		}
		return modifier;
	}

	/**
	 * Fills the temporary array with the equipped items.
	 *
	 * @return Equipment list.
	 */
	public Equipment[] getEquipment() {
		// Every entry is rewritten, so slots emptied since the last call read null.
		for (int i = 0; i < equipmentSlots.length; i++) {
			//Find equipment.
			if (equipmentSlots[i].item instanceof Equipment) {
				tmpEquipment[i] = (Equipment) equipmentSlots[i].item;
			} else {
				tmpEquipment[i] = null;	// No equipment found.
			}
		}
		return tmpEquipment;
	}

	public PersistenceData getPersistenceData() {
		PersistenceData out = new PersistenceData();
		out.equipment = new String[equipmentSlots.length];
		for (int i = 0; i < equipmentSlots.length; i++) {
			if (equipmentSlots[i].item != null) {
				// Fully qualified names so the constructor's Class.forName can find them.
				out.equipment[i] = equipmentSlots[i].item.getClass().getName();
			}
		}

		// Shaped like the grid, [6][4].
		out.inventory = new String[inventory.length][inventory[0].length];
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item != null) {
					if (inventory[j][i].item instanceof KeyOoze || inventory[j][i].item instanceof KeyGold ||
						inventory[j][i].item instanceof KeySilver) {
						out.inventory[j][i] = null;
					} else {
						out.inventory[j][i] = inventory[j][i].item.getClass().getName();
					}
				}
			}
		}
		return out;
	}

	/**
	 * Get persistence data for all items which support this feature.
	 *
	 * @return The extended persistence data.
	 */
	public PersistenceDataExtended getExtendedPersistenceData() {
		PersistenceDataExtended out = new PersistenceDataExtended();
		out.equipment = new PersistentItem[equipmentSlots.length];
		for (int i = 0; i < equipmentSlots.length; i++) {
			if (equipmentSlots[i].item != null) {
				PersistentItem item = new PersistentItem();
				// An entry is stored only when save reports it wrote data.
				if (equipmentSlots[i].item.save(item.data)) {
					out.equipment[i] = item;
				}
			}
		}

		out.inventory = new PersistentItem[inventory.length][inventory[0].length];
		for (int j = 0; j < inventory.length; j++) {
			for (int i = 0; i < inventory[j].length; i++) {
				if (inventory[j][i].item != null) {
					if (!(inventory[j][i].item instanceof KeyOoze || inventory[j][i].item instanceof KeyGold ||
						inventory[j][i].item instanceof KeySilver)) {
						PersistentItem item = new PersistentItem();
						if (inventory[j][i].item.save(item.data)) {
							out.inventory[j][i] = item;
						}
					}
				}
			}
		}
		return out;
	}

	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// While visible, every touch is consumed (returns true), so processors behind it
			// receive none.
			if (visible) {
				boolean unequip = false;
				ItemSlot hit = null;
				//Find the touched slot.
				for (ItemSlot s : equipmentSlots) {
					// Equipment slots, x 6 to 22 and 64 to 80, never overlap grid slots starting
					// at x 84, so at most one slot is hit.
					if (s.hits(screenX, screenY)) {
						if (s.item != null) {
							hit = s;
							unequip = true;
						}
					}
				}
				for (int j = 0; j < inventory.length; j++) {
					for (int i = 0; i < inventory[j].length; i++) {
						if (inventory[j][i].hits(screenX, screenY) && inventory[j][i].item != null) {
							hit = inventory[j][i];
						}
					}
				}
				if (hit != null) {
					picked = hit;
					if (popup != null) {
						popup.dispose();
					}
					popup = new InventoryPopup(player, engineControls, picked.item, unequip, new InventoryPopup.Callback() {

						@Override
						public void use() {
							// picked may be null if the window was hidden after the popup opened.
							if (picked == null || player.isDead()) {
								return;
							}
							if (picked.item != null) {
								if (picked.item instanceof Equipment) {
									//Equip picked item. Swap equipment, check all items.
									boolean equip = true;
									// If the picked slot is an equipment slot, its item returns to
									// the grid or, when full, is dropped as a PickableItem at the
									// hero's position, and no equip follows.
									for (ItemSlot s : equipmentSlots) {
										//Unequip item.
										if (s == picked) {
											//Try to add the item to the inventory. If there is not enough space, drop it.
											if (!addItemToInventory(s.item)) {
												engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(),
													s.item, engineControls));
											}
											s.item = null;
											equip = false;
										}
									}
									if (equip) {
										Equipment eq = (Equipment) picked.item;
										// Otherwise the item swaps with whatever occupies its
										// target slot; equipping from (2,1) over a worn item puts
										// the worn one into (2,1).
										int slotIndex = eq.getSlot().getIndex();
										//Equip item.
										//Swap items.
										Item setItem = picked.item;
										if (equipmentSlots[slotIndex].item != null) {
											picked.item = equipmentSlots[slotIndex].item;
										} else {
											picked.item = null;
										}
										equipmentSlots[slotIndex].item = setItem;
										//Analytics
										GoogleAnalyticsHandler.getClient().trackEvent("Equip", eq.getSlot().toString(),
											eq.getName(), 0L);
									}
									SoundData.playSound("equip", 1.0f);
								}
								// One unit is applied to the hero and taken from the stack; the
								// slot empties when removeFromStack returns false.
								if (picked.item instanceof Usable) {
									((Usable) picked.item).use(player.getHero());
									if (!picked.item.removeFromStack()) {
										picked.item = null;
									}
								}
							}
						}

						@Override
						public void transmute() {
							// A negative transmute value marks items that cannot be transmuted.
							if (picked == null || player.isDead() || picked.item == null || picked.item.getTransmuteValue() < 0) {
								return;
							}
							//Set number of transmutes.
							int count = 1;
							// Brick and Paper transmute their whole stack, other items one unit; a
							// stack of 3 worth 2 each adds 6 gold at once and spawns three sprites
							// worth 2.
							if (picked.item instanceof Brick || picked.item instanceof Paper) {
								count = picked.item.getCount();
							}
							for (int i = 0; i < count; i++) {
								GoogleAnalyticsHandler.getClient().trackEvent("Item", "Transmute", picked.item.getName(),
									picked.item.getTransmuteValue());
								statsPack.changeGold(picked.item.getTransmuteValue());
								// Flies from the slot's corner to (19,50), inside the 8x8 coin
								// icon drawn at (18,49), shrinking from 16 to 6 unscaled pixels.
								flyingItems.add(new FlyingItem(
									new Vector2(getWindowTopLeftX() + picked.posx * sizeScale, getWindowTopLeftY() + picked.posy *
										sizeScale),
									new Vector2(getWindowTopLeftX() + 19 * sizeScale, getWindowTopLeftY() + 50 * sizeScale),
									16 * sizeScale, 16 * sizeScale, 6 * sizeScale, 6 * sizeScale, picked.item.getTransmuteValue(),
									picked.item.getTexture()));
								if (!picked.item.removeFromStack()) {
									picked.item = null;
									break;
								}
							}
						}
					});
				} else {
					// Touches on no filled slot go to the button handler, which holds the Resume
					// button.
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

		@Override
		public boolean keyDown(int keycode) {
			if (visible) {
				// Escape or Back only closes a visible popup; otherwise false is returned so later
				// processors receive the key.
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
					if (popup != null && popup.isVisible()) {
						popup.setVisibility(false);
						return true;
					}
				}
			}
			return false;
		}
	}

}
