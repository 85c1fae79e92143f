/*
 * Each method loads every row of one table through the shared helper's DAO getter and returns the
 * rows in a new ArrayList. All six methods follow one pattern: an SQLException is printed, and the
 * list is returned empty because addAll never runs. Callers therefore cannot tell a failed read
 * from an empty table.
 */
package battery.saver.charger.utils;

import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.db.tables.TimeProfileItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProfilesUtils {

    public static List<TimeProfileItem> getTimeProfileList(){
        // The returned list is new, so callers may add, remove or sort it without affecting what
        // the DAO returned; the elements are the same objects.
        List<TimeProfileItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getTimeProfileItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

    public static List<BatteryLevelItem> getBatteryLevelList(){
        List<BatteryLevelItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getBatteryLevelItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

    /**
     * Reads the rows behind getItemDAO; like the other methods, it never returns null, even on
     * failure.
     */
    public static List<Item> getItemList(){
        List<Item> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

    public static List<ProfileItem> getProfileItemList(){
        List<ProfileItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getProfileItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

    public static List<OptimizeAppItem> getOptimizeAppList(){
        List<OptimizeAppItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getOptimizeAppItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

    /**
     * Same pattern for battery values; a failed query yields an empty list rather than an
     * exception.
     */
    public static List<BatteryValueItem> getBatteryValueList(){
        List<BatteryValueItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getBatteryValueItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return profilesListNew;
    }

}
