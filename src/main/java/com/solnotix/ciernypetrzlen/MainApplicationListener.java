/*
 * Drives the game's screens through the libGDX application lifecycle. create loads the shared
 * drawables and sounds and picks the first screen from persisted progress. render advances the
 * current screen in fixed 1/60 s ticks, draws its world and UI, and lays a black fade over the
 * screen while switching. Screens are built lazily by screenCreatedCheck, which also gives them
 * input, and screens use the inner Controls class to switch screens, reach the UI camera and start
 * music or ads. Purchase callbacks are posted onto the render thread before they touch persisted
 * data.
 */
package com.solnotix.ciernypetrzlen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControls;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.ciernypetrzlen.screens.WonGameScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsClient;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class MainApplicationListener implements ApplicationListener {
        
    /**
     * Total length in seconds of a screen transition: the first half fades the outgoing screen to
     * black, and the second half fades the incoming screen in.
     */
    private static final float PHASING_TIME = 0.25f;
    
    public class Controls {
        
        /**
         * Input is detached so neither screen reacts during the fade, and screenCreatedCheck
         * attaches it again when it first creates the new screen. The screen from two switches
         * back is disposed here. The current one becomes the outgoing screen drawn in the first
         * half, and the fade clock restarts at zero.
         */
        public void setScreen(Screen screen) {
            Gdx.input.setInputProcessor(null);
            if (lastScreen != null && lastScreen.created) {
                lastScreen.created = false;
                lastScreen.dispose();
            }
            lastScreen = currentScreen;
            currentScreen = screen;
            phasing = true;
            phasingTimeElapsed = 0;
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
        
        public OrthographicCamera getUICamera() {
            return uiCamera;
        }
        
        public void playMenuMusic() {
            if (SoundData.SOUND_IS_ON) {
                SoundData.playMenuMusic();
            } else {
                SoundData.stopMenuMusic();
            }
        }
        public void playGameMusic() {
            if (SoundData.SOUND_IS_ON) {
                SoundData.playEngineMusic();
            } else {
                SoundData.stopEngineMusic();
            }
        }
        
        public void stopMusic() {
            SoundData.stopEngineMusic();
            SoundData.stopMenuMusic();
        }
        
        /**
         * Only raises a flag; render makes the actual request on the next tick of the current
         * screen.
         */
        public void showInterstitialAd() {            
            showInterstitial = true;
        }
        
        public void setPremium(boolean byPurchase) {        
            MainApplicationListener.this.setPremium(byPurchase);
        }
        
    }
    
    public static String SKU_CURRENCY_20000 = "premium_currency_20000";
    public static String SKU_CURRENCY_50000 = "premium_currency_50000";
    public static String SKU_CURRENCY_100000 = "premium_currency_100000";
    public static String SKU_CURRENCY_250000 = "premium_currency_250000";
    public static String SKU_CURRENCY_1000000 = "premium_currency_1000000";
    public static final String[] THANK_YOU_SKUS = {"thank_you_1", "thank_you_2", "thank_you_3", "thank_you_4", "thank_you_5"};
    
    /**
     * Static, so screens outlive a listener instance; create checks for a surviving current screen
     * and rebuilds it instead of choosing a new one.
     */
    private static Screen currentScreen;
    private static Screen lastScreen;
        
    private OrthographicCamera uiCamera;
    
    private boolean phasing = false;
    private float phasingTimeElapsed = 0.0f;
    
    private Rectangle glViewport;
    
    public MainApplicationListener(PlatformSpecificControls controls, GoogleAnalyticsClient client) {
        PlatformSpecificControlsHandler.setClient(controls);
        GoogleAnalyticsHandler.setClient(client);
    }

    @Override
    public void create() {        
        // Catch back & menu key event
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        
        DrawableData.loadData();
        SoundData.loadData();
        
        glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The true argument makes the Y axis point down, and centring the camera makes UI
        // coordinates run in pixels from the top-left corner.
        uiCamera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
                
        Controls controls = new Controls();
        if (currentScreen == null) {
            // A persisted level of "WIN_GAME_SCREEN" opens the won-game screen. Starting the clock
            // at PHASING_TIME/2 skips the fade-out half, since there is no previous screen, so the
            // game opens with only the fade-in from black.
            controls.setScreen(PersistentData.get().currentLevel.equals("WIN_GAME_SCREEN") ? new WonGameScreen(controls) : new MainGameScreen(controls));
            phasingTimeElapsed = PHASING_TIME / 2.0f;
        } else {
            if (currentScreen.created) {
                currentScreen.dispose();
                currentScreen.created = false;
            }
            screenCreatedCheck(currentScreen);
            currentScreen.updateMainControls(controls);
        }
    }
    
    private static final float STEP_TIME = 1f / 60f;
    private float accum = 0;
    
    private boolean showInterstitial = false;

    @Override
    public void render() {
        accum += Gdx.graphics.getDeltaTime();
        // Caps the backlog at 0.5 s, so after a long stall at most 30 ticks run in one frame.
        if (accum > 1f / 2f) { // 0.5 seconds
            accum = 1f / 2f;
        }
        if (phasing) {
            if (phasingTimeElapsed + Gdx.graphics.getDeltaTime() >= PHASING_TIME) {
                phasing = false;
            } else {
                phasingTimeElapsed += Gdx.graphics.getDeltaTime();
            }
        }
        boolean rendersLastScreen = false;
        // During the first half of a transition only the outgoing screen is ticked and drawn; the
        // incoming one is not created until the second half.
        if (phasing && lastScreen != null && phasingTimeElapsed < PHASING_TIME / 2.0f) {
            rendersLastScreen = true;
        }
        while (accum >= STEP_TIME) {
            if (rendersLastScreen) {
                screenCreatedCheck(lastScreen);
                
                lastScreen.tick();
            } else {
                // On the first tick of the second half the outgoing screen is freed before the
                // incoming one creates its resources.
                if (lastScreen != null) {
                    if (lastScreen.created) {
                        lastScreen.created = false;
                        lastScreen.dispose();
                    }
                    lastScreen = null;
                }
                screenCreatedCheck(currentScreen);  
                
                // The request is made on the render thread, and only while the current screen, not
                // the fading one, is running.
                if (showInterstitial) {
                    showInterstitial = false;
                    PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                }

                currentScreen.tick();
            }
            accum -= STEP_TIME;
        }
        rendersLastScreen = false;
        // Recomputed because a tick above may have called setScreen, which restarts the clock at
        // zero and makes the former current screen the one to draw.
        if (phasing && lastScreen != null && phasingTimeElapsed < PHASING_TIME / 2.0f) {
            rendersLastScreen = true;
        }
                
        // The clear colour set below takes effect at the next frame's glClear: black for game
        // screens and a fixed solid colour for the others.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        if (!rendersLastScreen) {
            if (!(currentScreen instanceof MainGameScreen)) {
                Gdx.gl.glClearColor(0.6274f, 0.6f, 0.2862f, 1);
            } else {
                Gdx.gl.glClearColor(0, 0, 0, 1);
            }
        } else {
            if (lastScreen == null || lastScreen instanceof MainGameScreen) {
                Gdx.gl.glClearColor(0, 0, 0, 1);
            } else {
                Gdx.gl.glClearColor(0.6274f, 0.6f, 0.2862f, 1);
            }
        }
        Gdx.gl.glViewport((int) glViewport.x, (int) glViewport.y, (int) glViewport.width, (int) glViewport.height);

        if (!rendersLastScreen) {
            screenCreatedCheck(currentScreen);
            currentScreen.render();
        } else {
            lastScreen.render();
        }

        uiCamera.update();
        // The UI pass draws with the UI camera; Engine points the shape renderer back at its own
        // camera in its render.
        DrawableData.spriteBatch.setProjectionMatrix(uiCamera.combined);
        DrawableData.shapeRenderer.setProjectionMatrix(uiCamera.combined);
        DrawableData.spriteBatch.begin();

        if (!rendersLastScreen) {
            currentScreen.renderUI();
        } else {
            lastScreen.renderUI();
        }
        
        // Overlay alpha is elapsed / (PHASING_TIME/2) in the first half and 1 minus that in the
        // second. At 0.1 s the alpha is 8 × 0.1 = 0.8. At 0.2 s, v = 0.075 and the alpha is 1 −
        // 0.6 = 0.4.
        if (phasing) {
            float v = phasingTimeElapsed;
            boolean first = phasingTimeElapsed < PHASING_TIME / 2.0f;
            if (!first) {
                v -= PHASING_TIME / 2.0f;
            }
            if (first) {
                DrawableData.spriteBatch.setColor(1, 1, 1, (1.0f / (PHASING_TIME / 2.0f)) * v);
            } else {
                DrawableData.spriteBatch.setColor(1, 1, 1, 1.0f - (1.0f / (PHASING_TIME / 2.0f)) * v);
            }
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        }

        DrawableData.spriteBatch.end();
    }

    @Override
    public void pause() {
        screenCreatedCheck(currentScreen);        
        currentScreen.pause();
    }

    @Override
    public void resume() {
        screenCreatedCheck(currentScreen);        
        currentScreen.resume();
    }

    @Override
    public void dispose() {
        if (currentScreen.created) {
            currentScreen.dispose();
            currentScreen.created = false;
        }

        DrawableData.dispose();
        SoundData.dispose();
        
        PlatformSpecificControlsHandler.disposeClient();
        GoogleAnalyticsHandler.disposeClient();
    }

    @Override
    public void resize(int width, int height) {
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(true, width, height);
        uiCamera.position.set(width / 2, height / 2, 0);

        glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        
        screenCreatedCheck(currentScreen);
        currentScreen.resize(width, height);
    }
    
    /**
     * Creates a screen the first time it is needed. The created flag stops create from running
     * twice and is cleared wherever a screen is disposed, so a disposed screen is rebuilt if it is
     * used again.
     */
    private void screenCreatedCheck(Screen screen) {
        if (!screen.created) {
            screen.created = true;
            screen.create();
            Gdx.input.setInputProcessor(screen.getInputMultiplexer());
        }
    }
    
    public void addCoinsBought(final int count) {
        // Posted so the change runs on the render thread before a frame, not on the thread the
        // platform's purchase callback uses.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Finished", Integer.toString(count), count);
                PersistentData.get().premiumCurrencyBought += count;
                PersistentData.save();
            }
        });
    }
    public void setPremium(final boolean byPurchase) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                PersistentData data = PersistentData.get();
                // The analytics event is sent only the first time premium is granted and only for
                // a purchase; the data is saved in every case.
                if (!PersistentData.hasPremium()) {
                    data.setPremium(true);
                    if (byPurchase) {
                        GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Premium Version", "Bought", 1L);
                    }
                }
                PersistentData.save();
            }
        });        
    }
    
    public boolean hasPremium() {
        return com.solnotix.ciernypetrzlen.engine.persistence.PersistentData.hasPremium();
    }
}
