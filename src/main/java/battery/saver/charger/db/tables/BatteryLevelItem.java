/*
 * Maps one database row to an object through ORMLite: each @DatabaseField binds a private field to
 * the column named by the public constant just above it, and the database fills in the generated
 * id when a row is created. A row pairs a name and a level number with two profile fields, each
 * kept as both a display string and an int id, plus an active flag. The object has no behaviour
 * beyond its accessors, and it implements Serializable so it can pass through Java serialization
 * as a whole.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BatteryLevelItem implements Serializable{

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows. It seeds
     * placeholder values instead of leaving Java defaults: strings get a single space rather than
     * null, the level gets -1, and both profile ids get 0. This differs from TimeProfileItem,
     * whose profile id placeholder is -1.
     */
    public BatteryLevelItem(){

        this.batteryLevelName = " ";
        this.batteryLevelLvl = -1;
        this.batteryLevelProfile = " ";
        this.batteryLevelProfileId = 0;
        this.batteryLevelProfileCharge = " ";
        this.batteryLevelProfileChargeId = 0;
        this.isActive = false;
    }

    /**
     * Fills every mapped column except Id, which stays 0 until the object is stored and ORMLite
     * writes back the generated key. The ints and the boolean cannot be null; the strings are
     * stored exactly as passed.
     */
    public BatteryLevelItem(String batteryLevelName, int batteryLevelLvl, String batteryLevelProfile, int batteryLevelProfileId,
                            String batteryLevelProfileCharge, int batteryLevelProfileChargeId, boolean isActive){

        this.batteryLevelName = batteryLevelName;
        this.batteryLevelLvl  = batteryLevelLvl;
        this.batteryLevelProfileId = batteryLevelProfileId;
        this.batteryLevelProfile = batteryLevelProfile;
        this.batteryLevelProfileCharge = batteryLevelProfileCharge;
        this.batteryLevelProfileChargeId = batteryLevelProfileChargeId;
        this.isActive = isActive;
    }

    /**
     * The database assigns this key on insert because generatedId is set. Each column-name
     * constant is also the annotation's columnName, so code that names a column through the
     * constant stays in step with the schema if a name changes.
     */
    public static final String NAME_FIELD_ID = "id";
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_NAME = "name";
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String batteryLevelName;

    public static final String NAME_FIELD_BATTERY_LVL = "battery_lvl";
    @DatabaseField(columnName = NAME_FIELD_BATTERY_LVL)
    private int batteryLevelLvl;

    public static final String NAME_FIELD_PROFILE = "profile";
    @DatabaseField(columnName = NAME_FIELD_PROFILE)
    private String batteryLevelProfile;

    public static final String NAME_FIELD_PROFILE_ID = "profile_id";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_ID)
    private int batteryLevelProfileId;

    public static final String NAME_FIELD_PROFILE_CHARGE = "profile_charge";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_CHARGE)
    private String batteryLevelProfileCharge;

    public static final String NAME_FIELD_PROFILE_CHARGE_ID = "profile_charge_id";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_CHARGE_ID)
    private int batteryLevelProfileChargeId;

    public static final String NAME_FIELD_PROFILE_IS_ACTIVE = "is_active";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_IS_ACTIVE)
    private boolean isActive;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getBatteryLevelName() {
        return batteryLevelName;
    }

    public void setBatteryLevelName(String batteryLevelName) {
        this.batteryLevelName = batteryLevelName;
    }

    public String getBatteryLevelProfile() {
        return batteryLevelProfile;
    }

    public void setBatteryLevelProfile(String batteryLevelProfile) {
        this.batteryLevelProfile = batteryLevelProfile;
    }

    public String getBatteryLevelProfileCharge() {
        return batteryLevelProfileCharge;
    }

    public void setBatteryLevelProfileCharge(String batteryLevelProfileCharge) {
        this.batteryLevelProfileCharge = batteryLevelProfileCharge;
    }

    public int getBatteryLevelLvl() {
        return batteryLevelLvl;
    }

    public void setBatteryLevelLvl(int batteryLevelLvl) {
        this.batteryLevelLvl = batteryLevelLvl;
    }

    public int getBatteryLevelProfileId() {
        return batteryLevelProfileId;
    }

    public void setBatteryLevelProfileId(int batteryLevelProfileId) {
        this.batteryLevelProfileId = batteryLevelProfileId;
    }

    public int getBatteryLevelProfileChargeId() {
        return batteryLevelProfileChargeId;
    }

    public void setBatteryLevelProfileChargeId(int batteryLevelProfileChargeId) {
        this.batteryLevelProfileChargeId = batteryLevelProfileChargeId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
