/*
 * Opens the app's single SQLite file through ORMLite, creates or rebuilds the six entity tables,
 * and hands out one cached DAO per entity. The platform calls onCreate when the file is new and
 * onUpgrade when DATABASE_VERSION rises. The getters build DAOs lazily over the shared connection
 * source, and close discards them so that the next getter call after reopening builds fresh ones.
 * onClear empties the tables but keeps their schema.
 */
package battery.saver.charger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import battery.saver.charger.db.dao.BatteryLevelItemDAO;
import battery.saver.charger.db.dao.BatteryValueItemDAO;
import battery.saver.charger.db.dao.ItemDAO;
import battery.saver.charger.db.dao.OptimizeAppItemDAO;
import battery.saver.charger.db.dao.ProfileItemDAO;
import battery.saver.charger.db.dao.TimeProfileItemDAO;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.db.tables.TimeProfileItem;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "database.db";
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Raising this number makes the platform run onUpgrade on existing installs, and that discards
     * all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Cached DAOs stay null until first requested and are reset to null by close.
     */
    private ItemDAO itemDao = null;
    private BatteryLevelItemDAO batteryLevelItemDAO = null;
    private TimeProfileItemDAO timeProfileItemDAO = null;
    private OptimizeAppItemDAO optimizeAppItemDAO = null;
    private BatteryValueItemDAO batteryValueItemDAO = null;
    private ProfileItemDAO profileItemDAO = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db,
                         ConnectionSource connectionSource) {
        // Each createTable issues a plain CREATE TABLE, so a failure on any one table skips the
        // tables after it. The exception is rethrown unchecked because the override cannot declare
        // SQLException.
        try {
            TableUtils.createTable(connectionSource, Item.class);
            TableUtils.createTable(connectionSource, BatteryLevelItem.class);
            TableUtils.createTable(connectionSource, TimeProfileItem.class);
            TableUtils.createTable(connectionSource, OptimizeAppItem.class);
            TableUtils.createTable(connectionSource, BatteryValueItem.class);
            TableUtils.createTable(connectionSource, ProfileItem.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVer, int newVer) {
        try {
            // The true flag ignores errors from dropping a table, so a table missing from the old
            // schema does not stop the rebuild.
            TableUtils.dropTable(connectionSource, Item.class, true);
            TableUtils.dropTable(connectionSource, BatteryLevelItem.class, true);
            TableUtils.dropTable(connectionSource, TimeProfileItem.class, true);
            TableUtils.dropTable(connectionSource, OptimizeAppItem.class, true);
            TableUtils.dropTable(connectionSource, BatteryValueItem.class, true);
            TableUtils.dropTable(connectionSource, ProfileItem.class, true);
            // Recreates the tables empty, so no row survives the upgrade; for example, going from
            // version 1 to 2 keeps no data.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the DAO on the first call and returns that same instance until close runs; the
     * getters below follow the same pattern for their own entity.
     */
    public ItemDAO getItemDAO() throws SQLException {
        if (itemDao == null) {
            itemDao = new ItemDAO(getConnectionSource(), Item.class);
        }
        return itemDao;
    }

    public BatteryLevelItemDAO getBatteryLevelItemDAO() throws SQLException {
        if (batteryLevelItemDAO == null) {
            batteryLevelItemDAO = new BatteryLevelItemDAO(getConnectionSource(), BatteryLevelItem.class);
        }
        return batteryLevelItemDAO;
    }

    public TimeProfileItemDAO getTimeProfileItemDAO() throws SQLException {
        if (timeProfileItemDAO == null) {
            timeProfileItemDAO = new TimeProfileItemDAO(getConnectionSource(), TimeProfileItem.class);
        }
        return timeProfileItemDAO;
    }

    public OptimizeAppItemDAO getOptimizeAppItemDAO() throws SQLException {
        if (optimizeAppItemDAO == null) {
            optimizeAppItemDAO = new OptimizeAppItemDAO(getConnectionSource(), OptimizeAppItem.class);
        }
        return optimizeAppItemDAO;
    }

    public BatteryValueItemDAO getBatteryValueItemDAO() throws SQLException {
        if (batteryValueItemDAO == null) {
            batteryValueItemDAO = new BatteryValueItemDAO(getConnectionSource(), BatteryValueItem.class);
        }
        return batteryValueItemDAO;
    }

    public ProfileItemDAO getProfileItemDAO() throws SQLException {
        if (profileItemDAO == null) {
            profileItemDAO = new ProfileItemDAO(getConnectionSource(), ProfileItem.class);
        }
        return profileItemDAO;
    }

    /**
     * Closes the underlying connection first, then drops the cached DAOs so none of them is reused
     * against the closed source.
     */
    @Override
    public void close() {
        super.close();
        itemDao = null;
        batteryLevelItemDAO = null;
        timeProfileItemDAO = null;
        optimizeAppItemDAO = null;
        batteryValueItemDAO = null;
        profileItemDAO = null;
    }

    /**
     * Deletes all rows from the six tables in this order but leaves the tables and the cached DAOs
     * in place. If a delete fails partway, the tables before it are already empty, and the error
     * is rethrown unchecked.
     */
    public void onClear() {
        try {
            TableUtils.clearTable(connectionSource, Item.class);
            TableUtils.clearTable(connectionSource, BatteryLevelItem.class);
            TableUtils.clearTable(connectionSource, TimeProfileItem.class);
            TableUtils.clearTable(connectionSource, OptimizeAppItem.class);
            TableUtils.clearTable(connectionSource, BatteryValueItem.class);
            TableUtils.clearTable(connectionSource, ProfileItem.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }
}
