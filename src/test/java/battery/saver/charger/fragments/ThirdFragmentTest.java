package battery.saver.charger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThirdFragmentTest {

    @Before
    public void freshPrefs() {
        // The app holds its prefs in statics that outlive a test in this JVM: start from this test's.
        new SharedPreferencesFile(AppHost.app());
    }

    @Test
    public void chargerTypeTimeToFullStagesAndChargingModeDialog() throws Exception {
        AppHost.runStartedServices();
        AppHost.sendBattery(40, BatteryManager.BATTERY_PLUGGED_AC, 300);
        FragmentActivity main = (FragmentActivity) AppHost.launch().get();
        ((ViewGroup) main.findViewById(R.id.materialTabHost)).getChildAt(2).performClick();
        View page = page(main);

        assertEquals("AC charger", text(page, R.id.charge_type_value));
        // 60 × 216 = 12960 s, which is 3h 36min.
        assertEquals("3h 36min", text(page, R.id.charging_end_time_text)); // first estimate: 60% to go * 216 s
        assertEquals(R.drawable.battery_a_done, shadowOf(page.findViewById(R.id.battery_a_img).getBackground()).getCreatedFromResId());
        assertTrue(((AnimationDrawable) page.findViewById(R.id.battery_b_img).getBackground()).isRunning());

        page.findViewById(R.id.charging_mode_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager stages = dialog.findViewById(R.id.pager);
        // The stage dialog opens on stage 1. Two right clicks end on 2, so the pager does not move
        // past 2.
        assertEquals(1, stages.getCurrentItem());
        dialog.findViewById(R.id.right_arrow_layout).performClick();
        dialog.findViewById(R.id.right_arrow_layout).performClick();
        assertEquals(2, stages.getCurrentItem());
        dialog.findViewById(R.id.left_arrow_layout).performClick();
        assertEquals(1, stages.getCurrentItem());
        dialog.dismiss();

        // Ten minutes later one percent more, now on USB: 59% to go at 600 s a percent.
        SharedPreferencesFile.setLastTimeBattery(System.currentTimeMillis() / 1000 - 600);
        AppHost.sendBattery(41, BatteryManager.BATTERY_PLUGGED_USB, 300);
        // The broadcast is what makes the page refresh. idle() delivers it.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppHost.idle();
        assertEquals("USB", text(page, R.id.charge_type_value));
        assertEquals("41%", text(page, R.id.battery_percent));
        // 59 × 600 = 35400 s, which is 9h 50min.
        assertEquals("9h 50min", text(page, R.id.charging_end_time_text));

        // A plugged value of 0 means off the charger.
        AppHost.sendBattery(41, 0, 300);
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppHost.idle();
        assertEquals("Not charging", text(page, R.id.charge_type_value));
        assertEquals(View.GONE, page.findViewById(R.id.charging_mode_layout).getVisibility());
        assertEquals(R.drawable.battery_b_not_charge, shadowOf(page.findViewById(R.id.battery_b_img).getBackground()).getCreatedFromResId());
    }

    private static View page(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThirdFragment) return f.getView();
        }
        // Fails the test if the tab click did not add the third page.
        throw new AssertionError("no third page");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
