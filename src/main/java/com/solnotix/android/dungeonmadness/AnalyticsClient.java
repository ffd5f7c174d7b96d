/*
 * Reports game analytics to Firebase, but only finished levels reach it: trackLevelFinished logs a
 * "level_end" event carrying the level name, and every session, page, event, timing, exception and
 * dispatch call returns without doing anything. The Firebase instance is fetched once, with the
 * launcher activity as its context, and kept for every later call.
 */
package com.solnotix.android.dungeonmadness;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnotix.google.analytics.GoogleAnalyticsClient;

public class AnalyticsClient implements GoogleAnalyticsClient {

    private FirebaseAnalytics mFirebaseAnalytics;

    public AnalyticsClient(AndroidLauncher aLauncher){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(aLauncher);
    }

    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void trackPageView(String aPage) {

    }

    @Override
    public void trackEvent(String aCategory, String aAction, String aLabel, long aValue) {

    }

    @Override
    public void trackTiming(String aCategory, long aIntervalMillis, String aName, String aLabel) {

    }

    @Override
    public void trackException(String aDescription, Throwable aThrowable, boolean aFatal) {

    }

    @Override
    public void dispatch() {

    }

    @Override
    public void trackLevelFinished(String aLevelName) {
        // A fresh Bundle is built on each call, so no parameter carries over from an earlier
        // level.
        Bundle bundle = new Bundle();
        bundle.putString("level_name", aLevelName);
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }
}
