/*
 * Reports each analytics call by printing it to standard output instead of sending it anywhere.
 * Exception stack traces go to standard error.
 */
package com.solnotix.google.analytics;

public class WindowsGoogleAnalyticsClient implements GoogleAnalyticsClient {

    @Override
    public void startSession() {
        // GoogleAnalyticsHandler.setClient calls this right after installing the client, so a swap
        // prints the old client's dispatch and stop messages first.
        System.out.println("Start session.");
    }

    @Override
    public void stopSession() {
        System.out.println("Stop session.");
    }

    @Override
    public void trackLevelFinished(String level) {
        System.out.println("trackLevelFinihsed: " + level);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
        System.out.println("Tracking event with category: " + category + " action: " + action + " label: " + label + " value: " + value);
    }

    @Override
    public void trackTiming(String category, long value, String name, String label) {

        // value is printed as the time, and the label order differs from the parameter order.
        System.out.println("Tracking timing with category: " + category + " time: " + value + " name: " + name + " label: " + label);
    }

    @Override
    public void trackPageView(String page) {
        System.out.println("Tracking pageview: " + page);
    }

    @Override
    public void trackException(String description, Throwable t, boolean fatal) {
        System.out.println("Exception catched: " + description);
        // t must be non-null: a null Throwable throws NullPointerException here, after the
        // description has already been printed.
        t.printStackTrace(System.err);
    }

    @Override
    public void dispatch() {
        System.out.println("Dispatching.");
    }
}
