/*
 * Drives the tutorials of tutorial.txt as a player would, by tapping the centre of the rectangle
 * each step exposes. The active tutorial is read from the tutorial manager's private field. Its
 * rectangle getters are called by name through reflection, and every tap is preceded by one engine
 * tick. The reach helper puts the hero at a door or an item and ticks until a condition holds. The
 * tests then check the spells, stats, recipes and equipment that each tutorial leaves behind, and
 * that the level's plain doors start no tutorial.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import static com.solnotix.ciernypetrzlen.GameTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Door;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.units.TutorialZombie;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableEntity;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableRecipe;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Stick;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each tutorial is played as a player would: every step is a tap on the spot the tutorial circles.
 */
public class TutorialTest {

    /**
     * Both fields are set at the start of each test, before reach, tap or active is used.
     */
    private Engine engine;
    private Player player;

    private Tutorial active() {
        // Reads the manager's private field, so each call sees whichever tutorial is active right
        // now.
        return field(player.getTutorialManager(), "activeTutorial");
    }

    /**
     * Taps, after a tick, the middle of each rectangle the active tutorial's getters name.
     */
    private void tap(String... getters) throws ReflectiveOperationException {
        for (String getter : getters) {
            // Ticking first lets the tutorial react to the previous tap before the next rectangle
            // is looked up.
            engine.tick();
            Method method = active().getClass().getDeclaredMethod(getter);
            method.setAccessible(true);
            Object target = method.invoke(active());
            // A getter may return an array of rectangles; only its first element is tapped.
            Rectangle r = target instanceof Rectangle[] ? ((Rectangle[]) target)[0] : (Rectangle) target;
            // The tap lands at the centre: a rectangle at x 40 with width 30 gives x = 55,
            // truncated to an int.
            int x = (int) (r.x + r.width / 2), y = (int) (r.y + r.height / 2);
            // A fresh Controls view is made for each event, and a touch down followed by a touch
            // up at the same point makes one tap.
            engine.new Controls().getInputMultiplexer().touchDown(x, y, 0, Input.Buttons.LEFT);
            engine.new Controls().getInputMultiplexer().touchUp(x, y, 0, Input.Buttons.LEFT);
        }
    }

    /**
     * Sends the hero to the door from the far edge of the tile east of it, so that it steps up as
     * after the player's tap, or onto the item; ticks until done.
     */
    private void reach(Entity entity, BooleanSupplier done) {
        Hero hero = player.getHero();
        if (entity instanceof Door) {
            // The hero starts 1.45 to the east of the door on the same row and is given the door
            // as its target, so it walks up to the door itself.
            hero.getPosition().set(((Door) entity).getPosition().x + 1.45f, ((Door) entity).getPosition().y);
            hero.setTargetInteractable((Door) entity);
        } else {
            // An item is reached by placing the hero right on its position.
            hero.getPosition().set(((PickableEntity) entity).getPosition());
        }
        // Waits at most 120 ticks for the condition to hold.
        GameTestSupport.tickUntil(engine, 120, done);
    }

