package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A package stopped by the optimizer, and the time until which it is left alone.
 */
public class OptimizeAppItem implements Serializable{

    /**
     * Needed by ORMLite.
     */
    public OptimizeAppItem(){
    }

    /**
     * time is the moment until which the package is left alone.
     */
    public OptimizeAppItem(String packageName, long time){

        this.packageName = packageName;
        this.time = time;
    }

    public static final String NAME_FIELD_ID = "id";
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_NAME = "name";
    /**
     * The "name" column holds the package name.
     */
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String packageName;

    public static final String NAME_FIELD_TIME = "time";
    @DatabaseField(columnName = NAME_FIELD_TIME)
    private long time;

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }
}
