/*
 * Typed ORMLite DAO for battery value rows keyed by Integer, with wrappers to list all rows and to
 * fetch or delete a row by id. Unlike the sibling DAOs, it has no name lookup.
 */
package battery.saver.charger.db.dao;

import battery.saver.charger.db.tables.BatteryValueItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class BatteryValueItemDAO extends BaseDaoImpl<BatteryValueItem, Integer> {

    public BatteryValueItemDAO(ConnectionSource connectionSource, Class<BatteryValueItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<BatteryValueItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public BatteryValueItem getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Filters the delete on the id column, so an unknown id deletes nothing and raises no error.
     */
    public void deleteItem(int id) throws SQLException {
        DeleteBuilder<BatteryValueItem, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }

}
