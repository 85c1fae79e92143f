package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWithFourPagesAndBatteryPercent() throws Exception {
        // Started services are run and a battery reading is sent before launch, so the screen has
        // a level to show.
        AppHost.runStartedServices();
        AppHost.sendBattery(42, 0, 300);
        Activity main = AppHost.launch().get();
        assertTrue(main instanceof MainActivity);

        ViewGroup tabs = main.findViewById(R.id.materialTabHost);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());

        // Tapping the third tab moves the pager to index 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The first argument of sendBattery, 42, is shown as "42%".
        assertEquals("42%", ((TextView) main.findViewById(R.id.battery_percent)).getText().toString());
    }
}
