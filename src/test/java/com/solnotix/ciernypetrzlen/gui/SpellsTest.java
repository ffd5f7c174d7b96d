/*
 * Drives a level through real key presses and taps to check spells cast from the action bar. Each
 * test first fills the saved StatsPack and the action bar data in PersistentData, and only then
 * opens the level. The cast helper presses a slot key, runs an aiming step, advances one tick and
 * checks that mana fell by the cost. One test upgrades Roar in the character window and then casts
 * a self spell, a targeted spell and a spell aimed at a position; the other counts Regeneration's
 * mana payouts.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.UnitTest;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.spell.Fireball;
import com.solnotix.ciernypetrzlen.engine.player.spell.Regeneration;
import com.solnotix.ciernypetrzlen.engine.player.spell.Roar;
import com.solnotix.ciernypetrzlen.engine.player.spell.ThrowAxe;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RegenerationBuff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RoarBuff;
import com.solnotix.ciernypetrzlen.gui.popup.SpellPopup;

import org.junit.Test;

public class SpellsTest {

    /**
     * Shared with cast, which reads the hero's mana; each test assigns both fields before its
     * first cast.
     */
    private Engine engine;
    private Hero hero;

    /**
     * Presses the slot's number key and checks that the cast, within a tick, spends the cost.
     */
    private void cast(InputProcessor input, int key, int cost, Runnable aim) {
        int mana = hero.getMana();
        // The key goes down before aim runs, so a spell that needs a position gets its touch after
        // the slot is chosen; the single tick then lets the engine carry out the cast.
        input.keyDown(key);
        aim.run();
        GameTestSupport.tick(engine, 1);
        // Compared within one point either way, so a small change during the tick besides the cost
        // still passes.
        assertEquals(mana - cost, hero.getMana(), 1);
    }

    @Test
    public void anUpgradeCostsGoldAndASelfATargetAndAPositionSpellCastFromTheBarSpendManaAndAct() {
        StatsPack saved = GameTestSupport.heroWithAllSpells("test-fight.txt");
        // Experience comes first, then eight points go into vitality; the 100 gold is checked
        // below as 100 - 47 after the upgrade.
        saved.rewardExperience(700);
        saved.changePointVitality(8);
        saved.changeGold(100);
        // A fresh action bar binds slots 0 to 2 to Roar, ThrowAxe and Fireball, which keys 1 to 3
        // cast below.
        PersistentData.get().actionBarData = new ActionBar.PersistenceData();
        PersistentData.get().actionBarData.slots[0].spell = Roar.class.getName();
        PersistentData.get().actionBarData.slots[1].spell = ThrowAxe.class.getName();
        PersistentData.get().actionBarData.slots[2].spell = Fireball.class.getName();
        engine = GameTestSupport.openLevel();
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        InputProcessor input = controls.getInputMultiplexer();
        hero = player.getHero();

        input.keyDown(Input.Keys.W);
        // A tap five pixels right of the spells swap button shows the spell list; the next tap at
        // 45, 106 opens the popup of the spell that ends up upgraded, Roar.
        GameTestSupport.tap(input, player.getUnifiedWindow().getFragment(), CharacterUnifiedWindow.SWAP_BUTTON_SPELLS_X + 5, 5);
        GameTestSupport.tick(engine, 1);
        GameTestSupport.tap(input, player.getUnifiedWindow().getFragment(), 45, 106);
        GameTestSupport.tap(input, player.getUnifiedWindow().getPopup(), SpellPopup.BUTTON_UPGRADE_X + 5, SpellPopup.BUTTON_UPGRADE_Y + 5);
        Roar roar = (Roar) player.getSpellsPack().getSpell(Roar.class.getName());
        assertEquals(2, roar.getLevel());
        assertEquals(100 - 47, player.getStatsPack().getGold());
        assertEquals(2, (int) player.getStatsPack().getSpellLevels().get(Roar.class.getName()));
        input.keyDown(Input.Keys.ESCAPE);

        // Roar needs no aim, so the aim step is empty, and its cost is read from the upgraded
        // spell.
        cast(input, Input.Keys.NUM_1, roar.getManaCost(), () -> { });
        assertTrue(hero.hasBuff(RoarBuff.class));

        Monster zombie = UnitTest.find(controls, Monster.class);
        int health = zombie.getHealth();
        // ThrowAxe acts on the hero's current target; the axe may land several ticks after the
        // cast, hence the wait of up to 120 ticks.
        hero.setTargetInteractable(zombie);
        cast(input, Input.Keys.NUM_2, 25, () -> { });
        GameTestSupport.tickUntil(engine, 120, () -> zombie.getHealth() < health);

        int hit = zombie.getHealth();
        cast(input, Input.Keys.NUM_3, 30, () -> {
            // The zombie's 2D position maps to world x and z at height 0; the projected screen y
            // is flipped against HEIGHT before being passed as a touch.
            Vector3 aim = controls.getCamera().project(new Vector3(zombie.getPosition().x, 0, zombie.getPosition().y));
            input.touchDown((int) aim.x, GameTestSupport.HEIGHT - (int) aim.y, 0, Input.Buttons.LEFT);
        });
        // The fireball gets up to 240 ticks to reach the aimed spot.
        GameTestSupport.tickUntil(engine, 240, () -> zombie.getHealth() < hit);
    }

    @Test
    public void regenerationCastFromTheBarPaysOnceForEachOfItsTwentySeconds() {
        StatsPack saved = GameTestSupport.heroWithAllSpells("doors.txt");
        // Eleven points in vitality make the hero's own mana regeneration 5 a second, unlike the
        // spell's 4.
        saved.rewardExperience(2000);
        saved.changePointVitality(11);
        PersistentData.get().actionBarData = new ActionBar.PersistenceData();
        PersistentData.get().actionBarData.slots[0].spell = Regeneration.class.getName();
        engine = GameTestSupport.openLevel();
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        hero = player.getHero();

        Regeneration regeneration = (Regeneration) player.getSpellsPack().getSpell(Regeneration.class.getName());
        cast(controls.getInputMultiplexer(), Input.Keys.NUM_1, regeneration.getManaCost(), () -> { });
        // Mana is drained to zero after paying, so each tick's gain is measured from zero upward.
        hero.changeMana(-hero.getMana());
        int natural = player.getStatsPack().getManaRegeneration();
        int payouts = 0;
        // Runs until the buff ends, or for at most 1300 ticks. A tick counts as a payout only when
        // its gain is neither zero nor the hero's natural 5, so the spell's 4 is told apart;
        // twenty seconds of buff must give 20 payouts.
        for (int i = 0; i < 1300 && hero.hasBuff(RegenerationBuff.class); i++) {
            int mana = hero.getMana();
            GameTestSupport.tick(engine, 1);
            int gain = hero.getMana() - mana;
            if (gain != 0 && gain != natural) {
                payouts++;
            }
        }
        assertEquals(20, payouts);
    }
}
