/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no public
 * registry serves. It sends nothing anywhere: each logged event is kept in memory, per context,
 * so that a caller can read back what was logged.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParameters = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * One instance per context here, unlike Firebase, which returns one shared instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseAnalytics instance = INSTANCES.get(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
            INSTANCES.put(context, instance);
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        eventNames.add(name);
        eventParameters.add(parameters == null ? new Bundle() : new Bundle(parameters));
    }

    /**
     * The names of the logged events, oldest first.
     */
    public synchronized List<String> getLoggedEventNames() {
        return new ArrayList<>(eventNames);
    }

    /**
     * The parameters of the logged events, in the order of getLoggedEventNames.
     */
    public synchronized List<Bundle> getLoggedEventParameters() {
        return new ArrayList<>(eventParameters);
    }
}
