package battery.saver.charger.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void freshState() throws Exception {
        // The app holds its prefs and database in statics that outlive a test in this JVM.
        new SharedPreferencesFile(AppHost.app());
        // The history is emptied because the test at 271 counts exactly one entry.
        HelperFactory.getHelper().getBatteryValueItemDAO().delete(ProfilesUtils.getBatteryValueList());
        manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // The services must be running so that their receivers see the battery broadcasts.
        AppHost.runStartedServices();
    }

    @Test
    public void levelNotificationShowsTheLevel() {
        AppHost.sendBattery(57, 0, 300);
        // 303 is the id these tests read the level notification from. 304 is the charger notice,
        // 305 the low-battery one and 306 the optimize one.
        Notification level = notifications.getNotification(303);
        assertEquals("Battery level: 57%", shadowOf(level).getContentText());
        assertEquals(R.drawable.battery_level_57, level.getSmallIcon().getResId());
        assertTrue(shadowOf(level).isOngoing());
    }

    @Test
    public void historyAndEstimatesWhileDischargingChargerNoticeOncePerPlugInAndHour() throws Exception {
        AppHost.sendBattery(60, 0, 300);
        // Backdating the last reading makes the 1% drop take 600 s.
        minutesAgo(10);
        AppHost.sendBattery(59, 0, 300);
        List<BatteryValueItem> history = ProfilesUtils.getBatteryValueList();
        assertEquals(1, history.size());
        // Delta of 1 s, since the clock moves while the test runs.
        assertEquals(600, history.get(0).getTime(), 1);
        // 600 × 59 = 35400 s, with a delta of one second for each percent.
        assertEquals(600 * 59, SharedPreferencesFile.getNewTimeBattery(), 59); // 59% left at 600 s a percent
        assertNull(notifications.getNotification(304));

        AppHost.sendBattery(59, AC, 300);
        // Plugging in clears the discharge history.
        assertTrue(ProfilesUtils.getBatteryValueList().isEmpty());
        assertEquals("Charger connected", shadowOf(notifications.getNotification(304)).getContentText());

        manager.cancel(304);
        SharedPreferencesFile.setTimePushChargeBattery(0); // an hour on, still on the charger
        AppHost.sendBattery(59, AC, 300);
        // Still on the charger: the hour alone does not repeat the notice. A new plug-in is
        // needed.
        assertNull(notifications.getNotification(304));
        AppHost.sendBattery(59, 0, 300);
        AppHost.sendBattery(59, AC, 300);
        assertNotNull(notifications.getNotification(304));

        manager.cancel(304);
        AppHost.sendBattery(59, 0, 300);
        AppHost.sendBattery(59, AC, 300); // plugged again within the hour
        assertNull(notifications.getNotification(304));
    }

    @Test
    public void lowBatteryAndOptimizeRemindersGoWhenTheMainScreenOpens() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()); // the optimize reminder waits for the day
        // 15% triggers the low-battery reminder even on AC, and the AC connection also gives the
        // 304 notice.
        AppHost.sendBattery(15, AC, 300);
        tick();
        assertEquals("Battery is low. Turn on a power saving profile", shadowOf(notifications.getNotification(305)).getContentText());
        assertEquals("Apps are draining your battery. Tap to optimize", shadowOf(notifications.getNotification(306)).getContentText());
        assertNotNull(notifications.getNotification(304));

        manager.cancel(305);
        manager.cancel(306);
        tick(); // a minute later: the low-battery one waits an hour, the optimize one days
        assertNull(notifications.getNotification(305));
        assertNull(notifications.getNotification(306));

        // Zeroing both times makes each reminder due again on the next tick.
        SharedPreferencesFile.setTimePushLowBattery(0);
        SharedPreferencesFile.setPhoneDate(0);
        tick();
        AppHost.launch();
        // Opening the main screen clears the charger and reminder notices but keeps the level one.
        assertNull(notifications.getNotification(304));
        assertNull(notifications.getNotification(305));
        assertNull(notifications.getNotification(306));
        assertNotNull(notifications.getNotification(303));
    }

    @Test
    public void batteryServiceStartedAgainReportsOncePerChangeAndNoMoreOnceStopped() throws Exception {
        // An array so that the lambda can count.
        int[] reports = {0};
        BatteryLevelService.BatteryLevelReceiver.setListener((level, timeLeft, temperature) -> reports[0]++);
        // Starting a running service again must not register a second receiver, so one change
        // gives one report.
        startAgain(BatteryLevelService.class);
        AppHost.sendBattery(60, 0, 300);
        assertEquals(1, reports[0]);
        stop(BatteryLevelService.class);
        AppHost.sendBattery(59, 0, 300);
        assertEquals(1, reports[0]);
        // The listener is static and would outlive this test.
        BatteryLevelService.BatteryLevelReceiver.setListener(null);
    }

    @Test
    public void timeServiceStartedAgainRunsOncePerTickAndNoMoreOnceStopped() throws Exception {
        int[] passes = {0};
        TimeProfileService.TimeProfileReceiver.setListener(() -> passes[0]++);
        SharedPreferencesFile.setIsAutomatic(true); // each automatic pass tells the listener once
        AppHost.sendBattery(60, 0, 300);
        startAgain(TimeProfileService.class);
        tick();
        assertEquals(1, passes[0]);
        stop(TimeProfileService.class);
        tick();
        assertEquals(1, passes[0]);
        TimeProfileService.TimeProfileReceiver.setListener(null);
    }

    /** The app's start reaching the running service again, as when the phone brings it back. */
    private static void startAgain(Class<?> service) throws Exception {
        AppHost.app().startService(new Intent(AppHost.app(), service));
        AppHost.runStartedServices();
    }

    /** The phone ends the service. */
    private static void stop(Class<?> service) throws Exception {
        AppHost.app().stopService(new Intent(AppHost.app(), service));
        AppHost.runStartedServices();
    }

    private static void minutesAgo(int minutes) {
        // In seconds, like the rest of the stored times.
        SharedPreferencesFile.setLastTimeBattery(System.currentTimeMillis() / 1000 - minutes * 60);
    }

    private static void tick() {
        // idle() runs the receivers that the tick reaches.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppHost.idle();
    }
}
