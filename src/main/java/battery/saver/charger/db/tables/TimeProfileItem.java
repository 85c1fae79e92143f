/*
 * Maps a named time-window entry to an ORMLite row: four int columns describe the window, a string
 * and an int id point at a profile, and a boolean marks the entry active. The database supplies
 * the integer key on insert; the class only stores and returns values.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class TimeProfileItem implements Serializable{

    /**
     * ORMLite needs this constructor to create instances when rows are read. The placeholders are
     * a single space for both strings, -1 for the four time fields and the profile id, and false
     * for the active flag. An untouched item therefore carries -1 rather than 0 as its profile id.
     */
    public TimeProfileItem(){

        this.timeProfileName = " ";
        this.timeProfileMinuteFrom = -1;
        this.timeProfileSecondFrom = -1;
        this.timeProfileMinuteTo = -1;
        this.timeProfileSecondTo = -1;
        this.timeProfileProfile = " ";
        this.timeProfileProfileId = -1;
        this.isActive = false;
    }

    /**
     * Takes the window as four ints, the start pair and then the end pair, followed by the
     * profile's name and id. Id is not a parameter because the database generates it.
     */
    public TimeProfileItem(String timeProfileName, int timeProfileMinuteFrom, int timeProfileSecondFrom,
                           int timeProfileMinuteTo, int timeProfileSecondTo, String timeProfileProfile,
                           int timeProfileProfileId, boolean isActive){

        this.timeProfileName = timeProfileName;
        this.timeProfileMinuteFrom  = timeProfileMinuteFrom;
        this.timeProfileSecondFrom  = timeProfileSecondFrom;
        this.timeProfileMinuteTo    = timeProfileMinuteTo;
        this.timeProfileSecondTo    = timeProfileSecondTo;
        this.timeProfileProfile     = timeProfileProfile;
        this.timeProfileProfileId   = timeProfileProfileId;
        this.isActive               = isActive;
    }

    public static final String NAME_FIELD_ID = "id";
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_NAME = "name";
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String timeProfileName;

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
     * The linked profile is kept twice, by name here and by id below, as plain columns rather than
     * an ORMLite foreign field. Nothing in the mapping keeps either value in step with the profile
     * it refers to, so the caller must write a change to both.
     */
    public static final String NAME_FIELD_PROFILE = "profile";
    @DatabaseField(columnName = NAME_FIELD_PROFILE)
    private String timeProfileProfile;

    public static final String NAME_FIELD_PROFILE_ID = "profile_id";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_ID)
    private int timeProfileProfileId;

    /**
     * This is a primitive boolean, so unlike Item's boxed switches it cannot hold null in the
     * object.
     */
    public static final String NAME_FIELD_PROFILE_IS_ACTIVE = "is_active";
    @DatabaseField(columnName = NAME_FIELD_PROFILE_IS_ACTIVE)
    private boolean isActive;

    /**
     * Returns 0 until ORMLite has created the row and written back the generated key.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTimeProfileName() {
        return timeProfileName;
    }

    public void setTimeProfileName(String timeProfileName) {
        this.timeProfileName = timeProfileName;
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

    public String getTimeProfileProfile() {
        return timeProfileProfile;
    }

    public void setTimeProfileProfile(String timeProfileProfile) {
        this.timeProfileProfile = timeProfileProfile;
    }

    public int getTimeProfileProfileId() {
        return timeProfileProfileId;
    }

    public void setTimeProfileProfileId(int timeProfileProfileId) {
        this.timeProfileProfileId = timeProfileProfileId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
