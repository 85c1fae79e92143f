/*
 * Builds the main battery dashboard. When the view is created, it reads the sticky battery-changed
 * broadcast for level, temperature, voltage and technology, and fills text views and a circular
 * progress ring. It also wires icons that toggle Wi-Fi, location, Bluetooth, brightness, haptic
 * feedback and sound effects, and cards that open other activities. The fragment registers itself
 * as the BatteryChangeListener with BatteryLevelService.BatteryLevelReceiver, OptimizeActivity and
 * OptimizeTemperatureActivity; batteryLevelChanged then refreshes the same views and redraws the
 * chart. The chart is drawn in a fixed order: generateValues fills randomNumbersTab from
 * ProfilesUtils.getBatteryValueList, generateData turns that array into a hellocharts line, and
 * resetViewport sets the visible range from maxTop and maxRight. Each of these steps reads fields
 * set by the one before it, and theme colours come from Constants arrays indexed by
 * SharedPreferencesFile.getNumberThemeApp.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.activities.AdCleanActivity;
import battery.saver.charger.activities.OptimizeActivity;
import battery.saver.charger.activities.OptimizeTemperatureActivity;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.dialogs.BrightnessDialog;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.receivers.BatteryLevelService;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;
import battery.saver.charger.views.CircularProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Lint's fragment-constructor check is suppressed because the class declares a constructor that
 * takes an argument alongside the empty one.
 */
@SuppressLint("ValidFragment")
public class FirstFragment extends Fragment implements BatteryChangeListener, View.OnClickListener{

    /**
     * View references bound in onCreateView. batteryLevelChanged checks most of them for null and
     * returns early, so it does nothing before the view exists.
     */
    private TextView txtPercent;
    private TextView txtChargingEndTimeText;
    private TextView txtChargingEndTimeTextDesc;
    private TextView txtTemperature;
    private TextView txtTalkTime;
    private TextView txtPerc;
    private CircularProgressBar spaceProgressBar;
    private LineChartView chart;
    /**
     * Holds the chart model from the latest generateData call; each call replaces it with a new
     * LineChartData.
     */
    private LineChartData data;
    /**
     * Set only by the one-argument constructor and left at 0 when the empty constructor is used.
     */
    private int num;
    private int autoNumber = 0;
    /**
     * Running-service entries from AppUtils.getSpecialAppsList. The list is filled at view
     * creation, then cleared and refilled on each optimizer click.
     */
    private List<ActivityManager.RunningServiceInfo> newAllProcInfos;

    private SeekBar brightbar;
    private Window window;
    private int brightness;
    private ContentResolver cResolver;
    /**
     * Counts batteryLevelChanged calls since the stored extra time was last reset. The check comes
     * before the increment, so the first reset happens on the tenth call and each later one on
     * every ninth call after that.
     */
    private int counter = 0;

    /**
     * generateData draws numberOfLines rows of randomNumbersTab, so this must stay at or below
     * maxNumberOfLines, which sizes the array. numberOfPoints is both the column count and the
     * number of points per line.
     */
    private int numberOfLines = 1;
    private int maxNumberOfLines = 1;
    private int numberOfPoints = 100;

    /**
     * Top of the viewport. generateValues produces ratios of at most 1 when every time is
     * positive, so 1.5 leaves room above the highest point.
     */
    private float maxTop = 1.5f;
    /**
     * Right edge of the viewport. generateValues rewrites it to the last index of the battery
     * value list, clamps it at 0, and raises it to 1 for lists of one item or fewer.
     */
    private int maxRight = 5;

    private float maxValue = 1.0f;
    /**
     * Reused by generateValues to hold the smallest time in the battery value list.
     */
    private float minValue = 0.0f;
    /**
     * Chart values, with one row per line and one column per point. Columns beyond the list stay 0
     * after generateValues clears them.
     */
    float randomNumbersTab[][] = new float[maxNumberOfLines][numberOfPoints];

