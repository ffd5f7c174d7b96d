/*
 * Implements every client method as a no-op. The handler uses it as the default and as the
 * replacement for null or disposed clients, so tracking calls can be made at any time.
 */
package com.solnotix.google.analytics;

public class NullGoogleAnalyticsClient implements GoogleAnalyticsClient {

    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void trackLevelFinished(String level) {
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
    }

    @Override
    public void trackTiming(String category, long value, String name, String label) {
    }

    @Override
    public void trackPageView(String page) {
    }

    @Override
    public void dispatch() {
    }

    @Override
    public void trackException(String description, Throwable t, boolean fatal) {
    }

}
