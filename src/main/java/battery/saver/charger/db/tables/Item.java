/*
 * Maps a settings record to a database row through ORMLite, with a generated integer key and seven
 * value columns: a name, two on/off switches, a screen timeout, a brightness and two integer
 * settings. Values only move in and out through the constructors and accessors; nothing here reads
 * or applies them.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Item implements Serializable{

    /**
     * ORMLite uses this constructor to build instances when reading rows. Its defaults are what an
     * item holds before any setter or query fills it: name a single space, switches false, timeout
     * 15, brightness 255.0f, and the two int settings 0.
     */
    public Item(){

        this.profileName = " ";
        this.profileWifi = false;
        this.profileScreenTimeout = 15;
        this.profileBluetooth = false;
        this.profileBrightness = 255.0f;
        this.profileVibration = 0;
        this.profileSoundEffects = 0;
    }

    /**
     * Wifi, bluetooth and brightness are boxed types, so a null passed here is stored as-is and
     * later comes back from the getter as null. Unboxing that value into a primitive then throws
     * NullPointerException.
     */
    public Item(String profileName, Boolean profileWifi, int profileScreenTimeout, Boolean profileBluetooth,
                Float profileBrightness, int profileVibration, int profileSoundEffects){

        this.profileName = profileName;
        this.profileWifi  = profileWifi;
        this.profileScreenTimeout = profileScreenTimeout;
        this.profileBluetooth = profileBluetooth;
        this.profileBrightness = profileBrightness;
        this.profileVibration = profileVibration;
        this.profileSoundEffects = profileSoundEffects;
    }

    /**
     * The database assigns this key on insert because generatedId is set, so Id is 0 on any item
     * that has not been created yet.
     */
    public static final String NAME_FIELD_ID = "id";
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    public static final String NAME_FIELD_NAME = "name";
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String profileName;

    public static final String NAME_FIELD_WIFI = "wifi";
    /**
     * This is a boxed Boolean, unlike the int columns, so the column may hold NULL as well as true
     * and false.
     */
    @DatabaseField(columnName = NAME_FIELD_WIFI)
    private Boolean profileWifi;

    public static final String NAME_FIELD_SCREEN_TIMEOUT = "screen_timeout";
    @DatabaseField(columnName = NAME_FIELD_SCREEN_TIMEOUT)
    private int profileScreenTimeout;

    public static final String NAME_FIELD_BLUETOOTH = "bluetooth";
    @DatabaseField(columnName = NAME_FIELD_BLUETOOTH)
    private Boolean profileBluetooth;

    /**
     * This is a Float rather than a float, so null is possible here too; the default constructor
     * stores 255.0f.
     */
    public static final String NAME_FIELD_BRIGHTNESS = "brightness";
    @DatabaseField(columnName = NAME_FIELD_BRIGHTNESS)
    private Float profileBrightness;

    public static final String NAME_FIELD_VIBRATION = "vibration";
    @DatabaseField(columnName = NAME_FIELD_VIBRATION)
    private int profileVibration;

    public static final String NAME_FIELD_SOUND_EFFECTS = "sound_effects";
    @DatabaseField(columnName = NAME_FIELD_SOUND_EFFECTS)
    private int profileSoundEffects;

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
}
