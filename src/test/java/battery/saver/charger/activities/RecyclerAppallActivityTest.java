package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAppallActivityTest {

    @Test
    public void otherAppsCardOpensTheHintsAndTheSkinsHintOpensTheSettings() throws Exception {
        // Fresh prefs for this test, since the statics outlive earlier tests in this JVM.
        new SharedPreferencesFile(AppHost.app());
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        Activity main = AppHost.launch().get();

        main.findViewById(R.id.cardview_other_app).performClick();
        Activity result = AppHost.follow(main).get();
        assertTrue(result instanceof RecyclerAppallActivity);
        assertEquals("Success", ((AppCompatActivity) result).getSupportActionBar().getTitle());
        // nothing optimized yet: no share row, the three hint cards
        assertNull(result.findViewById(R.id.share_result_button));
        RecyclerView hints = result.findViewById(R.id.recyclerView);
        assertEquals(3, hints.getChildCount());
        assertEquals(result.getString(R.string.lay_hint_temperature),
                ((TextView) ((ViewGroup) hints.getChildAt(2)).getChildAt(0)).getText().toString());

        // The first hint card opens the settings dialog that has the battery level check box.
        hints.getChildAt(0).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(settings.findViewById(R.id.check_display_level_battery) != null);
    }
}
