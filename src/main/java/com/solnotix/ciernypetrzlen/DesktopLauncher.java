package com.solnotix.ciernypetrzlen;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solnotix.ciernypetrzlen.platform.WindowsPlatformSpecificControls;
import com.solnotix.google.analytics.WindowsGoogleAnalyticsClient;

/**
 * The desktop start: the game with its desktop controls and analytics in one window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        WindowsPlatformSpecificControls controls = new WindowsPlatformSpecificControls();
        // The same controls object goes to the listener as its platform controls and gets the
        // listener back below.
        MainApplicationListener listener = new MainApplicationListener(controls, new WindowsGoogleAnalyticsClient());
        // Purchases from the desktop controls are handed to the listener.
        controls.setMainApplicationListener(listener);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dungeon Madness");
        config.setWindowedMode(1280, 720);
        // This constructor runs the game loop and returns only when the window closes.
        new Lwjgl3Application(listener, config);
    }
}
