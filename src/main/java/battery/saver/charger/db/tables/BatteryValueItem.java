package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One sample of the discharge history: the battery percent and the seconds it took to reach it
 * from the previous percent.
 */
public class BatteryValueItem implements Serializable{

    /**
     * Needed by ORMLite.
     */
    public BatteryValueItem(){
    }

    /**
     * time is the seconds taken to reach percent from the previous percent.
     */
    public BatteryValueItem(int percent, long time){

        this.percent = percent;
        this.time = time;
    }

    public static final String NAME_FIELD_ID = "id";
    /**
     * Set by the database on insert; new items leave it unset.
     */
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_PERCENT = "percent";
    @DatabaseField(columnName = NAME_FIELD_PERCENT)
    private int percent;

    public static final String NAME_FIELD_TIME = "time";
    @DatabaseField(columnName = NAME_FIELD_TIME)
    private long time;

    public long getTime() {
        return time;
    }
}
