package battery.saver.charger.utils;

import android.content.Context;

/**
 * Holds one lazily created SharedPreferencesFile for the whole process.
 */
public class SharedUtils {

    /** Instance of SharedPreferences class */
    private static SharedPreferencesFile sharedPreferencesFile = null;

    public SharedUtils() {
    }

    /** Returns the single shared instance of SharedPreferencesFile, creating it on first use
     * @param context context used to create the instance
     * @return the shared instance
     */
    public static SharedPreferencesFile getSharedPrefs(Context context) {
        // The first caller's context is the one used to build the instance; later contexts are
        // ignored.
        if (sharedPreferencesFile == null) {
            sharedPreferencesFile = new SharedPreferencesFile(context);
        }
        return sharedPreferencesFile;
    }

}
