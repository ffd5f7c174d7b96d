/*
 * A scripted tutorial walks a level 1 player through spending a stat point, upgrading spell index
 * 1 and putting a spell into the first action-bar slot. A private State value moves one step
 * forward each time touchDown sees a tap inside the current target. renderCircles outlines that
 * target and renderText draws the instructions for the same state. initialize must run first: it
 * grants gold for the upgrade, hides the UI and pauses the game, or marks the tutorial completed
 * above level 1. Hit areas are rebuilt from the current window layout on every frame and every
 * tap.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.CharacterUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.SpellsUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.UnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.popup.PickSpellPopup;
import com.solnotix.ciernypetrzlen.gui.popup.SpellPopup;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class CharacterAndSpellTutorial extends Tutorial {

  /**
   * Steps in the order touchDown walks them: GAME, then CHARACTER only if the player has free stat
   * points (otherwise straight to SPELLS), then INITIATE_BUY, POPUP, BACK, SLOT, SELECT and CLOSE.
   * A tap outside the current target never changes the step.
   */
  private enum State {
    GAME,
    CHARACTER,
    SPELLS,
    INITIATE_BUY,
    POPUP,
    BACK,
    SLOT,
    SELECT,
    CLOSE,
  }

  /**
   * Set to GAME only by initialize at level 1, and after that changed only by touchDown.
   */
  private State state;

  /**
   * Scratch rectangle that most getters fill and return. A result is valid only until the next
   * getter call overwrites it.
   */
  private Rectangle tmp = new Rectangle();

  public CharacterAndSpellTutorial(Engine.Controls engineControls) {
    super(engineControls);
  }

  @Override
  public void initialize() {
    super.initialize();

    // Only a level 1 player sees the tutorial. At any other level it is marked completed and the
    // state is left unset.
    if (player.getStatsPack().getLevel() == 1) {
      // Give player gold to upgrade the spell.
      player.getStatsPack().changeGold(player.getSpellsPack().getSpells()[1].getUpgradeCost());
      // The UI is hidden so the first step starts from the action bar, where the tap opens the
      // character window.
      player.hideUI();
      state = State.GAME;
      engineControls.pauseGame(true);
    } else {
      // A completed tutorial skips every step below.
      completed = true;
    }
  }

  /**
   * Draws only the outline for the current state, using the inherited multiplicator as a size
   * factor. It issues shape calls without begin or end, so the caller must have the shape renderer
   * open in Line mode, as renderText does.
   */
  @Override
  public void renderCircles() {
    UnifiedWindow unifiedWindow = player.getUnifiedWindow();

    switch (state) {
      case GAME:
        {
          Rectangle b = getActionBarCharacterButtonRectangle();
          // The radius here is width times multiplicator with no 1.5 divisor. For example, a 60
          // pixel button at multiplicator 1 gets radius 60, where the other steps would give 40.
          DrawableData.shapeRenderer.circle(
              b.getX() + b.getWidth() / 2,
              b.getY() + b.getHeight() / 2,
              b.getWidth() * multiplicator,
              50);
        }
        break;
      case CHARACTER:
        {
          // Circles the three plus buttons, which touchDown maps to attack, defense and vitality.
          // The radius is width / 1.5 * (multiplicator + 0.2); for example, width 48 at
          // multiplicator 1 gives 48 / 1.5 * 1.2 = 38.4.
          for (int i = 0; i < 3; ++i) {
            Rectangle[] bs = getPlusButtonRectangles();
            DrawableData.shapeRenderer.circle(
                bs[i].getX() + bs[i].getWidth() / 2,
                bs[i].getY() + bs[i].getHeight() / 2,
                bs[i].getWidth() / 1.5f * (multiplicator + 0.2f));
          }

          // A fresh window is built only for its posX, posY and scale mapping.
          CharacterUnifiedWindow characterWindow =
              new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);

          // Three boxes sit 30 units apart at rows 24, 54 and 84, the same 30-unit spacing
          // getPlusButtonRectangles uses for the buttons.
          for (int i = 0; i < 3; ++i) {
            DrawableData.shapeRenderer.rect(
                characterWindow.posX(5),
                characterWindow.posY(24 + i * 30),
                characterWindow.scale(53),
                characterWindow.scale(14));
          }
        }
        break;

      case SPELLS:
        {
          {
            Rectangle b = getSpellsButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.5f * multiplicator,
                50);
          }
        }
        break;

      case INITIATE_BUY:
        {
          // A fixed box in unified-window units is drawn next to the circle on the upgrade button.
          DrawableData.shapeRenderer.rect(
              unifiedWindow.posX(85),
              unifiedWindow.posY(27),
              unifiedWindow.scale(58),
              unifiedWindow.scale(18));

          {
            Rectangle b = getSpellUpgradeButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.5f * multiplicator,
                50);
          }
        }
        break;

      case POPUP:
        {
          {
            // Runs only in the POPUP step, where the getter expects the current popup to be a
            // SpellPopup.
            Rectangle b = getPopupUpgradeButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.5f * multiplicator,
                50);
          }
        }
        break;

      case BACK:
        {
          {
            Rectangle b = getUnifiedCharacterButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.5f * multiplicator,
                50);
          }
        }
        break;

      case SLOT:
        {
          {
            // Dividing by 1.2 instead of 1.5 makes this circle wider relative to the small 18-unit
            // slot.
            Rectangle b = getSlot1ButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.2f * multiplicator,
                50);
          }
        }
        break;

      case SELECT:
        {
          {
            Rectangle b = getThrowAxeSlotPopupButtonRectangle();
            DrawableData.shapeRenderer.circle(
                b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2,
                b.getWidth() / 1.2f * multiplicator,
                50);
          }
        }
        break;

      case CLOSE:
        {
          Rectangle b = getCloseButtonRectangle();
          DrawableData.shapeRenderer.circle(
              b.getX() + b.getWidth() / 2,
              b.getY() + b.getHeight() / 2,
              b.getWidth() / 1.5f * multiplicator,
              50);
        }
        break;
    }
  }

  /**
   * SpriteBatch and ShapeRenderer cannot be active together. So this method ends the batch the
   * caller has open, draws the outlines in Line mode and restarts the batch before drawing text.
   * It must be entered with the batch begun. The shape colour is set to white before begin so
   * every outline is white.
   */
  @Override
  public void renderText() {
    UnifiedWindow unifiedWindow = player.getUnifiedWindow();
    DrawableData.shapeRenderer.setColor(1, 1, 1, 1);

    DrawableData.spriteBatch.end();
    DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

    renderCircles();

    DrawableData.shapeRenderer.end();
    DrawableData.spriteBatch.begin();

    // SELECT has no case below, so that step shows only its circle and no text.
    switch (state) {
      case GAME:
        {
          {
            Rectangle b = getActionBarCharacterButtonRectangle();
            player.getUnifiedWindow().setBigFontScale();
            // The text's x comes from the action bar's scale(5) and its y is 18 scaled units from
            // the character button's y.
            RenderUtils.blitTextTwoPass(
                Localization.get().get("tutorial-character-and-spell-text-1"),
                player.getActionBar().scale(5),
                (int) (b.getY() - player.getActionBar().scale(18)),
                Color.BLACK,
                3,
                RenderUtils.TextAlligment.RIGHT,
                RenderUtils.TextAlligment.MIDDLE);
          }
        }
        break;
      case CHARACTER:
        {
          Rectangle[] bs = getPlusButtonRectangles();
          CharacterUnifiedWindow characterWindow =
              new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
          // The font scale is set before any text is measured or drawn.
          characterWindow.setBigFontScale();

          // Each message is drawn twice: first in black, shifted by 3 pixels on both axes, then in
          // white at the true position. The black copy stays visible as a shadow.
          DrawableData.getCurrentFont().setColor(Color.BLACK);

          // The fourth argument is the wrap width, ending 95 units short of the right edge.
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-2"),
                  characterWindow.posX(90) + 3,
                  Gdx.graphics.getHeight() / 2 - characterWindow.scale(15) + 3,
                  Gdx.graphics.getWidth() - characterWindow.posX(95),
                  Align.center,
                  true);
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-3"),
                  characterWindow.posX(90) + 3,
                  Gdx.graphics.getHeight() / 2 + characterWindow.scale(15) + 3,
                  Gdx.graphics.getWidth() - characterWindow.posX(95),
                  Align.center,
                  true);

          // White pass at the unshifted coordinates, drawn over the black copies.
          DrawableData.getCurrentFont().setColor(Color.WHITE);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-2"),
                  characterWindow.posX(90),
                  Gdx.graphics.getHeight() / 2 - characterWindow.scale(15),
                  Gdx.graphics.getWidth() - characterWindow.posX(95),
                  Align.center,
                  true);
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-3"),
                  characterWindow.posX(90),
                  Gdx.graphics.getHeight() / 2 + characterWindow.scale(15),
                  Gdx.graphics.getWidth() - characterWindow.posX(95),
                  Align.center,
                  true);
        }
        break;

      case SPELLS:
        {
          Rectangle b = getSpellsButtonRectangle();
          player.getUnifiedWindow().setBigFontScale();

          DrawableData.getCurrentFont().setColor(Color.BLACK);

          // The text starts at scale(5) and wraps at screen width minus scale(10), leaving a
          // scale(5) margin on each side. For example, on a 1000 pixel screen with scale(5) = 25,
          // the text spans 25 to 975.
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-4"),
                  unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(15) + 3,
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-5"),
                  unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getHeight() / 2 + unifiedWindow.scale(15) + 3,
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          DrawableData.getCurrentFont().setColor(Color.WHITE);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-4"),
                  unifiedWindow.scale(5),
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(15),
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);
          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-5"),
                  unifiedWindow.scale(5),
                  Gdx.graphics.getHeight() / 2 + unifiedWindow.scale(15),
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);
        }
        break;

      case INITIATE_BUY:
        {
          player.getUnifiedWindow().setBigFontScale();

          DrawableData.getCurrentFont().setColor(Color.BLACK);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-6"),
                  unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          DrawableData.getCurrentFont().setColor(Color.WHITE);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-6"),
                  unifiedWindow.scale(5),
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(5),
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          // The second line is centered on the screen and offset by 20 units of the inventory's
          // scale, not the unified window's.
          RenderUtils.blitTextTwoPass(
              Localization.get().get("tutorial-character-and-spell-text-7"),
              Gdx.graphics.getWidth() / 2,
              Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
              Color.BLACK,
              3,
              RenderUtils.TextAlligment.MIDDLE,
              RenderUtils.TextAlligment.MIDDLE);
        }
        break;

      case BACK:
        {
          player.getUnifiedWindow().setBigFontScale();

          DrawableData.getCurrentFont().setColor(Color.BLACK);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-8"),
                  unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(20) + 3,
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          DrawableData.getCurrentFont().setColor(Color.WHITE);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-8"),
                  unifiedWindow.scale(5),
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(20),
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          RenderUtils.blitTextTwoPass(
              Localization.get().get("tutorial-character-and-spell-text-9"),
              Gdx.graphics.getWidth() / 2,
              Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
              Color.BLACK,
              3,
              RenderUtils.TextAlligment.MIDDLE,
              RenderUtils.TextAlligment.MIDDLE);
        }
        break;

      // Only one line is shown here, centered on the screen.
      case SLOT:
        {
          player.getUnifiedWindow().setBigFontScale();

          RenderUtils.blitTextTwoPass(
              Localization.get().get("tutorial-character-and-spell-text-10"),
              Gdx.graphics.getWidth() / 2,
              Gdx.graphics.getHeight() / 2,
              Color.BLACK,
              3,
              RenderUtils.TextAlligment.MIDDLE,
              RenderUtils.TextAlligment.MIDDLE);
        }
        break;

      case CLOSE:
        {
          Rectangle b = getCloseButtonRectangle();
          player.getUnifiedWindow().setBigFontScale();

          DrawableData.getCurrentFont().setColor(Color.BLACK);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-11"),
                  unifiedWindow.scale(5) + 3,
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(20) + 3,
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          DrawableData.getCurrentFont().setColor(Color.WHITE);

          DrawableData.getCurrentFont()
              .draw(
                  DrawableData.spriteBatch,
                  Localization.get().get("tutorial-character-and-spell-text-11"),
                  unifiedWindow.scale(5),
                  Gdx.graphics.getHeight() / 2 - unifiedWindow.scale(20),
                  Gdx.graphics.getWidth() - unifiedWindow.scale(10),
                  Align.center,
                  true);

          RenderUtils.blitTextTwoPass(
              Localization.get().get("tutorial-character-and-spell-text-12"),
              Gdx.graphics.getWidth() / 2,
              Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
              Color.BLACK,
              3,
              RenderUtils.TextAlligment.MIDDLE,
              RenderUtils.TextAlligment.MIDDLE);
        }
        break;
    }
  }

  /**
   * The action bar's character button, as a 15-by-15-unit square at the ActionBar constants,
   * returned in the shared tmp.
   */
  private Rectangle getActionBarCharacterButtonRectangle() {
    ActionBar actionBar = player.getActionBar();

    int x = actionBar.posX(ActionBar.CHARACTER_BUTTON_X);
    int y = actionBar.posY(ActionBar.CHARACTER_BUTTON_Y);
    int w = actionBar.scale(15);
    int h = actionBar.scale(15);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * Fresh Rectangles are returned rather than tmp, because callers hold all three at once. Row i
   * lies 30 units below row i - 1 at the same x.
   */
  private Rectangle[] getPlusButtonRectangles() {
    CharacterUnifiedWindow characterWindow =
        new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);

    Rectangle r[] = new Rectangle[3];
    for (int i = 0; i < r.length; ++i) {
      int x = characterWindow.posX(CharacterUnifiedWindow.PLUS_BUTTON_X);
      int y = characterWindow.posY(CharacterUnifiedWindow.PLUS_BUTTON_Y + i * 30);
      int w = characterWindow.scale(16);
      int h = characterWindow.scale(16);
      r[i] = new Rectangle(x, y, w, h);
    }
    return r;
  }

  /**
   * A throwaway CharacterUnifiedWindow supplies the coordinate mapping for the swap-to-spells
   * button, 26 by 20 units.
   */
  private Rectangle getSpellsButtonRectangle() {
    CharacterUnifiedWindow characterUnifiedWindow =
        new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
    int x = characterUnifiedWindow.posX(CharacterUnifiedWindow.SWAP_BUTTON_SPELLS_X);
    int y = characterUnifiedWindow.posY(CharacterUnifiedWindow.SWAP_BUTTON_SPELLS_Y);
    int w = characterUnifiedWindow.scale(26);
    int h = characterUnifiedWindow.scale(20);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * The coordinates are fixed in unified-window units. touchDown treats a hit here as the upgrade
   * button of spell index 1, so this box must line up with where that button is drawn.
   */
  private Rectangle getSpellUpgradeButtonRectangle() {
    UnifiedWindow unifiedWindow = player.getUnifiedWindow();
    int x = unifiedWindow.posX(99);
    int y = unifiedWindow.posY(101);
    int w = unifiedWindow.scale(31);
    int h = unifiedWindow.scale(12);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * Casts the current popup to SpellPopup. The cast throws ClassCastException in any state where
   * another popup type is showing.
   */
  private Rectangle getPopupUpgradeButtonRectangle() {
    SpellPopup spellPopup = (SpellPopup) (player.getUnifiedWindow().getPopup());
    int x = spellPopup.posX(SpellPopup.BUTTON_UPGRADE_X);
    int y = spellPopup.posY(SpellPopup.BUTTON_UPGRADE_Y);
    int w = spellPopup.scale(64);
    int h = spellPopup.scale(18);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * The character tab at the window's top-left, 26 by 20 units, which returns to the character
   * view in the BACK step.
   */
  private Rectangle getUnifiedCharacterButtonRectangle() {
    UnifiedWindow unifiedWindow = player.getUnifiedWindow();
    int x = unifiedWindow.posX(0);
    int y = unifiedWindow.posY(1);
    int w = unifiedWindow.scale(26);
    int h = unifiedWindow.scale(20);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * An 18-unit square in unified-window units that touchDown treats as action-bar slot 1 (button
   * index 0).
   */
  private Rectangle getSlot1ButtonRectangle() {
    UnifiedWindow unifiedWindow = player.getUnifiedWindow();
    int x = unifiedWindow.posX(104);
    int y = unifiedWindow.posY(95);
    int w = unifiedWindow.scale(18);
    int h = unifiedWindow.scale(18);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * Entry position inside the PickSpellPopup that touchDown resolves to buttonCallback(1). It
   * requires the current popup to be a PickSpellPopup.
   */
  private Rectangle getThrowAxeSlotPopupButtonRectangle() {
    PickSpellPopup popup = ((PickSpellPopup) (player.getUnifiedWindow().getPopup()));
    int x = popup.posX(26);
    int y = popup.posY(25);
    int w = popup.scale(18);
    int h = popup.scale(18);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * The close button at the shared Fragment constants, 38 by 19 units, mapped through a throwaway
   * character window.
   */
  private Rectangle getCloseButtonRectangle() {
    CharacterUnifiedWindow unifiedWindow =
        new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
    int x = unifiedWindow.posX(UnifiedWindow.Fragment.CLOSE_BUTTON_X);
    int y = unifiedWindow.posY(UnifiedWindow.Fragment.CLOSE_BUTTON_Y);
    int w = unifiedWindow.scale(38);
    int h = unifiedWindow.scale(19);

    tmp.set(x, y, w, h);
    return tmp;
  }

  /**
   * Each handled state returns true whether or not the tap hit the target, so stray taps do
   * nothing while the tutorial runs. False is returned only when the state matches no case.
   */
  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    if (state == State.GAME) {
      if (getActionBarCharacterButtonRectangle().contains(screenX, screenY)) {
        player.showCharacter();

        // A player with no free stat points skips the CHARACTER step and goes straight to opening
        // the spells view.
        if (player.getStatsPack().getPointsFree() > 0) {
          state = State.CHARACTER;
        } else {
          state = State.SPELLS;
        }

        SoundData.playSound("click", 0.5f);
      }
      return true;
    } else if (state == State.CHARACTER) {
      Rectangle[] bs = getPlusButtonRectangles();

      // Whichever plus row holds the tap adds one point to its stat and advances to SPELLS. A tap
      // outside all three rows leaves the step unchanged.
      for (int i = 0; i < 3; ++i) {
        if (bs[i].contains(screenX, screenY)) {
          if (i == 0) {
            player.getStatsPack().changePointAttack(1);
          } else if (i == 1) {
            player.getStatsPack().changePointDefense(1);
          } else if (i == 2) {
            player.getStatsPack().changePointVitality(1);
          }

          state = State.SPELLS;
          SoundData.playSound("click", 0.5f);
        }
      }
      return true;
    } else if (state == State.SPELLS) {
      if (getSpellsButtonRectangle().contains(screenX, screenY)) {
        // The unified window's fragment is replaced by a new spells view, which the following
        // steps cast back to SpellsUnifiedWindow.
        player
            .getUnifiedWindow()
            .setFragment(
                new SpellsUnifiedWindow(player.getUnifiedWindow(), player, engineControls));

        SoundData.playSound("click", 0.5f);
        state = State.INITIATE_BUY;
      }
      return true;
    } else if (state == State.INITIATE_BUY) {
      // The upgrade button's callback for spell index 1 is invoked directly. This is the same
      // spell whose upgrade cost initialize paid for in gold.
      if (getSpellUpgradeButtonRectangle().contains(screenX, screenY)) {
        ((SpellsUnifiedWindow) player.getUnifiedWindow().getFragment()).getSpells()[1]
            .upgradeButton
            .callback
            .onClick();

        SoundData.playSound("click", 0.5f);
        state = State.POPUP;
      }
      return true;
    } else if (state == State.POPUP) {
      // The upgrade runs through the SpellPopup's callback, and then the popup is hidden
      // explicitly.
      if (getPopupUpgradeButtonRectangle().contains(screenX, screenY)) {
        ((SpellPopup) player.getUnifiedWindow().getPopup()).getCallback().upgrade();
        player.getUnifiedWindow().getPopup().setVisibility(false);

        SoundData.playSound("click", 0.5f);
        state = State.BACK;
      }
      return true;
    } else if (state == State.BACK) {
      if (getUnifiedCharacterButtonRectangle().contains(screenX, screenY)) {
        // Showing the character view again makes the fragment a CharacterUnifiedWindow, which the
        // SLOT step casts to.
        player.showCharacter();

        SoundData.playSound("click", 0.5f);
        state = State.SLOT;
      }
      return true;
    } else if (state == State.SLOT) {
      // Triggers the first action-bar button's callback in the character fragment. The next step
      // expects this to have opened a PickSpellPopup.
      if (getSlot1ButtonRectangle().contains(screenX, screenY)) {
        ((CharacterUnifiedWindow) player.getUnifiedWindow().getFragment())
            .getActionBarButtons()[0]
            .callback
            .onClick();

        SoundData.playSound("click", 0.5f);
        state = State.SELECT;
      }
      return true;
    } else if (state == State.SELECT) {
      // Picks entry 1 through the popup's callback, then hides the popup, since the call is made
      // here rather than by the popup's own input handling.
      if (getThrowAxeSlotPopupButtonRectangle().contains(screenX, screenY)) {
        ((PickSpellPopup) player.getUnifiedWindow().getPopup())
            .buttonCallback(1);
        player.getUnifiedWindow().getPopup().setVisibility(false);

        SoundData.playSound("click", 0.5f);
        state = State.CLOSE;
      }

      return true;
    } else if (state == State.CLOSE) {
      // Closing hides the UI and sets completed, which ends the tutorial. The state stays at
      // CLOSE.
      if (getCloseButtonRectangle().contains(screenX, screenY)) {
        player.hideUI();
        completed = true;
        SoundData.playSound("click", 0.5f);
      }
      return true;
    }
    return false;
  }

  /**
   * Every drag is reported as handled.
   */
  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return true;
  }

  /**
   * Every release is reported as handled.
   */
  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return true;
  }
}
