/*
 * Typed ORMLite DAO for ProfileItem rows keyed by Integer, with wrappers to list all rows, fetch
 * or delete a row by id, and query rows by the name column.
 */
package battery.saver.charger.db.dao;

import battery.saver.charger.db.tables.ProfileItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ProfileItemDAO extends BaseDaoImpl<ProfileItem, Integer> {
    public ProfileItemDAO(ConnectionSource connectionSource, Class<ProfileItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ProfileItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public ProfileItem getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Limits the delete to rows whose id column equals the argument; when no row matches, nothing
     * is removed and no error is raised.
     */
    public void deleteItem(int id) throws SQLException {
        DeleteBuilder<ProfileItem, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }

    /**
     * Builds and prepares an equality filter on name, then returns all matching rows, which is an
     * empty list when there are none.
     */
    public List<ProfileItem> getItemByName(String name) throws SQLException {
        QueryBuilder<ProfileItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("name", name);
        PreparedQuery<ProfileItem> preparedQuery = queryBuilder.prepare();
        List<ProfileItem> itemList = query(preparedQuery);
        return itemList;
    }
}
