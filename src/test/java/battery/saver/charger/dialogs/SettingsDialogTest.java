package battery.saver.charger.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.receivers.BatteryLevelPushService;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private static final int[] BOXES = {R.id.check_display_level_battery, R.id.push_connect_charge_battery,
            R.id.check_low_battery, R.id.check_optimize_battery};

    @Before
    public void freshPrefs() {
        // The app holds its prefs in statics that outlive a test in this JVM: start from this test's.
        new SharedPreferencesFile(AppHost.app());
    }

    @Test
    public void checkboxesSwitchTheFourNotificationsOffAndOn() throws Exception {
        // Only the hour is set. Minutes and seconds keep the current values, which still falls
        // inside the noon hour.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()); // the hours of the optimize reminder
        ShadowNotificationManager notifications = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
        // The services have to be running before the battery broadcast, or nothing would post the
        // notifications.
        AppHost.runStartedServices();
        AppHost.sendBattery(15, 0, 300);
        Activity main = AppHost.launch().get();
        assertNotNull(notifications.getNotification(303));
        // Services started during launch are cleared, so the start and stop checks below only see
        // what the dialog does.
        shadowOf(AppHost.app()).clearStartedServices();

        AlertDialog dialog = open(main);
        // Each of the four boxes must start checked. One click turns each of them off.
        for (int box : BOXES) {
            assertTrue(((CheckBox) dialog.findViewById(box)).isChecked());
            dialog.findViewById(box).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Apply
        AppHost.idle();
        // Turning off the level display stops the push service.
        assertEquals(BatteryLevelPushService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
        assertNull(notifications.getNotification(303));

        // A lower level while plugged in, plus a time tick, would raise the other notifications if
        // any were still switched on. None appear.
        AppHost.sendBattery(14, BatteryManager.BATTERY_PLUGGED_AC, 300);
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppHost.idle();
        assertEquals(0, notifications.size());

        dialog = open(main);
        // Only the level display is switched back on. The other three stay off.
        dialog.findViewById(R.id.check_display_level_battery).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(BatteryLevelPushService.class.getName(), shadowOf(AppHost.app()).peekNextStartedService().getComponent().getClassName());
        // The restarted service has to run before the next battery broadcast can update
        // notification 303.
        AppHost.runStartedServices();
        AppHost.sendBattery(13, BatteryManager.BATTERY_PLUGGED_AC, 300);
        assertEquals("Battery level: 13%", shadowOf(notifications.getNotification(303)).getContentText());
    }

    /** The menu's Settings entry opens the dialog with this call. */
    private static AlertDialog open(Activity main) {
        // The activity is cast to a dismiss listener, so main has to implement
        // DialogInterface.OnDismissListener.
        SettingsDialog.showSettingDialog(main, (DialogInterface.OnDismissListener) main);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
