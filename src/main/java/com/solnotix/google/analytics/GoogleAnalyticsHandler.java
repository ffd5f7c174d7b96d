/*
 * Keeps one process-wide analytics client behind static accessors, starting with a do-nothing
 * client so that getClient never returns null. Swapping clients dispatches and stops the old
 * session before starting the new one, and passing null or disposing falls back to a do-nothing
 * client.
 */
package com.solnotix.google.analytics;

public final class GoogleAnalyticsHandler {
    private GoogleAnalyticsHandler() {
    }

    private static GoogleAnalyticsClient googleAnalyticsClient = new NullGoogleAnalyticsClient();

    public static void setClient(GoogleAnalyticsClient client) {
        getClient().dispatch();
        getClient().stopSession();

        if (client == null) {
            googleAnalyticsClient = new NullGoogleAnalyticsClient();
        } else {
            googleAnalyticsClient = client;
        }

        getClient().startSession();
    }

    public static GoogleAnalyticsClient getClient() {
        return googleAnalyticsClient;
    }

    public static void disposeClient() {
        setClient(new NullGoogleAnalyticsClient());
    }
}
