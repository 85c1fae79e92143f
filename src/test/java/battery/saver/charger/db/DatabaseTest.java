package battery.saver.charger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.utils.ProfilesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric gives the helper a real SQLite database, so the table names and row round-trips
 * below come from actual SQL.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void helperCreatesTablesAndRowsGoInAndOut() throws Exception {
        DatabaseHelper helper = HelperFactory.getHelper();

        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table in the file. Reading it checks the schema the helper
        // made without going through any DAO.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        // All six tables must exist even while they hold no rows. A table that is never created
        // fails here, before any insert is tried.
        for (String t : new String[]{"item", "batterylevelitem", "timeprofileitem", "optimizeappitem", "batteryvalueitem", "profileitem"}) {
            assertTrue(t + " in " + tables, tables.contains(t));
        }

        // The helper and its database outlive a test in this JVM: start from empty tables.
        helper.getBatteryValueItemDAO().delete(ProfilesUtils.getBatteryValueList());
        helper.getOptimizeAppItemDAO().delete(ProfilesUtils.getOptimizeAppList());

        // The row is looked up by package name right away. This checks both the stored name and
        // the long time value.
        helper.getOptimizeAppItemDAO().create(new OptimizeAppItem("com.example.app", 1234L));
        List<OptimizeAppItem> byName = helper.getOptimizeAppItemDAO().getItemByName("com.example.app");
        assertEquals(1, byName.size());
        assertEquals(1234L, byName.get(0).getTime());

        helper.getBatteryValueItemDAO().create(new BatteryValueItem(80, 300L));
        helper.getBatteryValueItemDAO().create(new BatteryValueItem(79, 240L));
        List<BatteryValueItem> values = ProfilesUtils.getBatteryValueList();
        assertEquals(2, values.size());
        // The second row created comes back second, with 79% paired with 240.
        assertEquals(240L, values.get(1).getTime());

        // Cleaning up at the end leaves both tables empty for the next test that shares this
        // database.
        helper.getBatteryValueItemDAO().delete(values);
        helper.getOptimizeAppItemDAO().delete(ProfilesUtils.getOptimizeAppList());
        assertTrue(ProfilesUtils.getBatteryValueList().isEmpty());
        assertTrue(ProfilesUtils.getOptimizeAppList().isEmpty());
    }
}
