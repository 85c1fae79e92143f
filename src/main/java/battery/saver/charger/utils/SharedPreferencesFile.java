/*
 * Keeps the app's settings and running state in a single private Android SharedPreferences file,
 * through pairs of getters and setters that each read or write one key. All methods share one
 * static SharedPreferences handle. The constructor always assigns that handle, while
 * initSharedReferences assigns it only when it is still null. One of the two must run before any
 * static accessor is used, or the call to sPref.edit() or sPref.getXxx() throws
 * NullPointerException. Each getter passes its own default to the store, and that default is
 * returned when the key has never been written. Most setters use commit, which writes
 * synchronously. setNewProfileName, setNewProfileWifi, setGender, setAge and setLaunchCount use
 * apply instead.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {

    /**
     * These strings are the identifiers the values are stored under on disk. Changing any literal
     * makes values saved earlier unreachable, and the matching getter then silently returns its
     * default.
     */
    public static final String CURENT_PROFILE = "curent_profile";
    public static final String CURENT_PROFILE_ID = "curent_profile_id";

    /**
     * Each profile setting has two independent slots, a base key and a matching _NEW key, each
     * with its own getter and setter. No method here copies values between the two, so keeping
     * them in step is up to the callers.
     */
    public static final String PROFILE_WIFI = "profile_wifi";
    public static final String PROFILE_WIFI_NEW = "profile_wifi_new";
    public static final String PROFILE_NAME = "profile_name";
    public static final String PROFILE_NAME_NEW = "profile_name_new";
    public static final String PROFILE_SCREEN_TIMEOUT = "profile_screen_timeout";
    public static final String PROFILE_SCREEN_TIMEOUT_NEW = "profile_screen_timeout_new";
    public static final String PROFILE_BLUETOOTH = "profile_bluetooth";
    public static final String PROFILE_BLUETOOTH_NEW = "profile_bluetooth_new";
    public static final String PROFILE_BRIGHTNESS = "profile_brightness";
    public static final String PROFILE_BRIGHTNESS_NEW = "profile_brightness_new";
    public static final String PROFILE_VIBRATION = "profile_vibration";
    public static final String PROFILE_VIBRATION_NEW = "profile_vibration_new";
    public static final String PROFILE_SOUND_EFFECTS = "profile_sound_effects";
    public static final String PROFILE_SOUND_EFFECTS_NEW = "profile_sound_effects_new";

    /**
     * The long values under these keys are stored and returned exactly as given. Each getter
     * defaults to 0 until a value is first written.
     */
    public static final String LAST_TIME_BATTERY = "last_time_battery";
    public static final String LAST_PERCENT_BATTERY = "last_percent_battery";
    public static final String IS_FIRST_RUN_TIME = "is_first_run_time";
    public static final String NEW_TIME_BATTERY = "new_time_battery";
    public static final String NEW_TIME_BATTERY_CHARGE = "new_time_battery_charge";
    public static final String EXTRA_TIME = "extra_time";
    public static final String IS_BATTERY_LVL_PUSH = "is_battery_lvl_push";

    public static final String IS_CHARGING = "is_charging";
    /**
     * The public battery-level and time-profile "curent profile" keys are stored as ints through
     * their accessors.
     */
    public static final String BATTERY_LEVEL_PROFILE_CURENT_PROFILE = "battery_level_profile_curent_profile";
    public static final String BATTERY_LEVEL_PROFILE_CURENT_PROFILE_CHARGE = "battery_level_profile_curent_profile_charge";
    /**
     * PROFILE_CUSTOM_TYPE, CURENT_AUTO_PROFILE and IS_AUTOMATIC are private, so only the accessors
     * below read and write them.
     */
    private static final String PROFILE_CUSTOM_TYPE = "profile_custom_type";
    private static final String CURENT_AUTO_PROFILE = "curent_auto_profile";
    private static final String IS_AUTOMATIC = "is_automatic";

    /**
     * The stored key is the literal "all_apps_cahce_size". Keep it unchanged, or previously saved
     * sizes are lost and the getter falls back to "5MB".
     */
    public static final String ALL_APPS_CACHE_SIZE = "all_apps_cahce_size";
    /**
     * The preference file name comes from the class's simple name at run time. Renaming the class
     * therefore switches to a different, empty file.
     */
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();

    /**
     * The create_profile keys hold the values written by setNewProfileName and setNewProfileWifi.
     */
    private static final String NAME_CREATE_PROFILE = "create_profile_name";
    private static final String WIFI_CREATE_PROFILE = "create_profile_wifi";
    private static final String DISPLAY_OFF_CREATE_PROFILE = "create_profile_display";
    private static final String BLUETOOTH__CREATE_PROFILE = "create_profile_bluetooth";
    private static final String BRIGHTNESS_CREATE_PROFILE = "create_profile_name_brightness";
    private static final String VIBRATION_CREATE_PROFILE = "create_profile_vibration";

    /**
     * These three keys back the instance methods at the end of the class, not the static
     * accessors.
     */
    private static final String LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String GENDER = "GENDER";
    private static final String AGE = "AGE";

    private static final String BATTERY_LEVEL_PROFILE_LVL = "battery_level_profile_lvl";
    private static final String BATTERY_LEVEL_PROFILE_PROFILE = "battery_level_profile_profile";
    private static final String BATTERY_LEVEL_PROFILE_PROFILE_ID = "battery_level_profile_profile_id";

    private static final String BATTERY_LEVEL_PROFILE_PROFILE_CHARGE = "battery_level_profile_profile_charge";
    private static final String BATTERY_LEVEL_PROFILE_PROFILE_CHARGE_ID = "battery_level_profile_profile_charge_id";

    private static final String BATTERY_LEVEL_PROFILE_IS_ACTIVE = "battery_level_profile_is_active";
    private static final String PROFILE_LIST_TYPE = "profile_list_type";

    private static final String TIME_PROFILE_MINUTE_FROM = "time_profile_minute_from";
    private static final String TIME_PROFILE_SECOND_FROM = "time_profile_second_from";
    private static final String TIME_PROFILE_MINUTE_TO = "time_profile_minute_to";
    private static final String TIME_PROFILE_SECOND_TO = "time_profile_second_to";
    private static final String TIME_PROFILE_PROFILE = "time_profile_profile";
    private static final String TIME_PROFILE_PROFILE_ID = "time_profile_profile_id";
    private static final String TIME_PROFILE_IS_ACTIVE = "time_profile_is_active";

    /**
     * The stored key is the literal "timel_profile_curent_profile" and must stay exactly as
     * written to keep existing data readable.
     */
    public static final String TIME_PROFILE_CURENT_PROFILE = "timel_profile_curent_profile";
    private static final String CHECK_OPTIMIZE_BATTERY = "check_optimize_battery";
    private static final String CHECK_LOW_BATTERY = "check_low_battery";

    private static final String PUSH_BATTERY_CHARGE = "push_battery_charge";
    private static final String TIME_PUSH_CHARGE_BATTRY = "time_push_charge_battry";
    private static final String TIME_PUSH_LOW_BATTERY = "time_push_low_battry";
    private static final String IS_CHARGE_BATTERY = "is_charge_battery";
    private static final String PHONE_DATE = "phone_date";
    private static final String NUMBER_THEME_APP = "number_theme_app";
    private static final String NEW_NUMBER_THEME_APP = "new_number_theme_app";
    private static final String COUNT_START = "count_start";
    /**
     * The constant name says LINK, but the stored key is "created_list_json". The key string is
     * what matters on disk.
     */
    private static final String CREATED_LINK_JSON = "created_list_json";
    private static final String DISPLAY_LEVEL_BATTERY = "display_level_battery";
    private static final String IS_COINS_ADDED = "is_coins_added";
    private static final String COIN_COUNT = "coin_count";
    private static final String IS_THEME_TWO_BOUGHT = "is_theme_two_bought";
    private static final String IS_THEME_THREE_BOUGHT = "is_theme_three_bought";
    private static final String IS_CHANGE_THEME = "is_change_theme";
    /**
     * A single static handle shared by every instance and every static method. Each constructor
     * call overwrites it.
     */
    private static SharedPreferences sPref;

    /**
     * Assigns the shared static handle even if one is already set. Android returns the same cached
     * SharedPreferences object for the same file name within a process, so replacing it does not
     * lose data. MODE_PRIVATE restricts the file to this app.
     */
    public SharedPreferencesFile(Context context) {
        sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Uses apply, so the write is queued and this returns before the value reaches disk. A read
     * through sPref in the same process still sees the new value at once.
     */
    public static void setNewProfileName(String NEW_PROFILE_NAME) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(NAME_CREATE_PROFILE, NEW_PROFILE_NAME);
        ed.apply();
    }

    public static void setNewProfileWifi(boolean WIFI) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(WIFI_CREATE_PROFILE, WIFI);
        ed.apply();
    }

    /**
     * commit blocks the calling thread until the disk write finishes and returns a success flag.
     * That flag is ignored here, so a failed write goes unnoticed.
     */
    public static void setProfileName(String NEW_PROFILE_NAME) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(PROFILE_NAME, NEW_PROFILE_NAME);
        ed.commit();
    }

    /**
     * Returns an empty string when no name was stored, not null.
     */
    public static String getProfileName() {
        return sPref.getString(PROFILE_NAME, "");
    }

    public static void setProfileWifi(boolean b) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PROFILE_WIFI, b);
        ed.commit();
    }

    public static boolean getProfileWifi() {
        return sPref.getBoolean(PROFILE_WIFI, false);
    }

    public static void setProfileScreenTimeout(int timeout) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_SCREEN_TIMEOUT, timeout);
        ed.commit();
    }

    public static int getProfileScreenTimeout() {
        // Defaults to 15 when unset. The setter stores whatever int it is given, with no range
        // check.
        return sPref.getInt(PROFILE_SCREEN_TIMEOUT, 15);
    }

    public static void setProfileBluetooth(boolean b) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PROFILE_BLUETOOTH, b);
        ed.commit();
    }

    public static boolean getProfileBluetooth() {
        return sPref.getBoolean(PROFILE_BLUETOOTH, false);
    }

    /**
     * The parameter is a boxed Float, but putFloat takes a primitive float. Passing null therefore
     * throws NullPointerException during unboxing.
     */
    public static void setProfileBrightness(Float brightness) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putFloat(PROFILE_BRIGHTNESS, brightness);
        ed.commit();
    }

    public static Float getProfileBrightness() {
        // Defaults to 1.0f, while getProfileBrightnessNew defaults to 0.0f, so the two slots start
        // out different.
        return sPref.getFloat(PROFILE_BRIGHTNESS, 1.0f);
    }

    public static void setProfileVibration(int vibrate) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_VIBRATION, vibrate);
        ed.commit();
    }

    public static int getProfileVibration() {
        return sPref.getInt(PROFILE_VIBRATION, 0);
    }

    public static void setProfileSoundEffects(int sound) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_SOUND_EFFECTS, sound);
        ed.commit();
    }

    public static int getProfileSoundEffects() {
        return sPref.getInt(PROFILE_SOUND_EFFECTS, 0);
    }

    /**
     * The _NEW accessors below mirror the base ones but use separate keys. Writing one slot never
     * changes the other.
     */
    public static void setProfileNameNew(String name) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(PROFILE_NAME_NEW, name);
        ed.commit();
    }

    public static String getProfileNameNew() {
        return sPref.getString(PROFILE_NAME_NEW, "");
    }

    public static void setProfileWifiNew(boolean b) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PROFILE_WIFI_NEW, b);
        ed.commit();
    }

    public static boolean getProfileWifiNew() {
        return sPref.getBoolean(PROFILE_WIFI_NEW, false);
    }

    public static void setProfileScreenTimeoutNew(int timeout) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_SCREEN_TIMEOUT_NEW, timeout);
        ed.commit();
    }

    public static int getProfileScreenTimeoutNew() {
        return sPref.getInt(PROFILE_SCREEN_TIMEOUT_NEW, 15);
    }

    public static void setProfileBluetoothNew(boolean b) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PROFILE_BLUETOOTH_NEW, b);
        ed.commit();
    }

    public static boolean getProfileBluetoothNew() {
        return sPref.getBoolean(PROFILE_BLUETOOTH_NEW, false);
    }

    public static void setProfileBrightnessNew(Float brightness) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putFloat(PROFILE_BRIGHTNESS_NEW, brightness);
        ed.commit();
    }

    public static Float getProfileBrightnessNew() {
        // Unlike getProfileBrightness, the default here is 0.0f.
        return sPref.getFloat(PROFILE_BRIGHTNESS_NEW, 0.0f);
    }

    public static void setProfileVibrationNew(int vibrate) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_VIBRATION_NEW, vibrate);
        ed.commit();
    }

    public static int getProfileVibrationNew() {
        return sPref.getInt(PROFILE_VIBRATION_NEW, 0);
    }

    public static void setProfileSoundEffectsNew(int sound) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_SOUND_EFFECTS_NEW, sound);
        ed.commit();
    }

    public static int getProfileSoundEffectsNew() {
        return sPref.getInt(PROFILE_SOUND_EFFECTS_NEW, 0);
    }

    /**
     * Overwrites the stored value each time it is called. The most recent commit wins.
     */
    public static void setCurentProfile(int profile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(CURENT_PROFILE, profile);
        ed.commit();
    }

    public static int getCurentProfile() {
        // Returns -1 while nothing has been stored. Callers can test for -1 to detect the unset
        // state, as long as -1 is never written on purpose.
        return sPref.getInt(CURENT_PROFILE, -1);
    }

    public static void setCurentProfileId(int profileId) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(CURENT_PROFILE_ID, profileId);
        ed.commit();
    }

    public static int getCurentProfileId() {
        // Also defaults to -1, matching getCurentProfile.
        return sPref.getInt(CURENT_PROFILE_ID, -1);
    }

    public static void setLastTimeBattery(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(LAST_TIME_BATTERY, time);
        ed.commit();
    }

    public static long getLastTimeBattery() {
        return sPref.getLong(LAST_TIME_BATTERY, 0);
    }

    public static void setLastPercentBattery(int lvl) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(LAST_PERCENT_BATTERY, lvl);
        ed.commit();
    }

    public static int getLastPercentBattery() {
        return sPref.getInt(LAST_PERCENT_BATTERY, 0);
    }

    public static void setIsFirstRunTime(boolean run) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_FIRST_RUN_TIME, run);
        ed.commit();
    }

    public static boolean getIsFirstRunTime() {
        // Defaults to true, so the first read on a fresh install reports a first run until
        // setIsFirstRunTime(false) is committed.
        return sPref.getBoolean(IS_FIRST_RUN_TIME, true);
    }

    public static void setNewTimeBattery(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(NEW_TIME_BATTERY, time);
        ed.commit();
    }

    public static long getNewTimeBattery() {
        return sPref.getLong(NEW_TIME_BATTERY, 0);
    }

    public static void setNewTimeBatteryCharge(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(NEW_TIME_BATTERY_CHARGE, time);
        ed.commit();
    }

    public static long getNewTimeBatteryCharge() {
        return sPref.getLong(NEW_TIME_BATTERY_CHARGE, 0);
    }

    public static void setExtraTime(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(EXTRA_TIME, time);
        ed.commit();
    }

    public static long getExtraTime() {
        return sPref.getLong(EXTRA_TIME, 0);
    }

    public static void setIsBatteryLvlPush(boolean push) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_BATTERY_LVL_PUSH, push);
        ed.commit();
    }

    public static boolean getIsBatteryLvlPush() {
        // Defaults to true, so this flag reads as on until it is explicitly turned off.
        return sPref.getBoolean(IS_BATTERY_LVL_PUSH, true);
    }

    public static boolean getDisplayLevelBattery() {
        // Like getIsBatteryLvlPush, this defaults to true until a value is stored.
        return sPref.getBoolean(DISPLAY_LEVEL_BATTERY, true);
    }

    public static void setDisplayLevelBattery(boolean display) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(DISPLAY_LEVEL_BATTERY, display);
        ed.commit();
    }

    public static void setIsCharging(boolean isChg) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_CHARGING, isChg);
        ed.commit();
    }

    public static boolean getIsCharging() {
        // Defaults to false. This value lives under its own key and is independent of
        // IS_CHARGE_BATTERY.
        return sPref.getBoolean(IS_CHARGING, false);
    }

    public static void setBatteryLevelProfileLvl(int lvl) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(BATTERY_LEVEL_PROFILE_LVL, lvl);
        ed.commit();
    }

    public static int getBatteryLevelProfileLvl() {
        // Defaults to 0 and stores any int unchanged, so no bounds are enforced here.
        return sPref.getInt(BATTERY_LEVEL_PROFILE_LVL, 0);
    }

    public static void setBatteryLevelProfileProfile(String newProfile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(BATTERY_LEVEL_PROFILE_PROFILE, newProfile);
        ed.commit();
    }

    public static String getBatteryLevelProfileProfile() {
        // When unset, this returns the key string itself, "battery_level_profile_profile", rather
        // than an empty string. Callers comparing against a profile name must allow for that.
        return sPref.getString(BATTERY_LEVEL_PROFILE_PROFILE, BATTERY_LEVEL_PROFILE_PROFILE);
    }

    public static void setBatteryLevelProfileProfileId(int profileId) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(BATTERY_LEVEL_PROFILE_PROFILE_ID, profileId);
        ed.commit();
    }

    public static int getBatteryLevelProfileProfileId() {
        // Defaults to 0, unlike getCurentProfileId, which defaults to -1.
        return sPref.getInt(BATTERY_LEVEL_PROFILE_PROFILE_ID, 0);
    }

    public static void setBatteryLevelProfileProfileCharge(String newProfile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(BATTERY_LEVEL_PROFILE_PROFILE_CHARGE, newProfile);
        ed.commit();
    }

    public static String getBatteryLevelProfileProfileCharge() {
        // When unset, this returns its own key string, "battery_level_profile_profile_charge".
        return sPref.getString(BATTERY_LEVEL_PROFILE_PROFILE_CHARGE, BATTERY_LEVEL_PROFILE_PROFILE_CHARGE);
    }

    public static void setBatteryLevelProfileProfileChargeId(int profileId) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(BATTERY_LEVEL_PROFILE_PROFILE_CHARGE_ID, profileId);
        ed.commit();
    }

    public static int getBatteryLevelProfileProfileChargeId() {
        return sPref.getInt(BATTERY_LEVEL_PROFILE_PROFILE_CHARGE_ID, 0);
    }

    public static void setBatteryLevelProfileIsActive(boolean isActive) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(BATTERY_LEVEL_PROFILE_IS_ACTIVE, isActive);
        ed.commit();
    }

    public static boolean getBatteryLevelProfileIsActive() {
        // Defaults to false, so the battery-level profile counts as inactive until enabled.
        return sPref.getBoolean(BATTERY_LEVEL_PROFILE_IS_ACTIVE, false);
    }

    public static void setBatteryLevelProfileCurentProfile(int profile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(BATTERY_LEVEL_PROFILE_CURENT_PROFILE, profile);
        ed.commit();
    }

    public static int getBatteryLevelProfileCurentProfile() {
        return sPref.getInt(BATTERY_LEVEL_PROFILE_CURENT_PROFILE, 0);
    }

    public static void setBatteryLevelProfileCurentProfileCharge(int profile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(BATTERY_LEVEL_PROFILE_CURENT_PROFILE_CHARGE, profile);
        ed.commit();
    }

    public static int getBatteryLevelProfileCurentProfileCharge() {
        // Defaults to 1, while the non-charge counterpart getBatteryLevelProfileCurentProfile
        // defaults to 0.
        return sPref.getInt(BATTERY_LEVEL_PROFILE_CURENT_PROFILE_CHARGE, 1);
    }

    public static void setProfileListType(int type) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_LIST_TYPE, type);
        ed.commit();
    }

    public static int getProfileListType() {
        // Defaults to 0 when no list type was stored.
        return sPref.getInt(PROFILE_LIST_TYPE, 0);
    }

    /**
     * The four time-profile bounds below are plain ints with default 0. No method checks that the
     * "from" values come before the "to" values.
     */
    public static void setTimeProfileMinuteFrom(int minute) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_MINUTE_FROM, minute);
        ed.commit();
    }

    public static int getTimeProfileMinuteFrom() {
        return sPref.getInt(TIME_PROFILE_MINUTE_FROM, 0);
    }

    public static void setTimeProfileSecondFrom(int second) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_SECOND_FROM, second);
        ed.commit();
    }

    public static int getTimeProfileSecondFrom() {
        return sPref.getInt(TIME_PROFILE_SECOND_FROM, 0);
    }

    public static void setTimeProfileMinuteTo(int minute) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_MINUTE_TO, minute);
        ed.commit();
    }

    public static int getTimeProfileMinuteTo() {
        return sPref.getInt(TIME_PROFILE_MINUTE_TO, 0);
    }

    public static void setTimeProfileSecondTo(int second) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_SECOND_TO, second);
        ed.commit();
    }

    public static int getTimeProfileSecondTo() {
        return sPref.getInt(TIME_PROFILE_SECOND_TO, 0);
    }

    public static void setTimeProfileProfile(String newProfile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(TIME_PROFILE_PROFILE, newProfile);
        ed.commit();
    }

    public static String getTimeProfileProfile() {
        // The default is the battery-level key string "battery_level_profile_profile", not this
        // method's own key. An unset time profile therefore reads the same as an unset
        // battery-level profile.
        return sPref.getString(TIME_PROFILE_PROFILE, BATTERY_LEVEL_PROFILE_PROFILE);
    }

    public static void setTimeProfileProfileId(int profileId) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_PROFILE_ID, profileId);
        ed.commit();
    }

    public static int getTimeProfileProfileId() {
        return sPref.getInt(TIME_PROFILE_PROFILE_ID, 0);
    }

    public static void setTimeProfileIsActive(boolean isActive) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(TIME_PROFILE_IS_ACTIVE, isActive);
        ed.commit();
    }

    public static boolean getTimeProfileIsActive() {
        // Defaults to false, matching getBatteryLevelProfileIsActive.
        return sPref.getBoolean(TIME_PROFILE_IS_ACTIVE, false);
    }

    public static void setTimeProfileCurentProfile(int profile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(TIME_PROFILE_CURENT_PROFILE, profile);
        ed.commit();
    }

    public static int getTimeProfileCurentProfile() {
        return sPref.getInt(TIME_PROFILE_CURENT_PROFILE, 0);
    }

    public static void setAllAppsCacheSize(String size) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(ALL_APPS_CACHE_SIZE, size);
        ed.commit();
    }

    public static String getAllAppsCacheSize() {
        // The size is stored as free text. "5MB" is returned until another string is written, and
        // no parsing happens here.
        return sPref.getString(ALL_APPS_CACHE_SIZE, "5MB");
    }

    public static boolean getPushBatteryCharge() {
        // Defaults to true, so this notification setting reads as enabled until it is turned off.
        return sPref.getBoolean(PUSH_BATTERY_CHARGE, true);
    }

    public static void setPushBatteryCharge(boolean push) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PUSH_BATTERY_CHARGE, push);
        ed.commit();
    }

    public static long getTimePushChargeBattery() {
        // The two timestamps below default to 0 and are stored and returned as given.
        return sPref.getLong(TIME_PUSH_CHARGE_BATTRY, 0);
    }

    public static void setTimePushChargeBattery(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(TIME_PUSH_CHARGE_BATTRY, time);
        ed.commit();
    }

    public static long getTimePushLowBattery() {
        return sPref.getLong(TIME_PUSH_LOW_BATTERY, 0);
    }

    public static void setTimePushLowBattery(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(TIME_PUSH_LOW_BATTERY, time);
        ed.commit();
    }

    public static boolean getIsChargeBattery() {
        // Defaults to false. It is stored separately from IS_CHARGING.
        return sPref.getBoolean(IS_CHARGE_BATTERY, false);
    }

    public static void setIsChargeBattery(boolean isCharge) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_CHARGE_BATTERY, isCharge);
        ed.commit();
    }


    /**
     * Wraps the primitive result in a Boolean, so the value is never null. It defaults to true.
     */
    public static Boolean getCheckLowBattery() {
        return sPref.getBoolean(CHECK_LOW_BATTERY, true);
    }

    /**
     * A null flag throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setCheckLowBattery(Boolean flag) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(CHECK_LOW_BATTERY, flag);
        ed.commit();
    }

    public static Boolean getCheckOptimizeBattery() {
        // Also defaults to true and is never null.
        return sPref.getBoolean(CHECK_OPTIMIZE_BATTERY, true);
    }

    public static void setCheckOptimizeBattery(Boolean flag) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(CHECK_OPTIMIZE_BATTERY, flag);
        ed.commit();
    }

    public static long getPhoneDate() {
        return sPref.getLong(PHONE_DATE, 0);
    }

    public static void setPhoneDate(long date) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(PHONE_DATE, date);
        ed.commit();
    }

    public static int getCountStart() {
        // Defaults to 0. The setter writes the given count directly, with no increment here.
        return sPref.getInt(COUNT_START, 0);
    }

    public static void setCountStart(int count) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COUNT_START, count);
        ed.commit();
    }

    public static int getNumberThemeApp() {
        // Reads the stored value and clamps any negative result to 0. For example, stored -3
        // returns 0, stored 2 returns 2, and unset returns 0. The key is read twice, so a
        // concurrent write between the two reads could change the returned value.
        return sPref.getInt(NUMBER_THEME_APP, 0) >= 0 ? sPref.getInt(NUMBER_THEME_APP, 0) : 0;
    }

    public static void setNumberThemeApp(int number) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NUMBER_THEME_APP, number);
        ed.commit();
    }

    public static int getNewNumberThemeApp() {
        // Same clamp as getNumberThemeApp, applied to the separate NEW_NUMBER_THEME_APP key.
        return sPref.getInt(NEW_NUMBER_THEME_APP, 0) >= 0 ? sPref.getInt(NEW_NUMBER_THEME_APP, 0) : 0;
    }

    public static void setNewNumberThemeApp(int number) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NEW_NUMBER_THEME_APP, number);
        ed.commit();
    }

    public static void setProfileCustomType(int type) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROFILE_CUSTOM_TYPE, type);
        ed.commit();
    }

    public static int getProfileCustomType() {
        // Returns -1 when no custom type was stored.
        return sPref.getInt(PROFILE_CUSTOM_TYPE, -1);
    }

    public static Boolean isAutomatic() {
        // Returns a boxed Boolean that defaults to false and is never null.
        return sPref.getBoolean(IS_AUTOMATIC, false);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setIsAutomatic(Boolean isAutomatic) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_AUTOMATIC, isAutomatic);
        ed.commit();
    }

    public static int getCurentAutoProfile() {
        // Defaults to 1 when no automatic profile was stored.
        return sPref.getInt(CURENT_AUTO_PROFILE, 1);
    }

    public static void setCurentAutoProfile(int profile) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(CURENT_AUTO_PROFILE, profile);
        ed.commit();
    }

    public static String getSaveCreatedLinkJson() {
        // Returns the raw JSON text, or an empty string when unset. No parsing or validation
        // happens here, so callers must handle the empty case before decoding.
        return sPref.getString(CREATED_LINK_JSON, "");
    }

    /**
     * The setter's name says Links and the getter's says Link, but both use the same key.
     */
    public static void setSaveCreatedLinksJson(String jSonLink) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CREATED_LINK_JSON, jSonLink);
        ed.commit();
    }

    /**
     * Assigns the handle only when it is still null. Repeated calls keep the first handle, and a
     * later constructor call can still replace it.
     */
    public static void initSharedReferences(Context context) {
        if (sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    public static void setCoinCount(int coinCount) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COIN_COUNT, coinCount);
        ed.commit();
    }

    public static int getCoinCount() {
        // Defaults to 0. The count is stored as given, with no lower bound.
        return sPref.getInt(COIN_COUNT, 0);
    }

    public static void setIsThemeTwoBought(boolean isThemeTwoBought) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_THEME_TWO_BOUGHT, isThemeTwoBought);
        ed.commit();
    }

    public static boolean getIsThemeTwoBought() {
        return sPref.getBoolean(IS_THEME_TWO_BOUGHT, false);
    }

    /**
     * Stores the flag under the theme-three key. The parameter name does not affect which key is
     * written.
     */
    public static void setIsThemeThreeBought(boolean isThemeTwoBought) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_THEME_THREE_BOUGHT, isThemeTwoBought);
        ed.commit();
    }

    public static boolean getIsThemeThreeBought() {
        return sPref.getBoolean(IS_THEME_THREE_BOUGHT, false);
    }

    public static void setIsCoinsAdded(boolean isCoinsAdded) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_COINS_ADDED, isCoinsAdded);
        ed.commit();
    }

    public static boolean getIsCoinsAdded() {
        // Defaults to false until setIsCoinsAdded stores a value.
        return sPref.getBoolean(IS_COINS_ADDED, false);
    }

    public static Boolean isChangeTheme() {
        // Returns a boxed Boolean that defaults to false.
        return sPref.getBoolean(IS_CHANGE_THEME, false);
    }

    public static void setChangeTheme(boolean changeTheme) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_CHANGE_THEME, changeTheme);
        ed.commit();
    }

    /**
     * These instance methods still use the shared static handle, so every instance reads and
     * writes the same file. They save with apply rather than commit.
     */
    public void setGender(String gender) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(GENDER, gender);
        ed.apply();
    }

    public String getGender() {
        // Returns an empty string when no gender was stored.
        return sPref.getString(GENDER, "");
    }

    public void setAge(int age) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(AGE, age);
        ed.apply();
    }

    public int getAge() {
        // Defaults to 0 when no age was stored.
        return sPref.getInt(AGE, 0);
    }

    /**
     * Stores the given session count as is. Incrementing, if any, must happen in the caller before
     * this call.
     */
    public void setLaunchCount(int appSession) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(LAUNCH_COUNT, appSession);
        ed.apply();
    }

    public int getLaunchCount() {
        // Defaults to 1, so a fresh install reports one launch before anything is saved.
        return sPref.getInt(LAUNCH_COUNT, 1);
    }
}