    @Test
    public void theFirstTutorialDoorTeachesTheSpellThatTheFirstZombieAttackThenHasCast() throws Exception {
        engine = GameTestSupport.play("tutorial.txt");
        Engine.Controls controls = engine.new Controls();
        player = controls.getPlayer();
        Hero hero = player.getHero();
        Door door = null;
        TutorialZombie zombie = null;
        for (Entity entity : controls.getLevel().getEntities()) {
            // Among the doors whose tutorial field is set, keeps the one with the smallest x, the
            // leftmost.
            if (entity instanceof Door && field(entity, "tutorial") != null && (door == null || door.getPosition().x > ((Door) entity).getPosition().x))
                door = (Door) entity;
            // If the level holds more than one TutorialZombie, the last one listed is kept.
            if (entity instanceof TutorialZombie)
                zombie = (TutorialZombie) entity;
        }
        reach(door, player.getTutorialManager()::hasActiveTutorial);
        assertTrue(active() instanceof CharacterAndSpellTutorial);
        // Each getter names the rectangle of one step, in the order the tutorial asks for them.
        tap("getActionBarCharacterButtonRectangle", "getPlusButtonRectangles", "getSpellsButtonRectangle", "getSpellUpgradeButtonRectangle",
                "getPopupUpgradeButtonRectangle", "getUnifiedCharacterButtonRectangle", "getSlot1ButtonRectangle",
                "getThrowAxeSlotPopupButtonRectangle", "getCloseButtonRectangle");
        // The spell at index 1 of the pack is the one the steps upgraded and put in the first
        // action bar slot.
        Spell throwAxe = player.getSpellsPack().getSpells()[1];
        assertFalse(player.getTutorialManager().hasActiveTutorial());
        assertEquals(1, throwAxe.getLevel());
        assertSame(throwAxe, player.getActionBar().getSlots()[0].spell);
        // The plus-button tap in the steps spent one point on attack.
        assertEquals(1, player.getStatsPack().getPointsAttack());

        // Targeting the zombie must start the cast tutorial at once and pause the game, before any
        // tick.
        hero.setTargetInteractable(zombie);
        assertTrue(player.getTutorialManager().hasActiveTutorial() && active() instanceof CastSpellTutorial);
        assertTrue(controls.isGamePaused());
        tap("getSpellButtonRectangle");
        assertFalse(player.getTutorialManager().hasActiveTutorial() || controls.isGamePaused());
        assertSame(throwAxe, player.getCastedSpell());
    }

    @Test
    public void theTutorialLevelsRecipeAndStickEachRunTheirTutorialAndItsPlainDoorsStartNone() throws Exception {
        engine = GameTestSupport.play("tutorial.txt");
        Engine.Controls controls = engine.new Controls();
        player = controls.getPlayer();
        PickableEntity recipe = null, stick = null;
        List<Door> plainDoors = new ArrayList<>();
        for (Entity entity : controls.getLevel().getEntities()) {
            if (entity instanceof PickableRecipe)
                recipe = (PickableEntity) entity;
            // The stick is told apart from other lying items by the class of its item field.
            if (entity instanceof PickableItem && field(entity, "item") instanceof Stick)
                stick = (PickableEntity) entity;
            // Doors a and f of tutorial.txt.
            if (entity instanceof Door && ((int) ((Door) entity).getPosition().x == 23 || (int) ((Door) entity).getPosition().x == 35))
                plainDoors.add((Door) entity);
        }
        reach(recipe, player.getTutorialManager()::hasActiveTutorial);
        assertTrue(active() instanceof CraftItemTutorial);
        tap("getCraftingButtonRectangle", "getRecipeCraftButtonRectangle", "getPopupEquipButtonRectangle");
        assertFalse(player.getTutorialManager().hasActiveTutorial());
        assertEquals(RecipeList.ITEM_SMALL_HEALTH_POTION, player.getCrafting().getCraftingRecipe().getEnumKey());
        // Escape closes the crafting window before the hero is sent to the stick.
        controls.getInputMultiplexer().keyDown(Input.Keys.ESCAPE);

        reach(stick, player.getTutorialManager()::hasActiveTutorial);
        assertTrue(active() instanceof EquipItemTutorial);
        tap("getInventoryButtonRectangle", "getInventoryItemRectangle", "getPopupEquipButtonRectangle", "getCloseButtonRectangle");
        assertFalse(player.getTutorialManager().hasActiveTutorial() || controls.isGamePaused());
        // The very item object that lay on the ground must now sit in the weapon equipment slot.
        assertSame(field(stick, "item"), player.getInventory().getEquipmentSlots()[Equipment.Slot.WEAPON.getIndex()].item);

        // With the potion still crafting, doors a and f open as plain doors.
        assertEquals(2, plainDoors.size());
        // Each plain door counts as reached once its cell turns walkable, and no tutorial or pause
        // may follow.
        for (Door door : plainDoors) {
            reach(door, () -> controls.getCollisionMap().isWalkable(door.getPosition()));
            assertFalse(player.getTutorialManager().hasActiveTutorial() || controls.isGamePaused());
        }
        // The potion started in the crafting tutorial is still in progress after both doors.
        assertTrue(player.getCrafting().isCrafting());
    }
}