    /**
     * Display switches passed straight to each Line and to the axes in generateData.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private boolean isFilled = true;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;


    /**
     * Empty constructor that the framework calls when it recreates the fragment.
     */
    public FirstFragment() {
    }

    @SuppressLint("ValidFragment")
    public FirstFragment(int num) {
        this.num = num;
    }

    /**
     * Only defers to the superclass; no field of this fragment is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Passes num through the constructor rather than through a Bundle of arguments.
     */
    public static FirstFragment newInstance(int num) {
        FirstFragment listViewFragment = new FirstFragment(num);
        return listViewFragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as counter and num across activity
        // configuration changes. onCreateView still runs again each time and rebinds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root gets no layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.first_fragment_layout, null);

        // Theme colours are applied to the freshly inflated tree before any values are written
        // into it.
        setStyleApp(view);

        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "My Tag");
        wl.acquire();
        try {
            wl.release();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A null receiver makes this return the last sticky battery-changed broadcast without
        // registering anything. The values read below are therefore a one-time snapshot, and later
        // updates arrive through batteryLevelChanged.
        Intent intent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        txtPercent = (TextView) view.findViewById(R.id.battery_percent);
        txtChargingEndTimeText = (TextView) view.findViewById(R.id.charging_end_time_text);
        txtChargingEndTimeTextDesc = (TextView) view.findViewById(R.id.charging_end_text);
        txtTalkTime = (TextView) view.findViewById(R.id.battery_talk_time_value);
        txtTemperature = (TextView) view.findViewById(R.id.temperature_value);
        TextView txtVolt = (TextView) view.findViewById(R.id.volt_value);
        TextView txtBatteryType = (TextView) view.findViewById(R.id.battery_type_value);

        int level = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Integer arithmetic gives a whole percentage: level 45 with scale 50 gives 90. A missing
        // level reads as 0 and a missing scale as 100.
        final int percent = level * 100 / scale;

        txtPercent.setText(String.valueOf(percent)+"%");

        int hour = (int) (14.4 * percent / 60);
        double allHour = 14.4 * percent / 60;
        int minute = (int) ((allHour - hour) * 60);

        SharedUtils.getSharedPrefs(getActivity());
        // The stored time is divided by 60, made positive if negative, then split into hours and
        // the minute remainder. For 7500 that gives 125, which becomes 2 hours and 5 minutes.
        long newAllMin = (SharedPreferencesFile.getNewTimeBattery() / 60);
        if (newAllMin < 0) newAllMin = -1*newAllMin;

        int newHour = (int)(newAllMin / 60);

        int newMin = (int)(newAllMin - (newHour * 60));

        String hourStr = String.valueOf(newHour);
        String minStr = String.valueOf(newMin);
        // Distance from the end of the hour digits to the start of the minute digits: the length
        // of the hours label plus one for the space.
        int hourSpace = getActivity().getResources().getString(R.string.hours).length()+1;


        SpannableString string = new SpannableString(hourStr + getActivity().getResources().getString(R.string.hours) + ' ' + minStr + getActivity().getResources().getString(R.string.minutes));

        // Only the digit runs get the theme accent colour: the hours from 0 to the length of
        // hourStr, and the minutes from the offset above to the end of minStr. With hourStr "2"
        // and an hours label of length 1, the minutes span starts at index 3.
        string.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(Constants.COLOR_ACCENT[SharedPreferencesFile.getNumberThemeApp()])),  0, hourStr.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(Constants.COLOR_ACCENT[SharedPreferencesFile.getNumberThemeApp()])), hourStr.length() + hourSpace, hourStr.length() + hourSpace + minStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        txtChargingEndTimeText.setText(string);


        // The talk-time figure doubles the hours and keeps the minutes, so 2 hours 5 minutes shows
        // as 4 hours 5 minutes.
        txtTalkTime.setText(newHour*2 + getActivity().getResources().getString(R.string.hours)+" "+newMin +getActivity().getResources().getString(R.string.minutes));


        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is in tenths of a degree Celsius, so 315 becomes 31.5. The pattern forces two
        // integer digits, so 5.0 prints as 05.0.
        double newTemperature = (double)temperature / 10;

        txtTemperature.setText(new DecimalFormat("#00.0").format(newTemperature)+"\u2103");

        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // The extra is in millivolts: 4123 becomes 4.123, which the one-decimal pattern prints as
        // 4.1V.
        double newVoltage = (double)voltage / 1000;

        txtVolt.setText(new DecimalFormat("#0.0").format(newVoltage)+"V");

        String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

        txtBatteryType.setText(technology);

        final ImageView imgWiFi = (ImageView)view.findViewById(R.id.battery_function_wifi_img);
        final ImageView imgLocation = (ImageView)view.findViewById(R.id.battery_function_location_img);
        final ImageView imgBluetooth = (ImageView)view.findViewById(R.id.battery_function_bluetooth_img);
        final ImageView imgAutoBrightness = (ImageView)view.findViewById(R.id.battery_function_auto_brightness_img);
        final ImageView imgVibration = (ImageView)view.findViewById(R.id.battery_function_vibration_img);
        final ImageView imgSoundsEffect = (ImageView)view.findViewById(R.id.battery_function_sound_effect_img);

        final CardView cvOptimizer = (CardView) view.findViewById(R.id.cardview_optimizer);
        final CardView cvChillPhone = (CardView) view.findViewById(R.id.cardview_temperature);
        CardView optimizeWatchLayout = (CardView) view.findViewById(R.id.optimize_layout_watch);
        final CardView cleanLayout = (CardView) view.findViewById(R.id.cardview_clean);
        TextView cleanText = (TextView) view.findViewById(R.id.desc_clean);
        final CardView recApps = (CardView) view.findViewById(R.id.cardview_other_app);

        chart = (LineChartView) view.findViewById(R.id.chart);

        String cleanStr = getActivity().getResources().getString(R.string.clean_desc);
        SharedUtils.getSharedPrefs(getActivity());
        // Shows the cache size last saved in preferences; nothing is measured here.
        cleanText.setText(cleanStr+": " + SharedPreferencesFile.getAllAppsCacheSize());

        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdCleanActivity.class);
                startActivity(intent);
            }
        });
        recApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showCustomAppwall(getActivity(), false, false);
            }
        });

        SharedUtils.getSharedPrefs(getActivity());
        // The theme index is captured once here. The listeners below keep drawing icons for this
        // index even if the theme preference changes while the view is alive.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        final WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        // The icon starts from the live Wi-Fi state. The click handler reads the state again on
        // every click, so each toggle starts from the actual radio state rather than from the
        // icon.
        if (wifiManager.isWifiEnabled()) {
            imgWiFi.setBackground(getResources().getDrawable(Constants.ICON_WIFI[numberTheme]));
        } else {
            imgWiFi.setBackground(getResources().getDrawable(Constants.ICON_WIFI_OFF[numberTheme]));
        }

        imgWiFi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiManager.isWifiEnabled()) {
                    // Disabling is followed by disconnect, and enabling by reconnect. The icon and
                    // toast are updated at once, without waiting for the radio to change state.
                    wifiManager.setWifiEnabled(false);
                    wifiManager.disconnect();
                    imgWiFi.setBackground(getResources().getDrawable(Constants.ICON_WIFI_OFF[numberTheme]));
                    Toast.makeText(getActivity(), getString(R.string.profile_item_text_wifi)+" "+getString(R.string.toast_text_disable), Toast.LENGTH_SHORT).show();
                }
                else {
                    wifiManager.setWifiEnabled(true);
                    wifiManager.reconnect();
                    imgWiFi.setBackground(getResources().getDrawable(Constants.ICON_WIFI[numberTheme]));
                    Toast.makeText(getActivity(), getString(R.string.profile_item_text_wifi)+" "+getString(R.string.toast_text_enable), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A one-element array lets the anonymous listener change the flag, since captured locals
        // must be effectively final. It starts false, so the icon always starts in the off state
        // and the system location setting is never read.
        final Boolean[] isLocationEnable = {false};

        if (isLocationEnable[0]) imgLocation.setBackground(getResources().getDrawable(Constants.ICON_LOCATION[numberTheme]));
        else imgLocation.setBackground(getResources().getDrawable(Constants.ICON_LOCATION_OFF[numberTheme]));

        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // if api version is below 4.4
                    // Below KitKat, the local flag is flipped and its new value is sent in a
                    // GPS_ENABLED_CHANGE broadcast. The icon follows this flag, not a read of the
                    // system setting.
                    if (isLocationEnable[0]) {
                        isLocationEnable[0] = false;
                        imgLocation.setBackground(getResources().getDrawable(Constants.ICON_LOCATION_OFF[numberTheme]));
                        Toast.makeText(getActivity(), getString(R.string.toast_text_location)+" "+getString(R.string.toast_text_disable), Toast.LENGTH_SHORT).show();

                    } else {
                        isLocationEnable[0] = true;
                        imgLocation.setBackground(getResources().getDrawable(Constants.ICON_LOCATION[numberTheme]));
                        Toast.makeText(getActivity(), getString(R.string.toast_text_location)+" "+getString(R.string.toast_text_enable), Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
                    intent.putExtra("enabled", isLocationEnable[0]);
                    getActivity().sendBroadcast(intent);

                } else {
                    // Open the system location settings screen instead
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    PackageManager packageManager = getActivity().getPackageManager();
                    // resolveActivity guards startActivity, which would throw
                    // ActivityNotFoundException if no activity handled the settings action.
                    if ( myIntent.resolveActivity( packageManager ) != null ) {
                        startActivity( myIntent );
                    } else {
                        Toast.makeText( getContext(), "Your model can't be forced to open it", Toast.LENGTH_LONG ).show();
                    }
                }
            }
        });

        // getDefaultAdapter returns null on a device without Bluetooth. The catch below then takes
        // the exception from isEnabled, and the Bluetooth icon gets neither a background nor a
        // listener.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        try {
            if(mBluetoothAdapter.isEnabled()) imgBluetooth.setBackground(getResources().getDrawable(Constants.ICON_BLUETOOTH[numberTheme]));
            else imgBluetooth.setBackground(getResources().getDrawable(Constants.ICON_BLUETOOTH_OFF[numberTheme]));

            imgBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter state decides the direction on each click. enable and
                    // disable only start the change, and the icon switches right away.
                    if(mBluetoothAdapter.isEnabled()){
                        mBluetoothAdapter.disable();
                        imgBluetooth.setBackground(getResources().getDrawable(Constants.ICON_BLUETOOTH_OFF[numberTheme]));
                        Toast.makeText(getActivity(), getString(R.string.profile_item_text_bluetooth)+" "+getString(R.string.toast_text_disable), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        mBluetoothAdapter.enable();
                        imgBluetooth.setBackground(getResources().getDrawable(Constants.ICON_BLUETOOTH[numberTheme]));
                        Toast.makeText(getActivity(), getString(R.string.profile_item_text_bluetooth)+" "+getString(R.string.toast_text_enable), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        cResolver = getActivity().getContentResolver();

        imgAutoBrightness.setBackground(getResources().getDrawable(Constants.ICON_BRIGHTNESS[numberTheme]));

        // Saves the current brightness as the profile value and shows BrightnessDialog. On OK, the
        // stored profile value is written to the system brightness setting; on cancel, the
        // brightness read here is written back.
        imgAutoBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentResolver cResolver = getActivity().getContentResolver();
                int nowBrightness = 0;
                // If the setting is missing, nowBrightness stays 0 and nothing is saved, but the
                // dialog still opens; cancelling it then writes 0.
                try {
                    nowBrightness = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);

                    // The reading is clamped to 0..255 before it is saved, so 300 is stored as
                    // 255.
                    if (nowBrightness > 255)
                    {
                        nowBrightness = 255;
                    }
                    else if (nowBrightness < 0)
                        nowBrightness = 0;
                    SharedUtils.getSharedPrefs(getActivity());
                    SharedPreferencesFile.setProfileBrightnessNew((float)nowBrightness);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                final BrightnessDialog brightnessDialog = new BrightnessDialog();
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setView(brightnessDialog.getView(getActivity()))
                        .setPositiveButton(getActivity().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContentResolver cResolver = getActivity().getContentResolver();
                                SharedUtils.getSharedPrefs(getActivity());
                                // OK reads the profile value back from preferences when the button
                                // is pressed and truncates it to an int, so the value stored at
                                // that moment is the one applied.
                                android.provider.Settings.System.putInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightnessNew().intValue());
                            }
                        })
                        .create();
                // nowBrightness is reassigned inside the try, so it is not effectively final. This
                // copy is the value the cancel listener captures.
                final int finalNowBrightness = nowBrightness;
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        ContentResolver cResolver = getActivity().getContentResolver();
                        android.provider.Settings.System.putInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, finalNowBrightness);
                        Window window = getActivity().getWindow();
                        WindowManager.LayoutParams layoutpars = window.getAttributes();
                        SharedUtils.getSharedPrefs(getActivity());
                        // On cancel the window brightness is set from getProfileBrightness, a
                        // different stored value than the one OK uses, taken from 0..255 to 0..1.
                        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255f;
                        window.setAttributes(layoutpars);
                    }
                });
                alert.show();
            }
        });

        // The initial icon shows on only for a stored 1. If the setting is missing, the exception
        // also skips the listener, leaving the icon without a background or click handling.
        try {
            if(android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                    "haptic_feedback_enabled") == 1){
                imgVibration.setBackground(getResources().getDrawable(Constants.ICON_VIBRATION[numberTheme]));
            }
            else {
                imgVibration.setBackground(getResources().getDrawable(Constants.ICON_VIBRATION_OFF[numberTheme]));
            }
            imgVibration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only a stored 0 is switched to 1; any other value, including values
                        // above 1, is written back as 0.
                        if(android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                                "haptic_feedback_enabled") == 0) {
                            Settings.System.putInt(getActivity().getContentResolver(),
                                    Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                            imgVibration.setBackground(getResources().getDrawable(Constants.ICON_VIBRATION[numberTheme]));
                            Toast.makeText(getActivity(), getString(R.string.profile_item_text_vibration_feedback)+" "+getString(R.string.toast_text_enable), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Settings.System.putInt(getActivity().getContentResolver(),
                                    Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                            imgVibration.setBackground(getResources().getDrawable(Constants.ICON_VIBRATION_OFF[numberTheme]));
                            Toast.makeText(getActivity(), getString(R.string.profile_item_text_vibration_feedback)+" "+getString(R.string.toast_text_disable), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Sound effects follow the same scheme: 1 shows the on icon, a click turns 0 into 1 and
        // anything else into 0, and a missing setting leaves the icon unbound.
        try {
            if(android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                    "sound_effects_enabled") == 1){
                imgSoundsEffect.setBackground(getResources().getDrawable(Constants.ICON_SOUND[numberTheme]));
            }
            else {
                imgSoundsEffect.setBackground(getResources().getDrawable(Constants.ICON_SOUND_OFF[numberTheme]));
            }
            imgSoundsEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                                "sound_effects_enabled") == 0) {
                            Settings.System.putInt(getActivity().getContentResolver(),
                                    Settings.System.SOUND_EFFECTS_ENABLED, 1);
                            imgSoundsEffect.setBackground(getResources().getDrawable(Constants.ICON_SOUND[numberTheme]));
                            Toast.makeText(getActivity(), getString(R.string.profile_item_text_sound_effects)+" "+getString(R.string.toast_text_enable), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Settings.System.putInt(getActivity().getContentResolver(),
                                    Settings.System.SOUND_EFFECTS_ENABLED, 0);
                            imgSoundsEffect.setBackground(getResources().getDrawable(Constants.ICON_SOUND_OFF[numberTheme]));
                            Toast.makeText(getActivity(), getString(R.string.profile_item_text_sound_effects)+" "+getString(R.string.toast_text_disable), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Filled once here. The optimizer card and onClick refill it before opening
        // OptimizeActivity.
        newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        newAllProcInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));


        cvOptimizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is refreshed in place. The intent that follows carries no extras, so
                // nothing from the list is passed to OptimizeActivity.
                if (newAllProcInfos != null) {
                    newAllProcInfos.clear();
                    newAllProcInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));
                } else {
                    newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
                }

                Intent intent = new Intent(getActivity(),OptimizeActivity.class);
                startActivity(intent);

            }
        });

        cvChillPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OptimizeTemperatureActivity.class);
                startActivity(intent);
            }
        });

        // The fab view and the watch layout share the fragment's own onClick.
        view.findViewById(R.id.fab).setOnClickListener(this);
        optimizeWatchLayout.setOnClickListener(this);

        spaceProgressBar = (CircularProgressBar)view.findViewById(R.id.space_progress);
        // Ring colours are indexed by theme. The title and progress both show the same percent as
        // the text above.
        spaceProgressBar.setColorProgress(Constants.COLOR_CIRCULAR_PROGRESS_DEFAULT[numberTheme]);
        spaceProgressBar.setColorProgressDefault(Constants.COLOR_CIRCULAR_PROGRESS_BACKGROUND[numberTheme]);
        spaceProgressBar.setTitleColor(getResources().getColor(Constants.COLOR_CIRCULAR_PROGRESS_TITLE[numberTheme]));
        spaceProgressBar.setSizeTextTitle(getResources().getInteger(R.integer.size_title_progress_space));
        spaceProgressBar.setHasShadow(false);
        spaceProgressBar.setTitle(String.valueOf(percent)+"%");
        spaceProgressBar.setProgress(percent);

        // Values are computed, the line model is built from them, and then automatic viewport
        // calculation is switched off. This keeps the bounds set by resetViewport instead of
        // deriving them from the data.
        chart.setInteractive(false);
        generateValues();
        generateData();
        chart.setViewportCalculationEnabled(false);
        resetViewport();

        // Registers through three static setters so the service receiver and both optimize
        // activities can call batteryLevelChanged. Registration is repeated whenever the view is
        // recreated.
        BatteryLevelService.BatteryLevelReceiver.setListener(this);
        OptimizeActivity.setListener(this);
        OptimizeTemperatureActivity.setListener(this);

        return view;
    }

    /**
     * Lifecycle hooks that only call the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void batteryLevelChanged(int level, long lifeTime, double newTemperature) {

        // Returns early when the fragment is detached or its views are not yet bound, so callbacks
        // outside the view's lifetime are ignored.
        if (getActivity() == null || txtPercent == null || spaceProgressBar == null || txtTemperature == null || txtChargingEndTimeText == null || txtTalkTime == null || chart == null) return;

        // Here level is shown directly as the percentage, whereas onCreateView scales it by the
        // battery scale.
        txtPercent.setText(Integer.toString(level)+"%");

        int hour = (int) (14.4 * level / 60);
        double allHour = 14.4 * level / 60;
        int minute = (int) ((allHour - hour) * 60);

        SharedUtils.getSharedPrefs(getActivity());
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        spaceProgressBar.setTitle(String.valueOf(level)+"%");
        spaceProgressBar.setProgress(level);

        SharedUtils.getSharedPrefs(getActivity());
        // Splits the stored time the same way as onCreateView; the stored extra time is then added
        // to the minutes below.
        long newAllMin = (SharedPreferencesFile.getNewTimeBattery() / 60);
        if (newAllMin < 0) newAllMin = -1*newAllMin;
        int newHour = (int)(newAllMin / 60);

        int newMin = (int)(newAllMin - (newHour * 60));

        SharedUtils.getSharedPrefs(getActivity());
        // The extra time is added to the minutes; past 59 it carries into the hour. For example,
        // 55 + 10 gives hour+1 and 5 minutes.
        if(newMin + SharedPreferencesFile.getExtraTime() > 59) {
            newHour++;
            SharedUtils.getSharedPrefs(getActivity());
            newMin = (int)(newMin + SharedPreferencesFile.getExtraTime() - 60);
        } else {
            newMin += (int)SharedPreferencesFile.getExtraTime();
        }

        String hourStr = String.valueOf(newHour);
        String minStr = String.valueOf(newMin);
        int hourSpace = getActivity().getResources().getString(R.string.hours).length()+1;


        SpannableString string = new SpannableString(hourStr + getActivity().getResources().getString(R.string.hours) + ' ' + minStr + getActivity().getResources().getString(R.string.minutes));

        string.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(Constants.COLOR_ACCENT[SharedPreferencesFile.getNumberThemeApp()])),  0, hourStr.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(Constants.COLOR_ACCENT[SharedPreferencesFile.getNumberThemeApp()])), hourStr.length() + hourSpace, hourStr.length() + hourSpace + minStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        txtChargingEndTimeText.setText(string);


        // Talk time again doubles the hours and keeps the minutes, this time after the extra time
        // is included.
        txtTalkTime.setText(newHour*2 + getActivity().getResources().getString(R.string.hours)+" "+newMin +getActivity().getResources().getString(R.string.minutes));

        // On the tenth call after a reset, the stored extra time is set back to 0. Later readings
        // then show only the base time until a new extra time is stored.
        if (counter > 8) {
            SharedUtils.getSharedPrefs(getActivity());
            SharedPreferencesFile.setExtraTime(0);
            counter = 0;
        }
        counter++;

        // Temperatures of 5 degrees or lower leave the previous text in place: 4.0 is not shown,
        // while 31.5 is.
        if (newTemperature > 5) {
            txtTemperature.setText(new DecimalFormat("#00.0").format(newTemperature) + "\u2103");
        }

        // On every callback the chart is rebuilt from the current battery value list, in the same
        // order as in onCreateView.
        chart.setInteractive(false);
        generateValues();
        generateData();
        chart.setViewportCalculationEnabled(false);
        resetViewport();
    }

    /**
     * Fills row 0 with each stored time scaled against the smallest one, as minValue / time, so
     * the smallest time maps to 1 and larger times fall below it. For example, times 30, 60 and 90
     * give 1.0, 0.5 and 0.333, and maxRight becomes 2.
     */
    private void generateValues() {
        for (int i = 0; i < numberOfPoints; ++i) {
            randomNumbersTab[0][i] = 0;
        }

        // Starting at Integer.MAX_VALUE means the first time seen becomes the minimum. With an
        // empty list it keeps that value, but no ratios are written.
        minValue = Integer.MAX_VALUE;

        List<BatteryValueItem> batteryValueItemList = ProfilesUtils.getBatteryValueList();

        for (int i = 0; i < batteryValueItemList.size(); i++) {
            if (batteryValueItemList.get(i).getTime() < minValue) minValue = batteryValueItemList.get(i).getTime();
        }

        // The last index becomes the right edge; an empty list gives -1, which is clamped to 0.
        maxRight = batteryValueItemList.size() - 1;
        if (maxRight < 0) maxRight = 0;

        try {
            // A list longer than numberOfPoints throws at index 100. The catch keeps the first 100
            // ratios and stops writing there.
            for (int i = 0; i < batteryValueItemList.size(); i++) {
                randomNumbersTab[0][i] = minValue / (batteryValueItemList.get(i).getTime());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // With one item, its ratio is 1 and column 1 is also set to 1, giving a flat line from x 0
        // to 1. With no items, column 0 stays 0 and the line rises from 0 to 1.
        if (batteryValueItemList.size() <= 1) {
            randomNumbersTab[0][1] = 1;
            maxRight = 1;
        }

    }

    /**
     * Turns randomNumbersTab into hellocharts lines: one Line per row up to numberOfLines, with a
     * point at x = column index and y = stored ratio for all 100 columns. Columns past maxRight
     * stay in the data, and the fixed viewport keeps them out of view.
     */
    private void generateData() {
        SharedUtils.getSharedPrefs(getActivity());
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, randomNumbersTab[i][j]));
            }

            Line line = new Line(values);
            // Line styling comes from the theme index and from the display switches held in
            // fields.
            line.setColor(getResources().getColor(Constants.COLOR_CHART[numberTheme]));
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);

            lines.add(line);
        }

        data = new LineChartData(lines);

        // With hasAxes on, the left Y axis is set with grid lines and theme text and line colours.
        // With it off, both the bottom and left axes are set to null.
        if (hasAxes) {
            Axis axisX = new Axis();
            axisX.setTextColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            axisY.setLineColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Values");
            }
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        // Handing the model to the view replaces whatever chart data it showed before.
        chart.setLineChartData(data);

    }

    /**
     * Copies the maximum viewport, overrides all four bounds, then sets it as both the maximum and
     * the current viewport, so the visible window equals the whole allowed range. With maxRight 2,
     * the view shows x 0 to 2 and y 0 to 1.5.
     */
    private void resetViewport() {
        // Set the viewport to 0..maxTop vertically and 0..maxRight horizontally
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = maxTop;
        v.left = 0;
        v.right = maxRight;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    /**
     * Applies theme colours to cards, layouts and labels, each taken from a Constants array by the
     * theme index. Every id used here must exist in the inflated layout, because the findViewById
     * results are used without a null check.
     */
    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(getActivity());
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        ((CardView)view.findViewById(R.id.cardview_charging_info)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        // Charging card: the card and its inner layout take the card background, the end-time
        // texts take the value colour, and the watch text takes the optimize text colour.
        view.findViewById(R.id.charging_info_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_end_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_end_time_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.optimize_text_watch_kill)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));

        view.findViewById(R.id.battery_info_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.battery_talk_time_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.battery_talk_time_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((TextView)view.findViewById(R.id.temperature_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.temperature_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((TextView)view.findViewById(R.id.volt_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.volt_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((TextView)view.findViewById(R.id.battery_type_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.battery_type_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_temperature)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        // The temperature, clean and other-app cards share one scheme: card and layout in the card
        // background, name and text in COLOR_CHARGING_END_VALUE, and description in
        // COLOR_CHARGING_END_TEXT.
        view.findViewById(R.id.main_temperature_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.name_temperature)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.desc_temperature)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView)view.findViewById(R.id.text_temperature)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_clean)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        view.findViewById(R.id.ad_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.name_clean)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.desc_clean)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView)view.findViewById(R.id.text_clean)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_other_app)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        view.findViewById(R.id.other_app_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.name_other_app)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.desc_other_app)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView)view.findViewById(R.id.text_other_app)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_battery_function)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        view.findViewById(R.id.battery_function_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_chart)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_CHART_BACKGROUND[numberTheme]));
        // The chart card uses COLOR_CHART_BACKGROUND, while its inner layout and the chart view
        // itself take the card background colour.
        view.findViewById(R.id.chart_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        view.findViewById(R.id.chart).setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        ((TextView)view.findViewById(R.id.chart_temperature_desc_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        ((CardView)view.findViewById(R.id.cardview_optimizer)).setCardBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE[numberTheme]));
        ((TextView)view.findViewById(R.id.optimize_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));

    }

    /**
     * Handles clicks on the fab view and the watch layout. It refreshes newAllProcInfos the same
     * way the optimizer card does, and starts OptimizeActivity whether or not the refreshed list
     * is empty.
     */
    @Override
    public void onClick(View v) {
        if (newAllProcInfos != null) {
            newAllProcInfos.clear();
            newAllProcInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));
        } else {
            newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        }

        if (newAllProcInfos.size() != 0) {
            Intent intent = new Intent(getActivity(),OptimizeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(),OptimizeActivity.class);
            startActivity(intent);
        }
    }
}
