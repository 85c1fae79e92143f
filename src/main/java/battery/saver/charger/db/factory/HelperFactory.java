package battery.saver.charger.db.factory;

import android.content.Context;

import battery.saver.charger.db.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the one DatabaseHelper of the process, set up by SaverApplication.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    /**
     * Null until setHelper has run.
     */
    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }
}
