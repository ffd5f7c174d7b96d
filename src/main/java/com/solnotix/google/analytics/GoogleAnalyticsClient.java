package com.solnotix.google.analytics;

/**
 * Contract for an analytics backend: a session is started and stopped around tracking calls for
 * finished levels, events, timings, page views and exceptions. dispatch is called by the handler
 * just before a session stops.
 */
public interface GoogleAnalyticsClient {
    public void startSession();

    public void stopSession();

    public void trackLevelFinished(String level);

    public void trackEvent(String category, String action, String label, long value);

    public void trackTiming(String category, long value, String name, String label);

    public void trackPageView(String page);

    public void trackException(String description, Throwable t, boolean fatal);

    public void dispatch();

}
