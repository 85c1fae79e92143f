/*
 * Holds the app-wide fixed values: keys, profile names, mode codes and per-skin resource tables.
 * Callers pick a skin's resource by indexing a table with the current theme number, so every table
 * has exactly three entries in the default, blue, grey order, and an index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException. The class keeps no state and has no methods, so nothing depends
 * on the order of calls.
 */
package battery.saver.charger.utils;

import battery.saver.charger.R;

/**
 * Shared keys, resource ids and fixed values for the app. Most resources sit in int arrays with one
 * entry per skin, indexed by the theme number: 0 the default, 1 the blue skin, 2 the grey skin.
 */
public class Constants {


    /**
     * Begins with a space, dash and space separator and ends with the id query parameter, so a
     * package name has to be appended with nothing in between to complete the store listing
     * address.
     */
    public static final String URL_MARKET = " - https://play.google.com/store/apps/details?id=";
    public static final String APP_LIST = "APP_LIST";
    public static final String[] BLOCK_LIST = new String[]{"", "", "", ""};
    /**
     * Eight package names; the trailing comma before the closing brace is legal in a Java array
     * initialiser and adds no ninth element.
     */
    public static final String[] WHITE_APPS_LIST = new String[]{"booster.cleaner.optimizer",
            "justmoby.justmusic.player", "com.cleaner.justcleaner",
            "justmoby.justmusic.player.pro", "justmoby.helloween.player",
            "battery.saver.doctor",
            "battery.saver.charger",
            "explorer.file.manager",};


    /**
     * Every colour table below follows the same default, blue, grey order. A new skin needs one
     * more entry at the same position in each table, or indexing by its theme number fails.
     */
    public final static int[] COLOR_PRIMARY = new int[]{R.color.colorPrimaryDark, R.color.colorPrimaryDark_blue, R.color.colorPrimaryDark_grey};
    public final static int[] COLOR_ACCENT = new int[]{R.color.colorAccent, R.color.colorAccent_blue, R.color.colorAccent_grey};
    public final static int[] COLOR_SECONDARY = new int[]{R.color.colorSecondary, R.color.colorSecondary_blue, R.color.colorSecondary_grey};
    public final static int[] COLOR_TAB_BACKGROUND = new int[]{R.color.colorTabBackground, R.color.colorTabBackground_blue, R.color.colorTabBackground_grey};
    public final static int[] COLOR_CARD_BACKGROUND = new int[]{R.color.colorCardBackground, R.color.colorCardBackground_blue, R.color.colorCardBackground_grey};
    public final static int[] COLOR_PAGER_BACKGROUND = new int[]{R.color.colorPagerBackground, R.color.colorPagerBackground_blue, R.color.colorPagerBackground_grey};
    public final static int[] COLOR_PAGER_BACKGROUND_DRAW = new int[]{R.color.colorPagerBackgroundDraw, R.color.colorPagerBackgroundDraw_blue, R.color.colorPagerBackgroundDraw_grey};

    public final static int[] COLOR_CHARGING_END_TEXT = new int[]{R.color.color_charging_end_text, R.color.color_charging_end_text_blue, R.color.color_charging_end_text_grey};
    public final static int[] COLOR_CHARGING_END_VALUE = new int[]{R.color.color_charging_end_value, R.color.color_charging_end_value_blue, R.color.color_charging_end_value_grey};

    public final static int[] COLOR_OPTIMIZE_TEXT = new int[]{R.color.color_optimize_text, R.color.color_optimize_text_blue, R.color.color_optimize_text_grey};
    /**
     * Uses the same three accent ids as COLOR_ACCENT, so changing the accent colours also changes
     * this table; styling it separately needs its own colour resources.
     */
    public final static int[] COLOR_OPTIMIZE = new int[]{R.color.colorAccent, R.color.colorAccent_blue, R.color.colorAccent_grey};
    public final static int[] COLOR_OPTIMIZE_TOP = new int[]{R.color.colorOptimizeTop, R.color.colorOptimizeTop_blue, R.color.colorOptimizeTop_grey};

    public final static int[] COLOR_OPTIMIZE_RED = new int[]{R.color.color_optimizer_red, R.color.color_optimizer_red_blue, R.color.color_optimizer_red_grey};
    public final static int[] COLOR_OPTIMIZE_YELLOW = new int[]{R.color.color_optimizer_yellow, R.color.color_optimizer_yellow_blue, R.color.color_optimizer_yellow_grey};
    
