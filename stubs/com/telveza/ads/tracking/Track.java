// Stand-in for the Telveza ads SDK's com.telveza.ads.tracking.Track, which no registry serves.
// Sends nothing: keeps each tracked map in memory, where a test reads it with getTracked().
package com.telveza.ads.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Track {
    private static final Track INSTANCE = new Track();
    private static final List<Map<String, String>> tracked = new ArrayList<Map<String, String>>();

    public static Track getInstance(Context context) {
        return INSTANCE;
    }

    public void track(Map<String, String> args) {
        Map<String, String> copy = new HashMap<String, String>();
        if (args != null) {
            copy.putAll(args);
        }
        synchronized (tracked) {
            tracked.add(copy);
        }
    }

    /**
     * Test hook: copies of the maps tracked so far, oldest first.
     */
    public static List<Map<String, String>> getTracked() {
        synchronized (tracked) {
            return new ArrayList<Map<String, String>>(tracked);
        }
    }

    /**
     * Test hook: forgets what was tracked so far.
     */
    public static void clearTracked() {
        synchronized (tracked) {
            tracked.clear();
        }
    }
}
