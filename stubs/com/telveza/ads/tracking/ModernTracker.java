// Stand-in for the Telveza ads SDK's com.telveza.ads.tracking.ModernTracker, which no registry serves.
// Sends nothing: keeps each event in memory, where a test reads it with getSentEvents(). Never throws.
package com.telveza.ads.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModernTracker {
    private static final ModernTracker INSTANCE = new ModernTracker();
    private static final List<Event> sentEvents = new ArrayList<Event>();

    public enum TrackEvent {
        CONVERSION
    }

    /**
     * One event as sent: its name (a TrackEvent's name for the enum overload) and a copy of its
     * parameters (empty when none were given).
     */
    public static class Event {
        private final String name;
        private final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static ModernTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Map<String, String> copy = new HashMap<String, String>();
        if (params != null) {
            copy.putAll(params);
        }
        synchronized (sentEvents) {
            sentEvents.add(new Event(event, copy));
        }
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        sendEvent(event != null ? event.name() : null, params);
    }

    /**
     * Test hook: the events sent so far, oldest first.
     */
    public static List<Event> getSentEvents() {
        synchronized (sentEvents) {
            return new ArrayList<Event>(sentEvents);
        }
    }

    /**
     * Test hook: forgets the events sent so far.
     */
    public static void clearSentEvents() {
        synchronized (sentEvents) {
            sentEvents.clear();
        }
    }
}
