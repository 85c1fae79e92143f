/*
 * Typed ORMLite DAO for TimeProfileItem rows keyed by Integer, with wrappers to list all rows,
 * fetch or delete a row by id, and select rows whose name column equals a string.
 */
package battery.saver.charger.db.dao;

import battery.saver.charger.db.tables.TimeProfileItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TimeProfileItemDAO extends BaseDaoImpl<TimeProfileItem, Integer> {
    public TimeProfileItemDAO(ConnectionSource connectionSource, Class<TimeProfileItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TimeProfileItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public TimeProfileItem getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Issues a DELETE restricted to the given id column value, so an id that does not exist leaves
     * the table unchanged without an error.
     */
    public void deleteItem(int id) throws SQLException {
        DeleteBuilder<TimeProfileItem, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }

    /**
     * Compares the name column for equality and returns every row that matches, or an empty list
     * when nothing does.
     */
    public List<TimeProfileItem> getItemByName(String name) throws SQLException {
        QueryBuilder<TimeProfileItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("name", name);
        PreparedQuery<TimeProfileItem> preparedQuery = queryBuilder.prepare();
        List<TimeProfileItem> itemList = query(preparedQuery);
        return itemList;
    }
}
