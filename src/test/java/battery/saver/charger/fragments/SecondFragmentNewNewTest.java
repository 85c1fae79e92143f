package battery.saver.charger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecondFragmentNewNewTest {

    private FragmentActivity main;
    private View page;

    /** The app as freshly installed, opened on the second page. */
    public static ActivityController<? extends Activity> openSecondPage() throws Exception {
        // onClear gives the fresh-install profile set. Saving and Home come out at rows 0 and 1.
        HelperFactory.getHelper().onClear(); // the helper outlives a test
        AppHost.runStartedServices();
        AppHost.sendBattery(42, 0, 300);
        // The system brightness is fixed before launch so that later checks start from a known
        // level.
        Settings.System.putInt(AppHost.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        ActivityController<? extends Activity> main = AppHost.launch();
        ((ViewGroup) main.get().findViewById(R.id.materialTabHost)).getChildAt(1).performClick();
        AppHost.idle();
        return main;
    }

    /** The row at position, scrolled into view and laid out as the next frame would. */
    public static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolling first makes a row that is off screen get bound after the layout below.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Idling lets posted adapter updates finish before the holder is read.
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a seek bar at a fraction of its track. */
    public static void slide(SeekBar bar, float fraction) {
        // x sits at fraction of the track between the paddings. For example, with 10 px padding on
        // each side and a width of 220, 0.5 gives 10 + 0.5 × 200 = 110.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // The up event at the same x completes a tap, so the bar jumps to that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private void open() throws Exception {
        main = (FragmentActivity) openSecondPage().get();
        // Index 1 of the attached fragments assumes the second page has been created by the time
        // it is read.
        page = main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private View row(int position) {
        return row(page, position);
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.name_profile)).getText().toString();
    }

    @Test
    public void applyingAProfileSetsThePhoneAndMarksTheRow() throws Exception {
        open();
        assertEquals("Saving", rowName(0));
        assertEquals("Home", rowName(1));

        row(1).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        ContentResolver settings = main.getContentResolver();
        // Applying Home sets a 60 s screen timeout, the full brightness of 255 and no haptic
        // feedback.
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertTrue(((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(1, SharedPreferencesFile.getCurentProfile());
        assertEquals(ProfilesUtils.getProfileItemList().get(1).getId(), SharedPreferencesFile.getCurentProfileId());
        // A brightness of 255 on 0..255 is 1 on the window's 0..1 scale.
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(((RadioButton) row(1).findViewById(R.id.profile_radioButton)).isChecked());
        assertFalse(((RadioButton) row(0).findViewById(R.id.profile_radioButton)).isChecked());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() throws Exception {
        open();
        // The added profile lands at row 2. Only rows like it get a delete icon, as the checks on
        // rows 0 and 1 show.
        HelperFactory.getHelper().getProfileItemDAO().create(new ProfileItem("Work", false, 30, false, 100F, 0, 0, 0, 0, 0, 0, 0, -1));
        // The manual layout shows the delete icons that the steps below tap.
        page.findViewById(R.id.manual_layout).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.delete_profile_image).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.delete_profile_image).getVisibility());

        row(2).findViewById(R.id.delete_profile_image).performClick();
        // The negative button keeps the profile, so all three remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(3, ProfilesUtils.getProfileItemList().size());

        row(2).findViewById(R.id.delete_profile_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(2, ProfilesUtils.getProfileItemList().size());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void timeTickSwitchesToTheMatchingProfile() throws Exception {
        open();
        // The timeouts 30 and 15 become 30000 and 15000 ms. The brightness 102 becomes 102/255 on
        // the window.
        ProfileItem night = new ProfileItem("Night", false, 30, false, 51F, 0, 0, 0, 0, 23, 59, 0, 1);
        ProfileItem low = new ProfileItem("Low", false, 15, false, 102F, 0, 0, 0, 0, 0, 0, 50, 0);
        HelperFactory.getHelper().getProfileItemDAO().create(night);
        HelperFactory.getHelper().getProfileItemDAO().create(low);
        // The auto layout turns on switching by rules, which the ticks below trigger.
        page.findViewById(R.id.auto_layout).performClick();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // above every battery rule: the time rule applies
        AppHost.sendBattery(80, 0, 300);
        tick();
        assertEquals(30000, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(night.getId(), SharedPreferencesFile.getCurentAutoProfile());
        assertEquals("Night " + main.getString(R.string.push_profile_activated), pushText(notifications));
        assertNotNull(((ImageView) row(2).findViewById(R.id.active_img)).getDrawable());

        // at or below a battery rule: it wins over the time rule
        AppHost.sendBattery(42, 0, 300);
        tick();
        assertEquals(102 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(15000, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("Low " + main.getString(R.string.push_profile_activated), pushText(notifications));
        assertNull(((ImageView) row(2).findViewById(R.id.active_img)).getDrawable());
        assertNotNull(((ImageView) row(3).findViewById(R.id.active_img)).getDrawable());
    }

    /**
     * Calling each receiver directly delivers the tick at once, so the switch has happened before
     * the asserts.
     */
    private void tick() {
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        for (BroadcastReceiver receiver : shadowOf(AppHost.app()).getReceiversForIntent(tick)) {
            receiver.onReceive(AppHost.app(), tick);
        }
    }

    private static String pushText(NotificationManager notifications) {
        // Notification 310 carries the activated profile's name in its text.
        Notification push = shadowOf(notifications).getNotification(310);
        return push.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
