/*
 * Exercises the four doors of doors.txt. Each test reopens the level in openLevel. A door is
 * looked up by its column, and it counts as open when the collision map reports its cell walkable.
 * The tests cover walking up to a plain door, locked doors that need and use up an item, and a
 * door that starts a tutorial.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyGold;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Picklock;
import org.junit.Before;
import org.junit.Test;

/**
 * doors.txt has, in the wall of row 3, a door at x=2, a lockedDoor at x=4, a KeyGold keyDoor at
 * x=6 and a CraftItemTutorial tutorialDoor at x=8; the hero begins at (2, 1).
 */
public class DoorTest {

    /**
     * Both fields are replaced before each test, so no door state carries over between tests.
     */
    private Engine engine;
    private Engine.Controls controls;

    @Before
    public void openLevel() {
        engine = GameTestSupport.play("doors.txt");
        controls = engine.new Controls();
    }

    /**
     * Scans entities in level order and returns the first Door whose x truncates to the column, so
     * a door at x=2.5 matches door(2).
     */
    private Door door(int x) {
        for (Entity entity : controls.getLevel().getEntities()) {
            if (entity instanceof Door && (int) ((Door) entity).getPosition().x == x) {
                return (Door) entity;
            }
        }
        throw new AssertionError("no door at x=" + x);
    }

    private boolean isOpen(Door door) {
        return controls.getCollisionMap().isWalkable(door.getPosition());
    }

    @Test
    public void heroSentToADoorWalksUpAndOpensIt() {
        Door door = door(2);
        assertFalse(isOpen(door));

        controls.getPlayer().getHero().setTargetInteractable(door);
        // Walking up and opening has 120 ticks to complete.
        GameTestSupport.tick(engine, 120);

        assertTrue(isOpen(door));
    }

    @Test
    public void lockedDoorsOpenOnlyWithTheirItemAndUseItUp() {
        Player player = controls.getPlayer();
        Door picklockDoor = door(4);
        Door keyDoor = door(6);
        // Interacting while the inventory lacks the picklock and the key must leave both doors
        // closed.
        picklockDoor.interact();
        keyDoor.interact();
        assertFalse(isOpen(picklockDoor));
        assertFalse(isOpen(keyDoor));

        // Two picklocks go in so that one being used up shows as a count of 1. The single KeyGold
        // must vanish entirely, so getItem returns null.
        player.addInventoryItem(new Picklock().setCount(2));
        player.addInventoryItem(new KeyGold());
        picklockDoor.interact();
        keyDoor.interact();

        assertTrue(isOpen(picklockDoor));
        assertTrue(isOpen(keyDoor));
        assertEquals(1, player.getInventory().getCount(new Picklock()));
        assertNull(player.getInventory().getItem("KeyGold"));
    }

    @Test
    public void tutorialDoorHandsOverItsTutorialAndOpens() {
        Door door = door(8);
        assertFalse(controls.getPlayer().getTutorialManager().hasActiveTutorial());

        // interact is called directly, without walking up; the tutorial and the opening both
        // follow from that one call.
        door.interact();

        assertTrue(controls.getPlayer().getTutorialManager().hasActiveTutorial());
        assertTrue(isOpen(door));
    }
}