    /**
     * The progress tables come as default, low, medium, good and excellent levels plus a title and
     * a background colour. This file holds no thresholds, so the choice between levels is made
     * wherever these tables are read.
     */
    public final static int[] COLOR_CIRCULAR_PROGRESS_DEFAULT =
    		new int[]{R.color.circular_progress_default_progress, R.color.circular_progress_default_progress_blue, R.color.circular_progress_default_progress_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_LOW =
    		new int[]{R.color.circular_progress_default_progress_low, R.color.circular_progress_default_progress_low_blue, R.color.circular_progress_default_progress_low_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_MEDIUM =
    		new int[]{R.color.circular_progress_default_progress_medium, R.color.circular_progress_default_progress_medium_blue, R.color.circular_progress_default_progress_medium_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_GOOD =
    		new int[]{R.color.circular_progress_default_progress_good, R.color.circular_progress_default_progress_good_blue, R.color.circular_progress_default_progress_good_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_EXCELLENT =
    		new int[]{R.color.circular_progress_default_progress_excellent, R.color.circular_progress_default_progress_excellent_blue, R.color.circular_progress_default_progress_excellent_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_TITLE =
    		new int[]{R.color.circular_progress_default_title, R.color.circular_progress_default_title_blue, R.color.circular_progress_default_title_grey};
    public final static int[] COLOR_CIRCULAR_PROGRESS_BACKGROUND =
    		new int[]{R.color.circular_progress_default_background, R.color.circular_progress_default_background_blue, R.color.circular_progress_default_background_grey};

    public final static int[] COLOR_ACTIONBAR_TEXT = new int[]{R.color.actionbar_text, R.color.actionbar_text_blue, R.color.actionbar_text_grey};

    public final static int[] COLOR_AD_NAME_TEXT = new int[]{R.color.ad_name_text_color, R.color.ad_name_text_color_blue, R.color.ad_name_text_color_grey};
    public final static int[] COLOR_AD_DESC_TEXT = new int[]{R.color.ad_desc_text_color, R.color.ad_desc_text_color_blue, R.color.ad_desc_text_color_grey};

    public final static int[] COLOR_CHART = new int[]{R.color.color_chart, R.color.color_chart_blue, R.color.color_chart_grey};
    public final static int[] COLOR_CHART_LINE = new int[]{R.color.color_chart_line, R.color.color_chart_line_blue, R.color.color_chart_line_grey};
    public final static int[] COLOR_CHART_TEXT = new int[]{R.color.color_chart_text, R.color.color_chart_text_blue, R.color.color_chart_text_grey};
    public final static int[] COLOR_CHART_BACKGROUND = new int[]{R.color.color_chart_background, R.color.color_chart_background_blue, R.color.color_chart_background_grey};

    /**
     * Another alias of the accent colours, like COLOR_OPTIMIZE, so it follows any accent change.
     */
    public final static int[] COLOR_TEMPERATURE_TEXT = new int[]{R.color.colorAccent, R.color.colorAccent_blue, R.color.colorAccent_grey};

    /**
     * The ON and OFF tables pair a card colour with a text colour for each of the two states. A
     * skin added to one of these four tables must be added to all of them.
     */
    public final static int[] COLOR_CARD_PROFILE_TUMB_ON = new int[]{R.color.color_profile_tumb_on, R.color.color_profile_tumb_on_blue, R.color.color_profile_tumb_on_grey};
    public final static int[] COLOR_CARD_PROFILE_TUMB_OFF 
    		= new int[]{R.color.color_profile_tumb_off, R.color.color_profile_tumb_off_blue, R.color.color_profile_tumb_off_grey};
    public final static int[] COLOR_TEXT_PROFILE_TUMB_ON 
    		= new int[]{R.color.text_color_profile_tumb_on, R.color.text_color_profile_tumb_on_blue, R.color.text_color_profile_tumb_on_grey};
    public final static int[] COLOR_TEXT_PROFILE_TUMB_OFF 
    		= new int[]{R.color.text_color_profile_tumb_off, R.color.text_color_profile_tumb_off_blue, R.color.text_color_profile_tumb_off_grey};

    public final static int[] COLOR_TIME_BACKGROUND = new int[]{R.color.color_time_background, R.color.color_time_background_blue, R.color.color_time_background_grey};
    public final static int[] COLOR_TEXT_TIME = new int[]{R.color.text_color_time, R.color.text_color_time_blue, R.color.text_color_time_grey};

    /**
     * Drawable tables repeat one id in all three slots, so the skin never changes these images.
     * They still need three entries so that theme-indexed lookups work the same way as for the
     * colour tables.
     */
    public final static int[] CHARGE_ANIM_A = new int[]{R.drawable.battery_a_animation, R.drawable.battery_a_animation, R.drawable.battery_a_animation};
    public final static int[] CHARGE_ANIM_B = new int[]{R.drawable.battery_b_animation, R.drawable.battery_b_animation, R.drawable.battery_b_animation};
    public final static int[] CHARGE_ANIM_C = new int[]{R.drawable.battery_c_animation, R.drawable.battery_c_animation, R.drawable.battery_c_animation};

    public final static int[] ICON_CHARGE_INACTIVE_A = new int[]{R.drawable.battery_a_inactive, R.drawable.battery_a_inactive, R.drawable.battery_a_inactive};
    public final static int[] ICON_CHARGE_INACTIVE_B = new int[]{R.drawable.battery_b_inactive, R.drawable.battery_b_inactive, R.drawable.battery_b_inactive};
    public final static int[] ICON_CHARGE_INACTIVE_C = new int[]{R.drawable.battery_c_inactive, R.drawable.battery_c_inactive, R.drawable.battery_c_inactive};

    public final static int[] ICON_CHARGE_DONE_A = new int[]{R.drawable.battery_a_done, R.drawable.battery_a_done, R.drawable.battery_a_done};
    public final static int[] ICON_CHARGE_DONE_B = new int[]{R.drawable.battery_b_done, R.drawable.battery_b_done, R.drawable.battery_b_done};
    public final static int[] ICON_CHARGE_DONE_C = new int[]{R.drawable.battery_c_done, R.drawable.battery_c_done, R.drawable.battery_c_done};

    public final static int[] ICON_CHARGE_NOT_CHARGE_A = new int[]{R.drawable.battery_a_not_charge, R.drawable.battery_a_not_charge, R.drawable.battery_a_not_charge};
    public final static int[] ICON_CHARGE_NOT_CHARGE_B = new int[]{R.drawable.battery_b_not_charge, R.drawable.battery_b_not_charge, R.drawable.battery_b_not_charge};
    public final static int[] ICON_CHARGE_NOT_CHARGE_C = new int[]{R.drawable.battery_c_not_charge, R.drawable.battery_c_not_charge, R.drawable.battery_c_not_charge};


    public final static int[] COLOR_CHARGE_LINE_INACTIVE = new int[]{R.color.battery_inactive_line, R.color.battery_inactive_line_blue, R.color.battery_inactive_line_grey};
    public final static int[] COLOR_CHARGE_LINE_DONE = new int[]{R.color.battery_done_line, R.color.battery_done_line_blue, R.color.battery_done_line_grey};
    /**
     * Reuses the inactive-line ids, so the not-charging and inactive states draw identical lines
     * in every skin.
     */
    public final static int[] COLOR_CHARGE_LINE_NOT_CHARGE = new int[]{R.color.battery_inactive_line, R.color.battery_inactive_line_blue, R.color.battery_inactive_line_grey};


    /**
     * Each setting icon has an _OFF partner for its disabled state. The screen-timeout, USB,
     * automatic and check icons have only one image each.
     */
    public final static int[] ICON_WIFI = new int[]{R.drawable.test_wifi, R.drawable.test_wifi, R.drawable.test_wifi};
    public final static int[] ICON_WIFI_OFF = new int[]{R.drawable.test_wifi_off, R.drawable.test_wifi_off, R.drawable.test_wifi_off};

    public final static int[] ICON_LOCATION = new int[]{R.drawable.test_location, R.drawable.test_location, R.drawable.test_location};
    public final static int[] ICON_LOCATION_OFF = new int[]{R.drawable.test_location_off, R.drawable.test_location_off, R.drawable.test_location_off};

    public final static int[] ICON_BLUETOOTH = new int[]{R.drawable.test_bt, R.drawable.test_bt, R.drawable.test_bt};
    public final static int[] ICON_BLUETOOTH_OFF = new int[]{R.drawable.test_bt_off, R.drawable.test_bt_off, R.drawable.test_bt_off};

    public final static int[] ICON_BRIGHTNESS = new int[]{R.drawable.test_brightness, R.drawable.test_brightness, R.drawable.test_brightness};
    public final static int[] ICON_BRIGHTNESS_OFF = new int[]{R.drawable.test_brightness_off, R.drawable.test_brightness_off, R.drawable.test_brightness_off};

    public final static int[] ICON_VIBRATION = new int[]{R.drawable.test_vibration, R.drawable.test_vibration, R.drawable.test_vibration};
    public final static int[] ICON_VIBRATION_OFF = new int[]{R.drawable.test_vibration_off, R.drawable.test_vibration_off, R.drawable.test_vibration_off};

    public final static int[] ICON_SOUND = new int[]{R.drawable.test_sound_effect, R.drawable.test_sound_effect, R.drawable.test_sound_effect};
    public final static int[] ICON_SOUND_OFF = new int[]{R.drawable.test_sound_effect_off, R.drawable.test_sound_effect_off, R.drawable.test_sound_effect_off};

    public final static int[] ICON_SCREEN_TIMEOUT = new int[]{R.drawable.test_screen_timeout, R.drawable.test_screen_timeout, R.drawable.test_screen_timeout};

    public final static int[] ICON_USB = new int[]{R.drawable.usb_icon, R.drawable.usb_icon, R.drawable.usb_icon};
    public final static int[] ICON_AUTO = new int[]{R.drawable.automatic, R.drawable.automatic, R.drawable.automatic};

    public static final int[] ICON_CHECK = new int[]{R.drawable.icon_check, R.drawable.icon_check, R.drawable.icon_check};

    /**
     * TIME_CREATE/TIME_EDIT and TIME_FROM/TIME_TO both use 0 and 1, so a code only has meaning
     * inside its own pair. A bare 0 cannot be told apart as create or from without that context.
     */
    public final static int TIME_CREATE = 0;
    public final static int TIME_EDIT = 1;
    public final static int TIME_FROM = 0;
    public final static int TIME_TO = 1;
    public final static String PROFILE_ENERGY_SAVING = "Energy Saving";
    public final static String PROFILE_PROFILE = "Profiles";
    public final static String PROFILE_SCHEDULE = "Schedule";
    public final static String PROFILE_SELECTED_PROFILE = "selected_profile";
    public final static String TIME_SELECTED_PROFILE = "time_selected_profile";
    public final static String BATTERY_LEVEL_SELECTED_PROFILE = "battery_level_selected_profile";

    /**
     * Mirrors TIME_CREATE and TIME_EDIT with the same 0 and 1 values.
     */
    public final static int BATTERY_LVL_CREATE = 0;
    public final static int BATTERY_LVL_EDIT = 1;

    /**
     * Four distinct, consecutive codes from 0 to 3, so they work as switch cases or indexes; a new
     * list kind would take 4.
     */
    public final static int PROFILE_LIST_MAIN = 0;
    public final static int PROFILE_LIST_BATTERY_LEVEL = 1;
    public final static int PROFILE_LIST_BATTERY_LEVEL_CHARGE = 2;
    public final static int PROFILE_LIST_TIME_PROFILE = 3;
    
    /**
     * These keys have string values equal to their names. Changing a value makes anything stored
     * under the old string unreachable through the constant.
     */
    public final static String BOUGHT_GREY_SKIN = "BOUGHT_GREY_SKIN";
    public final static String BOUGHT_BLUE_SKIN = "BOUGHT_BLUE_SKIN";

    public static final String GET_FREE_COINS = "GET_FREE_COINS";
    public static final String FINAL_SCREEN_OFERWALL = "FINAL_SCREEN_OFERWALL";

    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 milliseconds, which is one hour. The product is computed in
     * int, well below Integer.MAX_VALUE, and then widened to long, so a much larger multiplier
     * would need an L suffix to avoid int overflow.
     */
    public static final long APP_LIFE_TIME = 1 * 60 * 60 * 1000;
}
