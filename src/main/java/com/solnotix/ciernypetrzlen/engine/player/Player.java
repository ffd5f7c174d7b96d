/*
 * Connects the player's hero entity to input, the in-game windows, saved progress and analytics.
 * The constructor restores stats, inventory, action bar and crafting data from PersistentData,
 * spawns the hero and puts its own input processors at the front of the engine's input
 * multiplexer. Each frame, tick resolves a pending spell, pulls nearby pickables toward the hero,
 * checks the returning-user reward and death, and moves the camera. tickUI updates the windows and
 * the ad overlay, counts play time and saves periodically. The show methods swap which window is
 * visible and pause the game, hideUI restores the HUD and resumes, and setLevelAndSaveExit writes
 * all state back before the engine reloads.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.IDObject;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Interactable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableEntity;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.persistence.CraftingPersistence;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Stick;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.PersistentBuff;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.CraftItemTutorial;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.EquipItemTutorial;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.AdInProgressWindow;
import com.solnotix.ciernypetrzlen.gui.CharacterUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.CraftingRecipesUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.CraftingStatusUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.GameMenuWindow;
import com.solnotix.ciernypetrzlen.gui.HeroDeadWindow;
import com.solnotix.ciernypetrzlen.gui.InventoryUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.ReturningUserRewardWindow;
import com.solnotix.ciernypetrzlen.gui.SupportUsUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.TargetInfo;
import com.solnotix.ciernypetrzlen.gui.UnifiedWindow;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.Calendar;

public class Player extends IDObject implements Disposable{
	/**
	 * Number of isNewItem calls that pickedItemUp stays true after a pickup.
	 */
	private static final int HIGHLIGHT_TIME = 300;
	/**
	 * Number of tickUI calls between automatic saves.
	 */
	protected static final int PERSIST_SAVE_DAT_INTERVAL = 600;
	/**
	 * 90*60 = 5400 tickUI calls must pass before opening the inventory or character window may
	 * request an interstitial ad.
	 */
	protected static final int TICKS_FOR_INTERSTITIAL_SHOW = 90*60;

	/**
	 * Static, so the count carries over across Player instances and is reset only when an
	 * interstitial check passes.
	 */
	protected static int interstitialTicks = 0;
	
	/**
	 * Shared scratch vector; touchDown and tick overwrite it before every use, so it carries no
	 * value between calls.
	 */
	protected final static Vector2 tmp = new Vector2();
	
	protected static final float PICKABLE_ITEM_MAGNET_RANGE = 3f; //range from hero where he will attract pickable items
	protected static final float PICKABLE_ITEM_PICKUP_RANGE = 0.1f; //how close to hero the pickup item has to be for automatic pickup
	/**
	 * Base step factor for the magnet pull in tick, scaled up as an item gets closer to the hero.
	 */
	protected static final float PICKABLE_ITEM_MAGNET_SPEED = 0.025f;
	
	/**
	 * Read by tickUI every frame to show or hide the ad overlay window.
	 */
	private static boolean AD_IN_PROGRESS = false;
	/**
	 * Counts ads started through setAdInProgress(true) and is never reset.
	 */
	private static int AD_SHOWN_TIMES = 0;
	
	protected Engine.Controls engineControls;
	
	protected TextEffectManager textEffectManager;
	
	protected float minZoom;
	protected float maxZoom;
	/**
	 * currentInitialDistance identifies the current pinch gesture, and lastDistance holds the
	 * finger distance seen at the previous zoom event.
	 */
	protected float currentInitialDistance;
	protected float lastDistance;

	/**
	 * One-shot flag so the saved camera height is applied only on the first tick.
	 */
	private boolean cameraZoomFromSaveSet = false;
	
	protected StatsPack statsPack;
	protected SpellsPack spellsPack;
	
	protected Hero hero;
	protected InputHandler inputHandler;
	protected GestureDetector gestureDetector;
	protected CraftingCore craftingCore;
	protected UnifiedWindow unifiedWindow;
	protected InventoryUnifiedWindow inventoryUnifiedWindow;
	protected ActionBar actionBar;
	protected TargetInfo targetInfo;
	protected GameMenuWindow gameMenuWindow;
	protected HeroDeadWindow heroDeadWindow;
	protected AdInProgressWindow adInProgressWindow;
	protected ReturningUserRewardWindow returningUserRewardWindow;
	protected TutorialManager tutorialManager;

	/**
	 * Reused target for ray-ground intersections; the plane has an up normal at distance 0, so it
	 * is the ground y = 0.
	 */
	protected final Vector3 intersection = new Vector3();
	protected final Plane plane = new Plane(new Vector3(0, 1, 0), 0);

	/**
	 * Spell waiting to be cast, set by castSpell and consumed by touchDown for POSITION spells or
	 * by tick for SELF and TARGET spells.
	 */
	protected Spell spell = null;
	/**
	 * Only one yell text is kept; a new one destroys the previous one first.
	 */
	protected YellText currentYell = null;
	/**
	 * Counts isNewItem calls since the last pickup.
	 */
	private int highlightNewItem = 0;
	
	protected boolean leveledUp = false;
	protected boolean pickedItemUp = false;
	
	/**
	 * Makes onHeroDeathEvent fire once per death; tick clears it again while the hero is alive.
	 */
	private boolean onHeroDeathEventCalled = false;
	
	/**
	 * lastTime is the timestamp of the previous tickUI call, timeSpent is the play time counted on
	 * this level, and ticksOccured counts toward the next save.
	 */
	private long lastTime = 0;
	private long timeSpent = 0;
	private int ticksOccured = 0;
	
	/**
	 * A true call sets the flag and counts the ad. A false call clears it unless the count is 2 or
	 * a multiple of 5. For example, after the third ad the flag clears, and after the tenth it
	 * stays on until setAdInProgressOverride(false) or until a later ad ends on a count that
	 * matches neither rule.
	 */
	public static void setAdInProgress(boolean isAdInProgress){
		if(isAdInProgress){
			AD_IN_PROGRESS = true;
			AD_SHOWN_TIMES++;
		}else{
			if(AD_SHOWN_TIMES != 2 && AD_SHOWN_TIMES%5 != 0) // the ad notice stays on after the second and every fifth ad shown
				AD_IN_PROGRESS = false;
		}

	}
	
	/**
	 * Sets the flag directly and leaves AD_SHOWN_TIMES unchanged.
	 */
	public static void setAdInProgressOverride(boolean isAdInProgress){
		AD_IN_PROGRESS = isAdInProgress;
	}

	/**
	 * Inserted at index 0 of the engine's input multiplexer, so it sees events before processors
	 * added earlier; returning true stops the event there.
	 */
	protected class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown (int keycode) {
			// E closes the inventory when it is showing, or opens it when no unified window is up.
			// It is ignored while the game menu is open or the hero is dead.
			if(keycode == Keys.E && (!unifiedWindow.isVisible() || inventoryUnifiedWindow.isVisible()) && !(gameMenuWindow.isVisible()) && !isDead()){
				if(inventoryUnifiedWindow.isVisible()){
					hideUI();
				} else {
					showInventory();
				}
			}

			// W closes whatever unified window is showing, or opens the character window. It is
			// ignored while the inventory, the game menu or death blocks it.
			if(keycode == Keys.W && !inventoryUnifiedWindow.isVisible() && !(gameMenuWindow.isVisible()) && !isDead()){
				if(unifiedWindow.isVisible()){
					hideUI();
				}else{
					showCharacter();
				}
			}

			// Escape or Back closes any open unified, inventory or menu window, otherwise opens
			// the game menu; this check does not look at death.
			if(keycode == Keys.ESCAPE || keycode == Keys.BACK){
				if(unifiedWindow.isVisible() || inventoryUnifiedWindow.isVisible() || gameMenuWindow.isVisible()){
					hideUI();
				} else {
					showGameMenu();
				}
			}

			// On desktop, M runs a full ad start/end pair, so the overlay appears on the 2nd press
			// and on every 5th press.
			if (keycode == Keys.M && Gdx.app.getType() == Application.ApplicationType.Desktop) {
				setAdInProgress(true);
				setAdInProgress(false);
			}

          	// Key events are always passed on to later processors.
          	return false;
		}

		@Override
		public boolean keyUp (int keycode) {
			return false;
		}

		@Override
		public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		    // While a window is open or the hero is dead, touches are left unconsumed so the other
		    // processors can handle them.
		    if (inventoryUnifiedWindow.isVisible() || unifiedWindow.isVisible() || gameMenuWindow.isVisible() || hero.isDead())
		        return false;

			// A POSITION spell takes the tap's point on the ground plane, using world x and z as
			// the 2D target. Either way the spell is cleared after one tap, and an out-of-range
			// tap costs no mana.
			if(spell != null && spell.getType() == Spell.Type.POSITION){
				Ray ray = engineControls.getCamera().getPickRay(screenX, screenY);
				Intersector.intersectRayPlane(ray, plane, intersection);
				
				tmp.set(intersection.x, intersection.z);
				if(spell.inRange(hero.getPosition(), tmp)){
					spell.cast(engineControls, hero, tmp);
					hero.changeMana(-spell.getManaCost());
					hero.onSpellCast();
					spell = null;
				}else{
					actionBar.setMessage(Localization.get().get("player-actionbar-not-in-range"));
					spell = null;
				}
				
				// Runs on both branches, so the position prompt goes away whether or not the cast
				// happened.
				actionBar.clearMessageTypePositionMessage();
			}else{
				//lets check if we point to interactable
				Vector3 cameraPosition = engineControls.getCamera().position;
				// This ray uses the pointer position read from Gdx.input, while the move ray below
				// uses the event's screenX and screenY.
				Ray ray = engineControls.getCamera().getPickRay(Gdx.input.getX(), Gdx.input.getY());
				// A hit on an interactable makes it the hero's target; only when nothing is hit
				// does the tap become a move order.
				Interactable intersectedInteractable = engineControls.getEntityManager().getClosestInteractableIntersected(cameraPosition, ray, hero);
				
				if(intersectedInteractable != null){
					hero.setTargetInteractable(intersectedInteractable);
				}else{
					//user just wants to move to location
					Ray pickRay = engineControls.getCamera().getPickRay(screenX, screenY);
					Intersector.intersectRayPlane(pickRay, plane, intersection);
					hero.setTargetPosition(new Vector2(intersection.x, intersection.z));
				}
			}

			// The touch is consumed whenever no window is open and the hero is alive.
			return true;
		}

		@Override
		public boolean touchUp (int screenX, int screenY, int pointer, int button) {
			// touchUp and touchDragged are consumed only while no window is open, so open windows
			// receive them.
			return (!inventoryUnifiedWindow.isVisible() && !unifiedWindow.isVisible() && !gameMenuWindow.isVisible());
		}

		@Override
		public boolean touchDragged (int screenX, int screenY, int pointer) {
            return (!inventoryUnifiedWindow.isVisible() && !unifiedWindow.isVisible() && !gameMenuWindow.isVisible());
		}

		@Override
		public boolean scrolled (float amountX, float amount) {
			// The scroll amount is added straight to the camera height, so positive amounts raise
			// the camera and zoom out.
			if (!inventoryUnifiedWindow.isVisible() && !unifiedWindow.isVisible() && !gameMenuWindow.isVisible()) {
				zoomCamera(amount);
				return true;
			} else {
				return false;
			}
		}

	}
	
	/**
	 * Turns a two-finger pinch into camera height changes through zoomCamera.
	 */
	protected class GestureHandler extends GestureDetector.GestureAdapter{

		@Override
		public boolean zoom (float initialDistance, float distance) {
            if (!inventoryUnifiedWindow.isVisible() && !unifiedWindow.isVisible() && !gameMenuWindow.isVisible() && !isDead()) {
				// A different initialDistance marks a new pinch, so lastDistance is reset to it
				// and the zoom does not jump by the gap to the previous gesture.
				if (currentInitialDistance != initialDistance) {
					currentInitialDistance = initialDistance;
					lastDistance = initialDistance;
				}
				// Zoom is taken from the ratio between frames. For example, lastDistance 200 and
				// distance 220 give delta 1.1 and zoomCamera(-0.2), which lowers the camera by 0.2
				// (zoom in); fingers moving closer raise it.
				float delta = distance / lastDistance;

				zoomCamera((1f - delta) * 2);
				lastDistance = distance;

				// The hero's move target is cleared on every pinch step.
				hero.setTargetPosition(null);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Order matters here: spellsPack is built from statsPack, the hero needs statsPack and the
	 * level spawn point, and the windows are built after the hero and craftingCore exist. Saved
	 * health and mana are applied only when positive, so a stored 0 leaves the Hero's own starting
	 * values.
	 */
	public Player(Engine.Controls engineControls){
		this.engineControls = engineControls;
		textEffectManager = new TextEffectManager();
		
		//constants
		minZoom = 3;
		maxZoom = 10;
		
		PersistentData pd = PersistentData.get();
		
		//stats pack must always be created - if not loaded, we take a new instance
		boolean newPersistentData = false;
		if(pd.statsPack != null){
			// The loaded stats are taken via copy(); pd.statsPack is replaced by this instance
			// only in setLevelAndSaveExit.
			statsPack = pd.statsPack.copy();
		}else{
			statsPack = new StatsPack();
			newPersistentData = true;
		}
		
		// The flag tells SpellsPack whether the stats were freshly created rather than loaded.
		spellsPack = new SpellsPack(statsPack, newPersistentData);
		
		hero = new Hero(engineControls.getLevel().getSpawnPoint().cpy(), 1, statsPack, engineControls);
		if(statsPack.getCurrentHealth() > 0)
			hero.setHealth(statsPack.getCurrentHealth());
		if(statsPack.getCurrentMana() > 0)
			hero.setMana(statsPack.getCurrentMana());
		
		//lets load persisted buffs
		for(PersistentBuff persistentBuff : statsPack.getBuffs()){
			// Each saved buff is rebuilt as a live Buff bound to the new hero.
			hero.addBuff(Buff.loadBuff(persistentBuff, hero, engineControls));
		}

		hero.setActionListener(new Unit.ActionListener() {

			// A damage of 0 shows "absorbed". The text sits at the target's x on the ground, one
			// unit toward negative z, so a target at (4, 7) gets text at (4, 0, 6).
			private void createMessage(int damage, Attackable target, Color c){
				String msg = damage + "";
				if(damage == 0)
					msg = "absorbed";
				
				Vector3 pos = new Vector3();
				Vector2 targetPos = target.getPosition();
				pos.set(targetPos.x, 0f, targetPos.y-1f);

				textEffectManager.addTextEffect(new DamageText(engineControls, pos.cpy(), msg , c));
			}

			@Override
			public void damageDealtAttack(int damage, Attackable target) {
				createMessage(damage, target, Color.WHITE);
			}

			@Override
			public void damageDealtEnchant(int damage, Attackable target) {
				createMessage(damage, target, Color.CYAN);
			}

			// Damage the hero receives produces no text.
			@Override
			public void damageRecieved(int damage, Attackable target) {
			}

			@Override
			public void damageDealtSpell(int damage, Attackable target) {
				createMessage(damage, target, Color.YELLOW);
			}
			
		});
		
		engineControls.addEntity(hero);

		inputHandler = new InputHandler();
		// Both processors are inserted at index 0, and gestureDetector goes in second, so it ends
		// up ahead of inputHandler.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
		gestureDetector = new GestureDetector(new GestureHandler());
		engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);
		
		// Crafting state is restored from the saved crafting data.
		craftingCore = new CraftingCore(pd.craftingData);

		// The factory supplies a character window as the unified window's default fragment.
		unifiedWindow = new UnifiedWindow(this, engineControls, new UnifiedWindow.DefaultFragmentFactory() {
			@Override
			public UnifiedWindow.Fragment getDefaultFragment(UnifiedWindow parent, Player player, Engine.Controls controls) {
				return new CharacterUnifiedWindow(parent, player, engineControls);
			}
		});

		// The inventory is a fragment of unifiedWindow and is restored from both the basic and the
		// extended saved inventory data.
		inventoryUnifiedWindow = new InventoryUnifiedWindow(unifiedWindow, this, engineControls, pd.invetoryData, pd.inventoryDataExtended);

		actionBar = new ActionBar(this, engineControls, pd.actionBarData);
		targetInfo = new TargetInfo(this, engineControls);

		// The HUD action bar starts out visible.
		actionBar.setVisibility(true);

		gameMenuWindow = new GameMenuWindow(this, engineControls);
		heroDeadWindow = new HeroDeadWindow(this, engineControls);
		adInProgressWindow = new AdInProgressWindow(this, engineControls);
		returningUserRewardWindow = new ReturningUserRewardWindow(this, engineControls);

		tutorialManager = new TutorialManager(engineControls, this);
		
		// Starting point for the play-time accounting in tickUI.
		lastTime = System.currentTimeMillis();
	}

	/**
	 * Re-inserts both input processors at the front and re-binds input for unifiedWindow and
	 * actionBar. It builds new targetInfo, menu, death, ad and reward windows but keeps the hero,
	 * inventory, action bar and crafting state. It ends on the game menu, which pauses the game.
	 */
	public void reload(){ //use after engine reload to bring back those who needs to be focused (input multiplexer, windows ...)
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
		engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);
		unifiedWindow.setInputHandler();
		actionBar.setInputHandler();

		targetInfo = new TargetInfo(this, engineControls);
		gameMenuWindow = new GameMenuWindow(this, engineControls);
		heroDeadWindow = new HeroDeadWindow(this, engineControls);
		adInProgressWindow = new AdInProgressWindow(this, engineControls);
		returningUserRewardWindow = new ReturningUserRewardWindow(this, engineControls);
		
		tutorialManager.reload();

		showGameMenu();
	}

	/**
	 * Removes both input processors and disposes the windows and tutorial manager.
	 */
	public void dispose(){
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
		engineControls.getInputMultiplexer().removeProcessor(gestureDetector);
		unifiedWindow.dispose();
		actionBar.dispose();
		targetInfo.dispose();
		gameMenuWindow.dispose();
		heroDeadWindow.dispose();
		adInProgressWindow.dispose();
		returningUserRewardWindow.dispose();
		tutorialManager.dispose();
	}

	/**
	 * While the hero is alive, this resolves spells, pickups and the returning-user reward. Once
	 * the hero is dead it waits for the death particles to finish before firing the death event.
	 * Target info, camera and text effects update in both cases.
	 */
	public void tick(){
		if(!hero.isDead()){
			onHeroDeathEventCalled = false;
		
			// A SELF spell is cast on the tick after castSpell, and mana is taken after the cast.
			if(spell != null && spell.getType() == Spell.Type.SELF){
				spell.cast(engineControls, hero);
				hero.changeMana(-spell.getManaCost());
				hero.onSpellCast();
				spell = null;
			}

			// A TARGET spell needs an Attackable target in range. Out of range costs no mana but
			// still calls onSpellCast; a missing or non-attackable target just clears the spell
			// with a message.
			if(spell != null && spell.getType() == Spell.Type.TARGET){
				if(hero.getTargetInteractable() != null){
					if(hero.getTargetInteractable() instanceof Attackable){
						if(spell.inRange(hero.getPosition(), hero.getTargetInteractable().getPosition())){
							spell.cast(engineControls, hero, (Attackable) hero.getTargetInteractable());
							hero.changeMana(-spell.getManaCost());
						}else{
							actionBar.setMessage(Localization.get().get("player-actionbar-not-in-range"));
						}
						hero.onSpellCast();
						spell = null;
					}else{
						actionBar.setMessage(Localization.get().get("player-actionbar-cannot-attack"));
						spell = null;
					}
				}else{
					actionBar.setMessage(Localization.get().get("player-actionbar-dont-have-target"));
					spell = null;
				}
			}
		
			Vector2 heroPos = hero.getPosition();

			// Only pickables within 3 units of the hero are considered.
			for(PickableEntity pe : engineControls.getEntityManager().getPickableEntities(heroPos, PICKABLE_ITEM_MAGNET_RANGE)){
				// Entities already flagged for removal are skipped.
				if(pe.remove())
					continue;
			
				Vector2 pickablePos = pe.getPosition();
			
				boolean pickup = false;
				if(heroPos.dst(pickablePos) < PICKABLE_ITEM_PICKUP_RANGE){
					pickup = true;
				}else{
					//lets move pickable close to player
					float fromStart = (PICKABLE_ITEM_MAGNET_RANGE-pickablePos.dst(heroPos))/PICKABLE_ITEM_MAGNET_RANGE;
					// Excludes fromStart == 1 (zero distance), where the next formula would divide
					// by zero.
					if(fromStart != 1){
						// Items speed up as they near the hero. For example, distance 1.5 gives
						// fromStart 0.5 and a step of 0.5/0.5*0.025 = 0.025. Distance 2.7 gives
						// about 0.0139, and distance 0.3 gives 0.125, which is clamped to 0.06.
						fromStart = (0.5f/(1-fromStart))*PICKABLE_ITEM_MAGNET_SPEED;
						tmp.set(heroPos).sub(pickablePos).nor();
						tmp.scl(fromStart).clamp(0, 0.06f);
					
						// Items that canPick rejects crawl at most 0.01 per tick.
						if(!pe.canPick(this)){
							tmp.clamp(0, 0.01f);
						}
					
						// tmp.add turns the step into the destination, which is written into the
						// vector returned by getPosition only if that spot is walkable; otherwise
						// the item stays put this tick.
						if(tmp.len() < heroPos.dst(pickablePos)){
							if(engineControls.getCollisionMap().isWalkable(tmp.add(pickablePos)))
                                    pickablePos.set(tmp);
						} else {
							// A step that would reach or pass the hero picks the item up instead
							// of moving it.
							pickup = true;
						}
					}
				}


				if(pickup){
					pe.pick(this);
				}
			}
		
			// Runs only while the reward window is hidden and holds no reward time of its own. On
			// the first run, the saved threshold is set to 04:00 the next day in local time and
			// saved. Later ticks show the window once that time has passed.
			if(!returningUserRewardWindow.isVisible() && returningUserRewardWindow.getReturningUserRewardedUpTo() < 0){
				PersistentData persistentData = PersistentData.get();
				Calendar c = Calendar.getInstance();
				if (persistentData.returningUserRewardedUpTo < 0) {
					c.add(Calendar.DATE, 1);
					c.set(Calendar.HOUR_OF_DAY, 4);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);

					persistentData.returningUserRewardedUpTo = c.getTimeInMillis();
					PersistentData.save();
				} else if (persistentData.returningUserRewardedUpTo < c.getTimeInMillis()) {
					showReturningUserRewardWindow();
				}
			}
		}else if(hero.deathParticleFinished() && !onHeroDeathEventCalled){
			onHeroDeathEventCalled = true;
			onHeroDeathEvent();
		}

		// Runs alive or dead, so the target panel follows the current target in both cases.
		targetInfo.setInteractable(hero.getTargetInteractable());

		// The saved camera height is applied once, on the first tick; a value of 0 or below means
		// none was saved and the camera keeps its height.
		if (!cameraZoomFromSaveSet) {
			if (PersistentData.get().currentZoom > 0) {
				engineControls.getCamera().position.y = PersistentData.get().currentZoom;
			}
			cameraZoomFromSaveSet = true;
		}

		// The camera re-centres on the hero every tick.
		engineControls.focusCamera(hero.getPosition());
		
		textEffectManager.tick();
	}
	
	public void tickUI(){
		// The overlay follows the static ad flag every frame; showAdPauseMenu and hideAdPauseMenu
		// ignore calls that would change nothing.
		if(AD_IN_PROGRESS)
			showAdPauseMenu();
		else
			hideAdPauseMenu();

		craftingCore.tick();
		targetInfo.tick();
		actionBar.tick();
		unifiedWindow.tick();
		// The window ticks only its shown fragment; equipment stats also change elsewhere, e.g.
		// when an enchant is redeemed on the crafting page.
		if (!inventoryUnifiedWindow.isVisible())
			inventoryUnifiedWindow.tick();
		gameMenuWindow.tick();
		heroDeadWindow.tick();
		adInProgressWindow.tick();
		
		tutorialManager.tick();

		// Ads are always enabled; the second flag is true only while the HUD action bar is
		// visible.
		if(actionBar.isVisible()){
			PlatformSpecificControlsHandler.getClient().showAds(true, true);
		}else{
			PlatformSpecificControlsHandler.getClient().showAds(true, false);
		}
		
		
		// Only frame gaps under 500 ms count as play time, so pauses in updates are left out. A 16
		// ms gap adds 16, while a 3000 ms gap adds nothing but still moves lastTime forward.
		long time = System.currentTimeMillis();
		if(time-lastTime < 500){
			timeSpent += time-lastTime;
			PersistentData.get().totalTimePlayedInMillis += time-lastTime;
		}
		lastTime = time;

		// interstitialTicks is static and gates interstitial requests; ticksOccured drives saving.
		interstitialTicks++;
		ticksOccured++;

		// Saves every 600 calls; subtracting keeps any overshoot for the next interval.
		if(ticksOccured >= PERSIST_SAVE_DAT_INTERVAL){
			ticksOccured -= PERSIST_SAVE_DAT_INTERVAL;
			savePersistentData();
			PlatformSpecificControlsHandler.getClient().resetReturnRewardNotification();
		}
	}
	
	/**
	 * Floating text effects are hidden while the hero is dead; the other windows are asked to
	 * render every frame.
	 */
	public void renderUI(){
		if(!isDead()){
			textEffectManager.renderUI();
		}

		targetInfo.renderUI();
		actionBar.renderUI();
		unifiedWindow.renderUI();
		gameMenuWindow.renderUI();
		heroDeadWindow.renderUI();
		adInProgressWindow.renderUI();
		returningUserRewardWindow.renderUI();
		
		tutorialManager.renderUI();
	}
	
	public Hero getHero(){
		return hero;
	}
	
	/**
	 * Clamps the move so the camera height stays within 3 to 10. For example, y 9 with delta 2
	 * becomes +1 to reach 10, and y 4 with delta -3 becomes -1 to reach 3. The result is stored in
	 * PersistentData and written on the next save.
	 */
	public void zoomCamera(float delta){
		PerspectiveCamera camera = engineControls.getCamera();
		delta = camera.position.y + delta > maxZoom ? maxZoom - camera.position.y : delta;
		delta = camera.position.y + delta < minZoom ? minZoom - camera.position.y : delta;
		camera.position.y += delta;

		PersistentData.get().currentZoom = camera.position.y;
	}
	
	/**
	 * Analytics first reports on the level being left, then its play time is added to
	 * completeGameTime.
	 */
	public void setLevelAndSaveExit(String levelName, boolean finishedMap){
		PersistentData pd = PersistentData.get();
		
		// Read before currentLevel is overwritten; leaving the tutorial skips the interstitial at
		// the end.
		boolean tutorialExit = pd.currentLevel.equals("tutorial.txt");

		GoogleAnalyticsHandler.getClient().trackLevelFinished(pd.currentLevel);
		
		GoogleAnalyticsHandler.getClient().trackEvent("Level Finished", pd.currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
		GoogleAnalyticsHandler.getClient().trackEvent("Settings", "ActionBar Scale", "" + pd.actionBarScale, 0);
		GoogleAnalyticsHandler.getClient().trackEvent("Settings", "TextEffect Scale", "" + pd.textEffectsScale, 0);
		GoogleAnalyticsHandler.getClient().trackEvent("Points Assigned", "Level: " + statsPack.getLevel(), "Atk: " + statsPack.getPointsAttack() + " Def: " + statsPack.getPointsDefense() + " Vit: " + statsPack.getPointsVitality(), 0);
		GoogleAnalyticsHandler.getClient().trackEvent("Points With Equipment", "Level: " + statsPack.getLevel(),
				"Atk: " + (statsPack.getPointsAttack() + statsPack.getEquipmentPointsAttack()) + " Def: " + (statsPack.getPointsDefense() + statsPack.getEquipmentPointsDefense())
					+ " Vit: " + (statsPack.getPointsVitality() + statsPack.getEquipmentPointsVitality()), 0);
		GoogleAnalyticsHandler.getClient().trackTiming("Level", timeSpent, pd.currentLevel, "Finished");
		pd.completeGameTime += timeSpent;
		
		// A finished map looks up the pack whose last level was just completed and unlocks the
		// pack after it. For example, finishing pack index 1 with indexOfLastUnlockedLevel 1 sets
		// it to 2, while a higher value is kept. A pack that is not found is reported as
		// "Unknown". The whole-game time is then reported and reset.
		if(finishedMap){
			String levelPackName = "Unknown";
			String currentlyFinishedLevel = pd.currentLevel;
			for(int i = 0; i < Level.levelPacks.length; i++){
				if(Level.levelPacks[i].lastLevel.equals(currentlyFinishedLevel)){
					levelPackName = Level.levelPacks[i].name;
					if(pd.indexOfLastUnlockedLevel <= i)
						pd.indexOfLastUnlockedLevel = i+1;
					break;
				}
			}
			
			GoogleAnalyticsHandler.getClient().trackTiming("Game Finished", pd.completeGameTime, levelPackName, "Level: " + statsPack.getLevel());
			pd.completeGameTime = 0;
		}

		// Writes the hero's health, mana, buffs, inventory, action bar and crafting state into
		// PersistentData for the next level.
		pd.currentLevel = levelName;
		statsPack.setCurrentHealth(hero.getHealth());
		statsPack.setCurrentMana(hero.getMana());
		statsPack.setBuffs(hero.getBuffs());
		pd.statsPack = statsPack;
		pd.invetoryData = inventoryUnifiedWindow.getPersistenceData();
		pd.inventoryDataExtended = inventoryUnifiedWindow.getExtendedPersistenceData();
		pd.actionBarData = actionBar.getPersistenceData();
		pd.craftingData = CraftingPersistence.getPersistentData(craftingCore);
		// Counted on every exit, whether or not the map was finished.
		pd.levelCompleted++;

		// Reward progress is copied only when the window has moved past the stored threshold, and
		// the collected count grows by the window's delta.
		if (returningUserRewardWindow.getReturningUserRewardedUpTo() > pd.returningUserRewardedUpTo) {
			pd.returningUserRewardCollectedTimes += returningUserRewardWindow.getReturningUserRewardCollectedTimesDelta();
			pd.returningUserRewardedUpTo = returningUserRewardWindow.getReturningUserRewardedUpTo();
		}
		
		// Saved before the engine reloads, so the new level starts from this state.
		savePersistentData();
		
		engineControls.reload();
		Level.resetRandom();
		
		if (!tutorialExit)
			engineControls.getMainControls().showInterstitialAd();
	}

	/**
	 * Adds this level's play time to the game total and saves. It then clears the hero's targets,
	 * hides the HUD and other windows, shows the death window and pauses the game.
	 */
	public void onHeroDeathEvent(){
		PersistentData.get().completeGameTime += timeSpent;
		savePersistentData();
		
		GoogleAnalyticsHandler.getClient().trackEvent("Died", PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
		
		hero.setTargetPosition(null);
		hero.setTargetInteractable(null);
		
		targetInfo.setVisibility(false);
		
		actionBar.setVisibility(false);
		unifiedWindow.setVisibility(false);
		gameMenuWindow.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);

		heroDeadWindow.setVisibility(true);

		engineControls.pauseGame(true);
	}

	public void savePersistentData(){
		PersistentData.save();
	}

	public void resize(int width, int height) {
		unifiedWindow.resize(width, height);
		inventoryUnifiedWindow.resize(width, height);
		actionBar.resize(width, height);
		targetInfo.resize(width, height);
		gameMenuWindow.resize(width,  height);
		heroDeadWindow.resize(width, height);
		adInProgressWindow.resize(width, height);
		returningUserRewardWindow.resize(width, height);
	}
	
	/**
	 * hadItem is checked before adding, so the "new item" text appears only for the first item of
	 * a kind. A full inventory replaces any current yell with an inventory-full yell. On success
	 * the pickup highlight restarts, and picking up an item equal to a Stick queues the equip
	 * tutorial.
	 */
	public boolean addInventoryItem(Item item){
		boolean hadItem = inventoryUnifiedWindow.has(item);

		boolean result = inventoryUnifiedWindow.addItemToInventory(item);
		if(!result){
			if(currentYell != null){
				currentYell.destroy();
			}
			
			Vector3 yellPos = new Vector3();
			Vector2 heroPos = hero.getPosition();
			if(heroPos != null){
				yellPos.set(heroPos.x, 0f, heroPos.y-1f);
				currentYell = new YellText(engineControls, yellPos, Localization.get().get("player-inventory-full"), Color.WHITE);
				engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
			}
		} else {
			SoundData.playSound("item-inventory", 0.5f);
			if(!hadItem){
				//lets create cardboard text
				Vector3 pos = new Vector3();
				pos.set(hero.getPosition().x, 0f, hero.getPosition().y-1f);
	
				textEffectManager.addTextEffect(new PickupText(engineControls, pos.cpy(), Localization.get().format("player-inventory-new-item", item.getName()), item.getNameColor()));
			}

			pickedItemUp = true;
			highlightNewItem = 0;
			
			GoogleAnalyticsHandler.getClient().trackEvent("Item", "Pick Up", item.getName(), 0);
			
			if(item.equals(new Stick())){
				tutorialManager.addTutorial(new EquipItemTutorial(engineControls, (Equipment) item));
			}
		}
		
		return result;
	}
	
	/**
	 * If the inventory is full, the item is dropped as a pickable entity at the hero's position;
	 * the result of addInventoryItem is returned unchanged.
	 */
	public boolean addInventoryItemDropIfFull(Item item){
		boolean result = addInventoryItem(item);
		if(!result){
			engineControls.addEntity(new PickableItem(hero.getPosition().cpy(), engineControls, item));
		}
		return result;
	}
	
	/**
	 * Replaces any current yell with a level-up yell, sets an action bar message and raises
	 * leveledUp, which showCharacter clears.
	 */
	public void onLevelUp(){
		if(currentYell != null){
			currentYell.destroy();
		}
		
		Vector3 yellPos = new Vector3();
		Vector2 heroPos = hero.getPosition();
		if(heroPos != null){
			yellPos.set(heroPos.x, 0f, heroPos.y-1f);
			currentYell = new YellText(engineControls, yellPos, Localization.get().get("player-level-up"), Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
		}
		
		actionBar.setMessage(Localization.get().get("player-actionbar-level-up"));
		GoogleAnalyticsHandler.getClient().trackEvent("Level Up", PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
		
		leveledUp = true;
	}
	
	public StatsPack getStatsPack(){
		return statsPack;
	}
	
	public SpellsPack getSpellsPack(){
		return spellsPack;
	}
	
	public UnifiedWindow getUnifiedWindow(){
		return unifiedWindow;
	}

	public InventoryUnifiedWindow getInventory() {
		return inventoryUnifiedWindow;
	}

	public CraftingCore getCrafting() {
		return craftingCore;
	}
	
	public ActionBar getActionBar(){
		return actionBar;
	}
	
	/**
	 * Only stores the spell; tick or the next touch performs the cast.
	 */
	public void castSpell(Spell s){
		spell = s;
	}
	
	public Spell getCastedSpell(){
		return spell;
	}
	
	public TextEffectManager getTextEffectManager(){
		return textEffectManager;
	}
	
	public ReturningUserRewardWindow getReturningUserWindow(){
		return returningUserRewardWindow;
	}
	
	public TutorialManager getTutorialManager(){
		return tutorialManager;
	}	
	
	public boolean isDead(){
		return hero.isDead();
	}
	
	public int getReviveCost(){
		// Grows linearly with level, for example level 4 costs 4*537 = 2148.
		return statsPack.getLevel()*537;
	}	
	
	/**
	 * Each call while the flag is up advances the counter, so the highlight lasts 300 calls. A new
	 * pickup resets the counter, and showInventory clears the flag.
	 */
	public boolean isNewItem(){
		if(pickedItemUp){
			highlightNewItem++;

			if (highlightNewItem >= HIGHLIGHT_TIME) {
				pickedItemUp = false;
				highlightNewItem = 0;
			}
		}
		return pickedItemUp;
	}
	
	public boolean isNewLevel(){
		//TODO fix when player dont allocate points, its new every time
		return leveledUp || (statsPack.getPointsFree() > 0 && statsPack.getLevel() == 1);
	}
	
	public boolean shouldHighlightCrafting(){
		return craftingCore.shouldHighlight();
	}
	
	public void onPicklock(){
		GoogleAnalyticsHandler.getClient().trackEvent("Door Picklock", PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
	}
	
	/**
	 * The sound plays either way; addRecipe returning true means the recipe was new, and learning
	 * the small health potion queues the crafting tutorial.
	 */
	public void learnRecipe(Recipe r){
		SoundData.playSound("item-inventory", 0.5f);
		
		if (craftingCore.addRecipe(r)) {
			Vector3 pos = new Vector3();
			pos.set(hero.getPosition().x, 0f, hero.getPosition().y - 1f);

			textEffectManager.addTextEffect(
					new PickupText(engineControls, pos.cpy(), Localization.get().format("player-crafting-learn-new-recipe", r.getName()), r.getNameColor()));
			GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Learned", r.getEnumKey().name(), 0);
			if (r.getEnumKey().equals(RecipeList.ITEM_SMALL_HEALTH_POTION)) {
				tutorialManager.addTutorial(new CraftItemTutorial(engineControls));
			}
		} else {
			Vector3 pos = new Vector3();
			pos.set(hero.getPosition().x, 0f, hero.getPosition().y - 1f);

			textEffectManager.addTextEffect(new PickupText(engineControls, pos.cpy(), Localization.get().format("player-crafting-already-known", r.getName()), r.getNameColor()));
		}
	}
	
	public void pickGoldAndGems(int amount){
		statsPack.changeGold(amount);
	}

	/**
	 * Opening the inventory clears the pickup highlight. Outside the tutorial, once more than 5400
	 * tickUI calls have passed, the counter resets and an interstitial is requested unless the
	 * player has premium.
	 */
	public void showInventory(){
		pickedItemUp = false;

		unifiedWindow.setFragment(inventoryUnifiedWindow);
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);

		engineControls.pauseGame(true);

		if (interstitialTicks > TICKS_FOR_INTERSTITIAL_SHOW && !PersistentData.get().currentLevel.equals("tutorial.txt")) {
			interstitialTicks = 0;
			if (!PersistentData.hasPremium()) {
                PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Inventory window", 0);
            }
		}
	}

	/**
	 * Clears the level-up highlight and applies the same interstitial gating as showInventory.
	 */
	public void showCharacter(){
		leveledUp = false;

		unifiedWindow.setFragment(null);
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);

		engineControls.pauseGame(true);

		if (interstitialTicks > TICKS_FOR_INTERSTITIAL_SHOW && !PersistentData.get().currentLevel.equals("tutorial.txt")) {
			interstitialTicks = 0;
			if (!PersistentData.hasPremium()) {
                PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Character window", 0);
            }
		}
	}

	/**
	 * Shows the crafting status page while crafting is in progress, otherwise the recipe list; a
	 * new fragment is built on each call.
	 */
	public void showCrafting(){
		unifiedWindow.setVisibility(false);
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);

		if (craftingCore.isCrafting())
			unifiedWindow.setFragment(new CraftingStatusUnifiedWindow(unifiedWindow, this, engineControls));
		else
			unifiedWindow.setFragment(new CraftingRecipesUnifiedWindow(unifiedWindow, this, engineControls));

		returningUserRewardWindow.setVisibility(false);
		engineControls.pauseGame(true);
	}

	public void showSupportUs(){
		unifiedWindow.setFragment(new SupportUsUnifiedWindow(unifiedWindow, this, engineControls));
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);
		engineControls.pauseGame(true);
	}

	public void showGameMenu(){
		unifiedWindow.setVisibility(false);
		gameMenuWindow.setVisibility(true);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);
		engineControls.pauseGame(true);
	}

	/**
	 * The overlay opens only when it is not already visible and the game is not paused, so while
	 * another pausing window is open the ad flag just waits.
	 */
	public void showAdPauseMenu(){
		if (!adInProgressWindow.isVisible() && !engineControls.isGamePaused()) {
			unifiedWindow.setVisibility(false);
			gameMenuWindow.setVisibility(false);
			actionBar.setVisibility(false);
			targetInfo.setVisibility(false);
			adInProgressWindow.setVisibility(true);
			returningUserRewardWindow.setVisibility(false);
			engineControls.pauseGame(true);
		}
	}

	/**
	 * Closing the overlay goes through hideUI, which also closes the other windows and resumes the
	 * game.
	 */
	public void hideAdPauseMenu(){
		if (adInProgressWindow.isVisible()) {
			hideUI();
		}
	}

	public void showReturningUserRewardWindow() {
		unifiedWindow.setVisibility(false);
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(false);
		targetInfo.setVisibility(false);
		returningUserRewardWindow.setVisibility(true);
		engineControls.pauseGame(true);
	}
	
	/**
	 * Returns to the plain HUD: closes the windows, shows the action bar and target info, and
	 * resumes the game.
	 */
	public void hideUI(){
		unifiedWindow.setVisibility(false);
		gameMenuWindow.setVisibility(false);
		actionBar.setVisibility(true);
		targetInfo.setVisibility(true);
		adInProgressWindow.setVisibility(false);
		returningUserRewardWindow.setVisibility(false);
		engineControls.pauseGame(false);
	}
}
