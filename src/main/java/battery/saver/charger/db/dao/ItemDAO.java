/*
 * Typed ORMLite DAO for Item rows keyed by Integer, with wrappers to list all rows, fetch or
 * delete a row by id, and look rows up by exact match on the name column.
 */
package battery.saver.charger.db.dao;

import battery.saver.charger.db.tables.Item;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ItemDAO extends BaseDaoImpl<Item, Integer> {

    public ItemDAO(ConnectionSource connectionSource, Class<Item> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Item> getAllItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public Item getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Builds a DELETE filtered on the id column; an id that is not present removes no rows.
     */
    public void deleteItem(int id) throws SQLException {
        DeleteBuilder<Item, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }

    /**
     * Prepares an equality query on name; the list holds every match and is empty when nothing
     * matches.
     */
    public List<Item> getItemByName(String name) throws SQLException {
        QueryBuilder<Item, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("name", name);
        PreparedQuery<Item> preparedQuery = queryBuilder.prepare();
        List<Item> itemList = query(preparedQuery);
        return itemList;
    }
}
