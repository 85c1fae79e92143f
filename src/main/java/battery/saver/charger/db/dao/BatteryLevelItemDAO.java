/*
 * Typed ORMLite DAO for battery level rows keyed by Integer, with thin wrappers to list all rows,
 * fetch or delete a row by id, and look rows up by the name column.
 */
package battery.saver.charger.db.dao;

import battery.saver.charger.db.tables.BatteryLevelItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class BatteryLevelItemDAO extends BaseDaoImpl<BatteryLevelItem, Integer> {

    public BatteryLevelItemDAO(ConnectionSource connectionSource, Class<BatteryLevelItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<BatteryLevelItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public BatteryLevelItem getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Deletes through a WHERE id = ? statement, so an unknown id removes nothing and raises no
     * error.
     */
    public void deleteItem(int id) throws SQLException {
        DeleteBuilder<BatteryLevelItem, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }

    /**
     * Matches the name column exactly and returns every matching row, or an empty list when none
     * match.
     */
    public List<BatteryLevelItem> getItemByName(String name) throws SQLException {
        QueryBuilder<BatteryLevelItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("name", name);
        PreparedQuery<BatteryLevelItem> preparedQuery = queryBuilder.prepare();
        List<BatteryLevelItem> itemList = query(preparedQuery);
        return itemList;
    }
}
