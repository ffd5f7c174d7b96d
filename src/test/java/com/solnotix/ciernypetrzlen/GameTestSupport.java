package com.solnotix.ciernypetrzlen;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.SpellsPack;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.platform.WindowsPlatformSpecificControls;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.google.analytics.NullGoogleAnalyticsClient;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * Runs the game's own classes headless: the headless backend for files and audio, a mocked GL20
 * that compiles every shader, a 1280x720 screen, and the shipped atlas, fonts, sounds and strings.
 */
public final class GameTestSupport {

    public static final int WIDTH = 1280, HEIGHT = 720;

    private static MainApplicationListener listener;

    private GameTestSupport() {
    }

    /**
     * Starts the backend once and loads the game data the way MainApplicationListener.create does.
     */
    public static synchronized MainApplicationListener.Controls start() {
        // Only the first call sets up the backend and loads data; later calls reuse the same
        // listener. The method is synchronized so that concurrent callers never start it twice.
        if (listener == null) {
            // The headless backend supplies files and audio; its GL and graphics are replaced
            // below.
            new HeadlessApplication(new ApplicationAdapter() {
            }, new HeadlessApplicationConfiguration());
            // Every GL call not stubbed below returns 0, false or null.
            GL20 gl = mock(GL20.class, RETURNS_DEFAULTS);
            // Ids of 1 rather than 0, since GL uses 0 for a failed create.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            int[] textures = {0};
            // Every texture gets its own id 1, 2, 3 and so on; the counter sits in an array
            // because the lambda cannot change a local variable.
            when(gl.glGenTexture()).thenAnswer(invocation -> ++textures[0]);
            doAnswer(invocation -> {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                return null;
            }).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
            doAnswer(invocation -> {
                int parameter = invocation.getArgument(1);
                // Programs link, and report no active attributes or uniforms to enumerate.
                ((IntBuffer) invocation.getArgument(2)).put(0, parameter == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }).when(gl).glGetProgramiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
            Gdx.gl = gl;
            // gl and gl20 both point at the mock so code reading either one gets it.
            Gdx.gl20 = gl;
            // A plain object rather than a mock: buttons ask for the screen size at every point a
            // click tries.
            Gdx.graphics = new MockGraphics() {
                @Override
                public int getWidth() {
                    return WIDTH;
                }

                @Override
                public int getHeight() {
                    return HEIGHT;
                }

                @Override
                public int getBackBufferWidth() {
                    return WIDTH;
                }

                @Override
                public int getBackBufferHeight() {
                    return HEIGHT;
                }

                @Override
                public float getDeltaTime() {
                    // A fixed frame of 1/60 s keeps time-based code the same from run to run.
                    return 1f / 60f;
                }

                @Override
                public float getDensity() {
                    return 1f;
                }

                @Override
                public GL20 getGL20() {
                    return gl;
                }
            };

            WindowsPlatformSpecificControls controls = new WindowsPlatformSpecificControls();
            listener = new MainApplicationListener(controls, new NullGoogleAnalyticsClient());
            // The listener needs the controls to be built, and the controls are then told which
            // listener to use.
            controls.setMainApplicationListener(listener);
            // Data is loaded here because MainApplicationListener.create never runs under this
            // setup.
            DrawableData.loadData();
            SoundData.loadData();
        }
        // Each call returns new Controls, all bound to the same listener.
        return listener.new Controls();
    }

    /**
     * A fresh save (nothing in saves/) whose current level is the given file of data/level/.
     */
    public static PersistentData newGame(String levelFile) {
        start();
        // Clears every save so nothing carries over from an earlier test.
        Gdx.files.local("saves").deleteDirectory();
        Level.resetRandom();
        PersistentData data = PersistentData.loadNew();
        data.currentLevel = levelFile;
        return data;
    }

    /**
     * A new game in the level whose saved hero knows every spell; open the level afterwards.
     */
    public static StatsPack heroWithAllSpells(String levelFile) {
        PersistentData data = newGame(levelFile);
        data.statsPack = new StatsPack();
        for (Spell spell : new SpellsPack(null, true).getSpells())
            data.statsPack.getSpellLevels().put(spell.getClass().getName(), 1);
        return data.statsPack;
    }

    /**
     * Opens the saved current level as MainGameScreen does; its controls are engine.new Controls().
     */
    public static Engine openLevel() {
        MainApplicationListener.Controls mainControls = start();
        Engine engine = new Engine(new MainGameScreen(mainControls), mainControls);
        engine.create();
        // Resized to the mocked screen size, as a real screen would be.
        engine.resize(WIDTH, HEIGHT);
        return engine;
    }

    /**
     * Starts a new game in the given level and opens it.
     */
    public static Engine play(String levelFile) {
        newGame(levelFile);
        return openLevel();
    }

    /**
     * Clicks the button as a player would: a touch down and up on a point of the screen it covers.
     */
    public static void click(InputProcessor input, Button button) {
        // Tries points row by row from the top left and clicks the first one the button covers, up
        // to 1280 x 720 points.
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                if (button.hits(x, y)) {
                    input.touchDown(x, y, 0, Input.Buttons.LEFT);
                    input.touchUp(x, y, 0, Input.Buttons.LEFT);
                    return;
                }
            }
        }
        throw new AssertionError("the button is not on the screen");
    }

    /**
     * Taps the point (x, y) of the window, given in the window's own units, as a player would.
     */
    public static void tap(InputProcessor input, UIWindow window, int x, int y) {
        // Taps one pixel past the converted point on both axes, with pointer 0 and the left
        // button.
        input.touchDown(window.posX(x) + 1, window.posY(y) + 1, 0, Input.Buttons.LEFT);
        input.touchUp(window.posX(x) + 1, window.posY(y) + 1, 0, Input.Buttons.LEFT);
    }

    public static void tick(Engine engine, int ticks) {
        for (int i = 0; i < ticks; i++) {
            engine.tick();
        }
    }

    /**
     * Ticks until done says so, failing after the given number of ticks.
     */
    public static void tickUntil(Engine engine, int ticks, BooleanSupplier done) {
        // done is tested before each tick, so no tick runs when it already holds.
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            engine.tick();
        }
        // Tested once more so that a condition met by the last tick still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("not done after " + ticks + " ticks");
        }
    }

    /**
     * Reads a field the game keeps private: of the owner, or a static one when the owner is a Class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        boolean isStatic = owner instanceof Class;
        // getDeclaredField sees only the class's own fields, so superclasses are searched in turn;
        // a static field is read with a null owner.
        for (Class<?> type = isStatic ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(isStatic ? null : owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * The button of a window's handler that shows the text of the given localization key.
     */
    public static Button button(Object window, String key) {
        ButtonHandler handler = field(window, "handler");
        for (Button button : handler.buttons) {
            // Compares against the text in the current language, so the key must resolve to the
            // text the button shows.
            if (button instanceof GameButton && Localization.get().get(key).equals(((GameButton) button).text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + key);
    }

    /**
     * The screen MainApplicationListener shows now.
     */
    public static Screen screen() {
        return field(MainApplicationListener.class, "currentScreen");
    }

    /**
     * Forgets the loaded save as a restart of the game does: the next PersistentData.get() reads saves/save.dat.
     */
    public static void restart() throws ReflectiveOperationException {
        Field singleton = PersistentData.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // A static field, so it is set with a null owner.
        singleton.set(null, null);
    }
}
