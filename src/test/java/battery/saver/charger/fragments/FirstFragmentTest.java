package battery.saver.charger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.activities.AdCleanActivity;
import battery.saver.charger.activities.MainActivity;
import battery.saver.charger.activities.SplashActivity;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstFragmentTest {

    /** The app's preferences sit behind a static handle: point it at this test's app, not the last one's. */
    @Before
    public void bindPrefsToThisApp() {
        new SharedPreferencesFile(AppHost.app());
    }

    /**
     * Returns null when no FirstFragment is attached, for example before the pager has made it.
     */
    public static View firstPage(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) return f.getView();
        }
        return null;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryFiguresRingAndHistoryChart() throws Exception {
        // The services run before the battery broadcast so that the level, temperature and voltage
        // reach the page.
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        // the history: only these three samples (the database outlives a test)
        HelperFactory.getHelper().getBatteryValueItemDAO().delete(ProfilesUtils.getBatteryValueList());
        HelperFactory.getHelper().getBatteryValueItemDAO().create(new BatteryValueItem(59, 60));
        HelperFactory.getHelper().getBatteryValueItemDAO().create(new BatteryValueItem(58, 120));
        HelperFactory.getHelper().getBatteryValueItemDAO().create(new BatteryValueItem(57, 30));
        View page = firstPage(AppHost.launch().get());

        // 57% seeds 57 * 867 s = 823 min left; talk time doubles the hours
        assertEquals("57%", text(page, R.id.battery_percent));
        // 57 × 867 s = 49419 s. That is 823 whole minutes, so 823 / 60 = 13 h with 43 min left
        // over.
        assertEquals("13h 43min", text(page, R.id.charging_end_time_text));
        // Only the hours double (13 → 26). The 43 minutes stay as they are.
        assertEquals("26h 43min", text(page, R.id.battery_talk_time_value));
        // A temperature of 315 is in tenths of a degree, so it shows as 31.5.
        assertEquals("31.5\u2103", text(page, R.id.temperature_value));
        assertEquals("3.9V", text(page, R.id.volt_value));
        assertEquals("Li-ion", text(page, R.id.battery_type_value));

        View ring = page.findViewById(R.id.space_progress);
        Bitmap shot = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(shot));
        int progress = page.getResources().getColor(R.color.circular_progress_default_progress);
        int rest = page.getResources().getColor(R.color.circular_progress_default_background);
        // Pixels are sampled 5 px inside the edge so they land on the ring's stroke and not on the
        // view's border.
        int w = ring.getWidth(), h = ring.getHeight(), edge = 5;
        // If the arc starts at the top and runs clockwise, 57% passes 3 o'clock (25%) and 6
        // o'clock (50%) but stops before 9 o'clock (75%).
        assertEquals(progress, shot.getPixel(w - edge, h / 2));
        assertEquals(progress, shot.getPixel(w / 2, h - edge));
        assertEquals(rest, shot.getPixel(edge, h / 2));

        LineChartView chart = page.findViewById(R.id.chart);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        // The y values run inversely to the stored times: 60 → 0.5, 120 → 0.25, 30 → 1.
        assertEquals(0.5f, points.get(0).getY(), 0.001f);
        assertEquals(0.25f, points.get(1).getY(), 0.001f);
        assertEquals(1f, points.get(2).getY(), 0.001f);
        // Three samples give a viewport whose right edge is 2.
        assertEquals(2f, chart.getMaximumViewport().right, 0.001f);
    }

    @Test
    public void timeLeftAddsTheExtraMinutesOfAnOptimization() throws Exception {
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        View page = firstPage(AppHost.launch().get());

        // an optimization's extra minutes are added, and past 59 carry into the hour
        SharedPreferencesFile.setExtraTime(10);
        AppHost.sendBattery(57, 0, 315);
        // 823 + 10 = 833 min, which is 13h 53min.
        assertEquals("13h 53min", text(page, R.id.charging_end_time_text));

        SharedPreferencesFile.setExtraTime(20);
        AppHost.sendBattery(57, 0, 315);
        // 823 + 20 = 843 min. The minutes pass 59, so this becomes 14h 3min. Talk time doubles
        // only the hours: 28h 3min.
        assertEquals("14h 3min", text(page, R.id.charging_end_time_text));
        assertEquals("28h 3min", text(page, R.id.battery_talk_time_value));
    }

    @Test
    public void quickTogglesSwitchWifiBluetoothVibrationSoundAndOpenLocationSettings() throws Exception {
        ContentResolver settings = AppHost.app().getContentResolver();
        // Vibration starts on and sound starts off, so each tap below has a known state to flip
        // from.
        Settings.System.putInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        Settings.System.putInt(settings, Settings.System.SOUND_EFFECTS_ENABLED, 0);
        WifiManager wifi = (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "LocationSettings";
        // Without a resolvable activity for this intent, the location tap would have nothing to
        // start.
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(locationSettings, settingsApp);
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        Activity main = AppHost.launch().get();
        View page = firstPage(main);

        tap(page, R.id.battery_function_wifi_img, "Wi-Fi disabled", R.drawable.test_wifi_off);
        assertFalse(wifi.isWifiEnabled());
        tap(page, R.id.battery_function_bluetooth_img, "Bluetooth enabled", R.drawable.test_bt);
        assertTrue(bluetooth.isEnabled());
        tap(page, R.id.battery_function_vibration_img, "Vibration feedback disabled", R.drawable.test_vibration_off);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        tap(page, R.id.battery_function_sound_effect_img, "Sound effects enabled", R.drawable.test_sound_effect);
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SOUND_EFFECTS_ENABLED));

        page.findViewById(R.id.battery_function_location_img).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Checks all three results of one tap: the toast text, the new icon, and the setting, which
     * the caller asserts afterwards.
     */
    private static void tap(View page, int id, String toast, int icon) {
        View toggle = page.findViewById(id);
        toggle.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(icon, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void brightnessDialogOkKeepsTheNewLevelAndCancelRestoresTheOldOne() throws Exception {
        ContentResolver settings = AppHost.app().getContentResolver();
        // This is the system level at launch. Cancel has to come back to it on the window.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        Activity main = AppHost.launch().get();
        View brightness = firstPage(main).findViewById(R.id.battery_function_auto_brightness_img);

        brightness.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        drag(dialog, 200);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK writes the dragged level to the system setting.
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));

        brightness.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        drag(dialog, 60);
        // Dragging changes the setting at once, before any button is pressed.
        assertEquals(60, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        dialog.cancel();
        AppHost.idle();
        // Cancel puts back 200, the level saved by the last OK, not the launch level of 100.
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        // the window goes back to the active profile's level (the system level at launch), on 0..1
        assertEquals(100 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * A listener set on the bar only reacts between a start and a stop of touch tracking. That is
     * why setProgress is wrapped in both calls.
     */
    private static void drag(AlertDialog dialog, int level) {
        SeekBar bar = dialog.findViewById(R.id.brightbar);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(level);
        finger.onStopTrackingTouch(bar);
    }

    @Test
    public void cleanCardShowsTheStoredCacheSizeAndOpensTheInstallLink() throws Exception {
        AppHost.runStartedServices();
        // Skin 2 matches the COLOR_TAB_BACKGROUND[2] toolbar colour asserted on the clean screen.
        SharedPreferencesFile.setNumberThemeApp(2); // the grey skin
        AppHost.sendBattery(57, 0, 315);
        // one launcher app holds 3 MB of cache, 2 MB inside and 1 MB on external storage
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = "com.example.notes";
        notes.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats("com.example.notes");
        // 2 MB of internal cache plus 1 MB of external cache is the 3.0MB expected below.
        stats.cacheSize = 2 * 1024 * 1024;
        stats.externalCacheSize = 1024 * 1024;
        shadowOf(AppHost.app().getPackageManager()).addPackage(notes, stats);
        ComponentName notesMain = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The app only counts in the scan if it has a launcher activity, which the MAIN/LAUNCHER
        // filter provides.
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(notesMain);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(notesMain, filter);
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // MainActivity is only created here. The page is built after the scan has stored a size,
        // so it shows 3.0MB and not the default.
        ActivityController<MainActivity> starting = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).create();
        // the app scan MainActivity started stores a size; the page is drawn after it
        for (int i = 0; i < 100 && SharedPreferencesFile.getAllAppsCacheSize().equals("5MB"); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        String stored = SharedPreferencesFile.getAllAppsCacheSize();
        assertEquals("3.0MB", stored);
        // The rest of the lifecycle runs only now, so the page reads the size that was just
        // stored.
        Activity main = starting.start().postCreate(null).resume().visible().get();
        View page = firstPage(main);
        assertEquals("Cache: " + stored, text(page, R.id.desc_clean));

        page.findViewById(R.id.cardview_clean).performClick();
        Activity clean = AppHost.follow(main).get();
        assertTrue(clean instanceof AdCleanActivity);
        assertEquals(clean.getString(R.string.app_name), ((AppCompatActivity) clean).getSupportActionBar().getTitle());
        assertEquals(clean.getResources().getColor(Constants.COLOR_TAB_BACKGROUND[2]),
                ((ColorDrawable) clean.findViewById(R.id.my_awesome_toolbar).getBackground()).getColor());
        clean.findViewById(R.id.install).performClick();
        Intent market = shadowOf(clean).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(clean.getString(R.string.ad_market_link), market.getDataString());
    }

    @Test
    public void theAppScanStoresACacheSizeEvenWhenAnAppGoesAwayDuringIt() throws Exception {
        // a launcher entry of an app removed while the scan runs: its label can't be read any more
        ResolveInfo gone = new ResolveInfo();
        gone.activityInfo = new ActivityInfo();
        gone.activityInfo.packageName = "com.example.gone";
        gone.activityInfo.name = "com.example.gone.Main";
        gone.activityInfo.applicationInfo = new ApplicationInfo();
        gone.activityInfo.applicationInfo.packageName = "com.example.gone";
        // This entry has no matching installed package. Reading its label fails, and the scan
        // still has to finish.
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), gone);
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        AppHost.launch();
        // The loop waits at most 50 × 100 ms = 5 s for the scan to write over "5MB".
        for (int i = 0; i < 50 && SharedPreferencesFile.getAllAppsCacheSize().equals("5MB"); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertFalse(SharedPreferencesFile.getAllAppsCacheSize().equals("5MB")); // a size was stored over the default
    }
}
