package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTemperatureActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void coolDownShowsTheTemperatureListsTheAppsStopsThemAndShowsTheChart() throws Exception {
        // Binds the static preferences handle to this test's app.
        new SharedPreferencesFile(AppHost.app());
        // The label is styled, but the list must show the plain text "heater".
        AppHost.runningApp("com.example.heater", Html.fromHtml("<i>heater</i>"), 2001, 0); // a styled label
        AppHost.runStartedServices();
        // The temperature is given in tenths of a degree: 387 shows as "38.7℃".
        AppHost.sendBattery(57, 0, 387);
        Activity main = AppHost.launch().get();

        main.findViewById(R.id.cardview_temperature).performClick();
        Activity cool = AppHost.follow(main).get();
        assertTrue(cool instanceof OptimizeTemperatureActivity);
        assertEquals("38.7\u2103", text(cool, R.id.now_temperature_text));

        // Four seconds of main-looper time let the app scan finish.
        OptimizeTest.waitMs(4000);
        assertEquals("These apps drain your battery", text(cool, R.id.kill_process_top_text));
        RecyclerView apps = cool.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(1, apps.getChildCount());
        assertEquals("heater", ((TextView) apps.getChildAt(0).findViewById(R.id.name_package)).getText().toString());

        cool.findViewById(R.id.cardview_optimizer).performClick();
        // The tap stops pid 2001 and records its package once.
        assertTrue(ShadowProcess.wasKilled(2001));
        assertEquals(1, HelperFactory.getHelper().getOptimizeAppItemDAO().getItemByName("com.example.heater").size());
        assertEquals(View.GONE, apps.getVisibility());
        OptimizeTest.waitMs(4000);
        assertEquals(View.VISIBLE, cool.findViewById(R.id.chart_layout).getVisibility());
        assertEquals("Your battery is optimized", text(cool, R.id.kill_process_top_text));
    }
}
