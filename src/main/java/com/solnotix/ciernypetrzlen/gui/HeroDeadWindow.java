/*
 * Death screen: a 196 by 70 window that shows three lines of text and a single revive button whose
 * callback reloads through Engine.Controls and then requests an interstitial ad. renderUI stacks
 * the texts from the top down, adding each one's height to a running y coordinate, and moves the
 * button below them on every frame, so the button's hit area follows the last render. A private
 * InputAdapter, put first in the engine's multiplexer by setInputHandler and removed in dispose,
 * consumes every touch while the window is visible. It routes those touches to the buttons unless
 * an optional popup window is showing; in that case renderUI draws the popup instead of this
 * content.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class HeroDeadWindow extends EngineUIWindow implements Disposable {

  private Button instantReviveButton;

  private Button freeReviveButton;

  private ButtonHandler handler = new ButtonHandler();

  private InputHandler inputHandler = new InputHandler();

  private StatsPack statsPack;

  private EngineUIWindow popup;

  public HeroDeadWindow(Player player, Engine.Controls engineControls) {
    super(player, engineControls, 196, 70);
    // Registers the adapter at index 0 of the multiplexer, so it sees events before processors
    // added earlier.
    setInputHandler();

    this.statsPack = player.getStatsPack();

    // The callback reloads the engine before asking for the ad. The (0, 0) position holds only
    // until the first renderUI call moves the button.
    freeReviveButton = new InstantReviveButton(this, 0, 0, Localization.get().get("gui-window-hero-dead-button-revive"), new Button.ButtonCallback() {
      @Override
      public void onClick() {
        engineControls.reload();
        engineControls.getMainControls().showInterstitialAd();
      }
    });
    handler.buttons.add(freeReviveButton);
  }

  public void setInputHandler() {
    engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
  }

  @Override
  public void setVisibility(boolean visibility) {
    super.setVisibility(visibility);
    if (!visibility) {
      handler.clearMouse();
    }
    // A popup is hidden together with this window, but showing this window does not show the popup
    // again.
    if (popup != null && !visibility) {
      popup.setVisibility(visibility);
    }
  }

  @Override
  public void tick() {
    if (visible) {

    }
  }

  @Override
  public void renderUI() {
    if (!visible)
      return;

    // While a popup is visible, it replaces this window's content entirely: the revive button is
    // neither drawn nor given touches.
    if (popup != null && popup.isVisible()) {
      popup.renderUI();
    } else {
      setFontScale();

      // textY starts 4 scaled units below the window top and grows by each text's height plus a
      // 4-unit gap. For example, at sizeScale 2 with 20-pixel lines, the second text starts at top
      // + 8 + 20 + 8 = top + 36.
      int textY = getWindowTopLeftY() + 4*sizeScale;
      textY += RenderUtils.blitText(Localization.get().get("gui-window-hero-dead-info"), Gdx.graphics.getWidth()/2, textY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + 4*sizeScale;

      setFontScale();
      textY += RenderUtils.blitText(Localization.get().get("gui-window-hero-dead-loaded-from-start"), Gdx.graphics.getWidth()/2, textY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + 4*sizeScale;

      // Wrapped to the window width passed through scale and centred, so a long localized string
      // can take several lines; its whole wrapped height is added to textY.
      GlyphLayout everythingLost = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("gui-window-hero-dead-everything-lost"),
              getWindowTopLeftX(), textY, scale(getWindowSizeX()), Align.center, true);
      // An extra 14 scaled units of space separate this text from the button.
      textY += everythingLost.height + 4*sizeScale + 14*sizeScale;

      // Half of the 42-unit button width is 21, so this centres the button on the screen. For
      // example, a screen 800 wide at sizeScale 2 gives posx = 400 - 42 = 358.
      freeReviveButton.posx = Gdx.graphics.getWidth()/2 - 21*sizeScale;
      freeReviveButton.posy = textY;

      handler.render();
    }
  }

  @Override
  public void resize(int width, int height) {
    // Any popup is resized too, even while hidden, so it matches the new size when it is shown.
    super.resize(width, height);

    if (popup != null)
      popup.resize(width, height);
  }

  @Override
  public void dispose() {
    // Besides removing the adapter, this disposes the popup if one exists.
    engineControls.getInputMultiplexer().removeProcessor(inputHandler);

    if (popup != null)
      popup.dispose();
  }

  /**
   * Revive button drawn with the 42 by 18 pay frames, an icon and a label laid out as one centred
   * group; its own visible and disabled flags both gate hits and drawing.
   */
  private static class InstantReviveButton extends Button {
    public boolean visible = true;
    public boolean disabled = false;

    public UIWindow parent;
    public String text;

    public int originalSizeX;
    public int originalSizeY;

    public InstantReviveButton(UIWindow parent, int posx, int posy, String text,
        ButtonCallback callback) {

      super(posx, posy, callback);

      this.parent = parent;
      this.text = text;
      this.callback = callback;

      originalSizeX = 42;
      originalSizeY = 18;
    }

    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonPayUp;
    }

    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonPayDown;
    }

    @Override
    public boolean hits(float mousex, float mousey) {
      int sizeScale = parent.getSizeScale();

      int sizeX = originalSizeX*sizeScale;
      int sizeY = originalSizeY*sizeScale;

      // The strict comparisons leave out the edges: with posx 100 and sizeX 84, x = 100 and x =
      // 184 both miss.
      return visible && mousex > posx && mousex < posx+sizeX
          && mousey > posy && mousey < posy+sizeY
          && !disabled;
    }

    @Override
    public void render() {
      if (!visible)
        return;

      int sizeScale = parent.getSizeScale();

      int sizeX = originalSizeX*sizeScale;
      int sizeY = originalSizeY*sizeScale;

      int renderX = posx;
      int renderY = posy;

      // A disabled button is tinted grey and drawn with the pressed frame. The batch tint is reset
      // to white at the end so later draws are not tinted.
      if (disabled)
        DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1);

      if (clicked || disabled)
        RenderUtils.blit(getButtonManagedRegionDown(), renderX, renderY, sizeX, sizeY, 0, false);
      else
        RenderUtils.blit(getButtonManagedRegionUp(), renderX, renderY, sizeX, sizeY, 0, false);

      parent.setFontScale();
      // GL is filled here only to measure the label width for centring.
      RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);

      float textWidth = RenderUtils.GL.width;
      int iconSize = 14*sizeScale;
      int textMargin = 2*sizeScale;

      // Icon, margin and text are centred as one block. At sizeScale 2 (button 84 wide, icon 28,
      // margin 4) with a 40-pixel text, xText = renderX + 42 - 36 = renderX + 6; the icon sits
      // there, and the text anchor is 32 further right.
      int xText = renderX + sizeX/2 - (int)(textWidth + iconSize + textMargin)/2;
      RenderUtils.blitText(text, xText + iconSize + textMargin, renderY + sizeY/2, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

      TextureAtlas.AtlasRegion icon = DrawableData.textureAtlas.findRegion("icon-revive");
      RenderUtils.blit(icon, xText, renderY + 2*sizeScale, iconSize, iconSize, 0, false);

      DrawableData.spriteBatch.setColor(1, 1, 1, 1);
    }

  }

  /**
   * Plain 42 by 14 text button using the rectangle frames, with its label centred in both axes;
   * hits ignore the edges in the same strict way.
   */
  private static class MenuButton extends Button {
    public boolean disabled = false;

    public UIWindow parent;
    public String text;

    public int originalSizeX;
    public int originalSizeY;

    public MenuButton(UIWindow parent, int posx, int posy, String text,
        ButtonCallback callback) {

      super(posx, posy, callback);

      this.parent = parent;
      this.text = text;
      this.callback = callback;

      originalSizeX = 42;
      originalSizeY = 14;
    }

    @Override
    public void render() {
      int sizeScale = parent.getSizeScale();

      int sizeX = originalSizeX*sizeScale;
      int sizeY = originalSizeY*sizeScale;

      int renderX = posx;
      int renderY = posy;

      if (clicked || disabled)
        RenderUtils.blit(getButtonManagedRegionDown(), renderX, renderY, sizeX, sizeY, 0, false);
      else
        RenderUtils.blit(getButtonManagedRegionUp(), renderX, renderY, sizeX, sizeY, 0, false);

      parent.setFontScale();
      RenderUtils.blitText(text, renderX+sizeX/2, renderY+sizeY/2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }

    @Override
    public boolean hits(float mousex, float mousey) {
      int sizeScale = parent.getSizeScale();

      int sizeX = originalSizeX*sizeScale;
      int sizeY = originalSizeY*sizeScale;

      return mousex > posx && mousex < posx+sizeX
          && mousey > posy && mousey < posy+sizeY
          && !disabled;
    }

    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonUp;
    }

    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonDown;
    }

  }

  /**
   * These are static, so they are built when the class is first initialised, and
   * DrawableData.textureAtlas must already be loaded by then.
   */
  private static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 26, 42, 14);

  private static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 41, 42, 14);

  private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 0, 42, 18);

  private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 19, 42, 18);

  private MenuButton buyMoreButton;

  private class InputHandler extends InputAdapter {
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
      // Returns true whenever the window is visible, so no later processor receives touches while
      // the death screen is up, even touches that miss the button.
      if (!visible)
        return false;
      if (popup == null || !popup.isVisible())
        handler.touchDown(x, y, pointer, button);
      return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
      if (!visible)
        return false;
      if (popup == null || !popup.isVisible())
        handler.touchUp(x, y, pointer, button);
      return true;
    }

    @Override
    public boolean keyDown (int keycode) {
      if (!visible)
        return false;
      // Back and Escape are consumed while visible; they close a visible popup but never this
      // window itself.
      if((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {
        if (popup != null && popup.isVisible()) {
          popup.setVisibility(false);
        }
        return true;
      }
      return false;
    }
  }

}
