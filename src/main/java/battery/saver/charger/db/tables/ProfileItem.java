/*
 * Maps one profile row to an object through ORMLite, holding the same seven settings columns as
 * Item plus a time window, a battery level and an integer type, all under a generated integer key.
 * The time window is kept as four separate int columns, two for the start and two for the end. The
 * default constructor stores -1 in these four and in the battery level when no value is given.
 * Callers build an instance, set or pass the values, and let ORMLite persist it; the class itself
 * performs no checks or conversion on any of them.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ProfileItem implements Serializable{

    /**
     * ORMLite calls this constructor when loading rows, so every field is set before the stored
     * column values overwrite it. The settings defaults match Item's (timeout 15, brightness
     * 255.0f), while the four time fields and the battery level start at -1 and the type at 0.
     */
    public ProfileItem(){

        this.profileName = " ";
        this.profileWifi = false;
        this.profileScreenTimeout = 15;
        this.profileBluetooth = false;
        this.profileBrightness = 255.0f;
        this.profileVibration = 0;
        this.profileSoundEffects = 0;
        this.timeProfileMinuteFrom = -1;
        this.timeProfileSecondFrom = -1;
        this.timeProfileMinuteTo = -1;
        this.timeProfileSecondTo = -1;
        this.batteryLevelLvl = -1;
        this.profileType = 0;
    }

    /**
     * Takes thirteen positional arguments, five of them consecutive ints for the time window and
     * battery level, so swapping two of them still compiles. Each argument is stored exactly as
     * passed, and Id is left for the database to assign.
     */
    public ProfileItem(String profileName, Boolean profileWifi, int profileScreenTimeout, Boolean profileBluetooth,
                       Float profileBrightness, int profileVibration, int profileSoundEffects,
                       int timeProfileMinuteFrom, int timeProfileSecondFrom, int timeProfileMinuteTo,
                       int timeProfileSecondTo, int batteryLevelLvl, int profileType){

        this.profileName          = profileName;
        this.profileWifi          = profileWifi;
        this.profileScreenTimeout = profileScreenTimeout;
        this.profileBluetooth     = profileBluetooth;
        this.profileBrightness    = profileBrightness;
        this.profileVibration     = profileVibration;
        this.profileSoundEffects  = profileSoundEffects;
        this.timeProfileMinuteFrom = timeProfileMinuteFrom;
        this.timeProfileSecondFrom = timeProfileSecondFrom;
        this.timeProfileMinuteTo = timeProfileMinuteTo;
        this.timeProfileSecondTo = timeProfileSecondTo;
        this.batteryLevelLvl = batteryLevelLvl;
        this.profileType = profileType;
    }

    /**
     * Because generatedId is set, ORMLite fills this field on create and uses it to find the row
     * on update or delete, so an item with Id 0 has not been stored.
     */
    public static final String NAME_FIELD_ID = "id";
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_NAME = "name";
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String profileName;

    /**
     * The Boolean and Float columns can hold null, which the int columns cannot; the getters
     * return the boxed value unchanged.
     */
    public static final String NAME_FIELD_WIFI = "wifi";
    @DatabaseField(columnName = NAME_FIELD_WIFI)
    private Boolean profileWifi;

    public static final String NAME_FIELD_SCREEN_TIMEOUT = "screen_timeout";
    @DatabaseField(columnName = NAME_FIELD_SCREEN_TIMEOUT)
    private int profileScreenTimeout;

    public static final String NAME_FIELD_BLUETOOTH = "bluetooth";
    @DatabaseField(columnName = NAME_FIELD_BLUETOOTH)
    private Boolean profileBluetooth;

    public static final String NAME_FIELD_BRIGHTNESS = "brightness";
    @DatabaseField(columnName = NAME_FIELD_BRIGHTNESS)
    private Float profileBrightness;

    public static final String NAME_FIELD_VIBRATION = "vibration";
    @DatabaseField(columnName = NAME_FIELD_VIBRATION)
    private int profileVibration;

    public static final String NAME_FIELD_SOUND_EFFECTS = "sound_effects";
    @DatabaseField(columnName = NAME_FIELD_SOUND_EFFECTS)
    private int profileSoundEffects;

    /**
     * The start and end of the window are each split over two int columns with no range check. A
     * stored value of -1 therefore looks the same as a caller that deliberately passed -1.
     */
    public static final String NAME_FIELD_MINUTE_FROM = "minute_from";
    @DatabaseField(columnName = NAME_FIELD_MINUTE_FROM)
    private int timeProfileMinuteFrom;

    public static final String NAME_FIELD_SECOND_FROM = "second_from";
    @DatabaseField(columnName = NAME_FIELD_SECOND_FROM)
    private int timeProfileSecondFrom;

    public static final String NAME_FIELD_MINUTE_TO = "minute_to";
    @DatabaseField(columnName = NAME_FIELD_MINUTE_TO)
    private int timeProfileMinuteTo;

    public static final String NAME_FIELD_SECOND_TO = "second_to";
    @DatabaseField(columnName = NAME_FIELD_SECOND_TO)
    private int timeProfileSecondTo;

    /**
     * Shares the column name battery_lvl with BatteryLevelItem, but each class maps its own table,
     * so the two values are independent.
     */
    public static final String NAME_FIELD_BATTERY_LVL = "battery_lvl";
    @DatabaseField(columnName = NAME_FIELD_BATTERY_LVL)
    private int batteryLevelLvl;

    /**
     * This is a plain int with default 0; nothing in this class limits which values may be stored.
     */
    public static final String NAME_FIELD_PROFILE_TYPE = "type";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_TYPE)
    private int profileType;

    // GETTERS AND SETTERS

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public Boolean getProfileWifi() {
        return profileWifi;
    }

    public void setProfileWifi(Boolean profileWifi) {
        this.profileWifi = profileWifi;
    }

    public int getProfileScreenTimeout() {
        return profileScreenTimeout;
    }

    public void setProfileScreenTimeout(int profileScreenTimeout) {
        this.profileScreenTimeout = profileScreenTimeout;
    }

    public Boolean getProfileBluetooth() {
        return profileBluetooth;
    }

    public void setProfileBluetooth(Boolean profileBluetooth) {
        this.profileBluetooth = profileBluetooth;
    }

    public Float getProfileBrightness() {
        return profileBrightness;
    }

    public void setProfileBrightness(Float profileBrightness) {
        this.profileBrightness = profileBrightness;
    }

    public int getProfileVibration() {
        return profileVibration;
    }

    public void setProfileVibration(int profileVibration) {
        this.profileVibration = profileVibration;
    }

    public int getProfileSoundEffects() {
        return profileSoundEffects;
    }

    public void setProfileSoundEffects(int profileSoundEffects) {
        this.profileSoundEffects = profileSoundEffects;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getTimeProfileMinuteFrom() {
        return timeProfileMinuteFrom;
    }

    public void setTimeProfileMinuteFrom(int timeProfileMinuteFrom) {
        this.timeProfileMinuteFrom = timeProfileMinuteFrom;
    }

    public int getTimeProfileSecondFrom() {
        return timeProfileSecondFrom;
    }

    public void setTimeProfileSecondFrom(int timeProfileSecondFrom) {
        this.timeProfileSecondFrom = timeProfileSecondFrom;
    }

    public int getTimeProfileMinuteTo() {
        return timeProfileMinuteTo;
    }

    public void setTimeProfileMinuteTo(int timeProfileMinuteTo) {
        this.timeProfileMinuteTo = timeProfileMinuteTo;
    }

    public int getTimeProfileSecondTo() {
        return timeProfileSecondTo;
    }

    public void setTimeProfileSecondTo(int timeProfileSecondTo) {
        this.timeProfileSecondTo = timeProfileSecondTo;
    }

    public int getBatteryLevelLvl() {
        return batteryLevelLvl;
    }

    public void setBatteryLevelLvl(int batteryLevelLvl) {
        this.batteryLevelLvl = batteryLevelLvl;
    }

    public int getProfileType() {
        return profileType;
    }

    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }
}
