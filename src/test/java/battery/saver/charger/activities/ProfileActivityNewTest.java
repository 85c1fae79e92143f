package battery.saver.charger.activities;

import static battery.saver.charger.fragments.SecondFragmentNewNewTest.openSecondPage;
import static battery.saver.charger.fragments.SecondFragmentNewNewTest.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.fragments.SecondFragmentNewNewTest;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityNewTest {

    private ActivityController<? extends Activity> main;
    private ProfileActivityNew editor;
    private ProfileItem edited;

    private View page() {
        // Fragment index 1 is the second page.
        return ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments().get(1).getView();
    }

    private void edit(int position) throws Exception {
        main = openSecondPage();
        // The profile is captured before the tap so its id can be reread after saving.
        edited = ProfilesUtils.getProfileItemList().get(position);
        SecondFragmentNewNewTest.row(page(), position).findViewById(R.id.edit_profile_image).performClick();
        editor = (ProfileActivityNew) AppHost.follow(main.get()).get();
    }

    private View row(int position) {
        return SecondFragmentNewNewTest.row(editor.getWindow().getDecorView(), position);
    }

    private AlertDialog openDialog(int position) {
        row(position).findViewById(R.id.value_profile).performClick();
        AppHost.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int position) {
        row(position).findViewById(R.id.profile_checkBox).performClick();
    }

    @Test
    public void editAndSaveWritesTheRow() throws Exception {
        edit(0);
        EditText name = row(0).findViewById(R.id.edit_text_name);
        name.setText("Work");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        click(1); // automatic, by battery level
        // A slide of 0.3 is saved as level 30.
        slide((SeekBar) row(1).findViewById(R.id.brightbar), 0.3f);
        click(2);
        AlertDialog timeout = openDialog(3);
        // The 2-minute choice is saved as 120 seconds.
        timeout.findViewById(R.id.rb_2min).performClick();
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        AlertDialog brightness = openDialog(5);
        // A full slide is saved as brightness 255.
        slide((SeekBar) brightness.findViewById(R.id.brightbar), 1f);
        brightness.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Row 6 is vibration, saved as 1 when checked.
        click(6);
        editor.findViewById(R.id.save_profile_text).performClick();

        ProfileItem saved = HelperFactory.getHelper().getProfileItemDAO().getItem(edited.getId());
        assertEquals("Work", saved.getProfileName());
        assertTrue(saved.getProfileWifi());
        assertEquals(120, saved.getProfileScreenTimeout());
        assertEquals(255f, saved.getProfileBrightness(), 0f);
        assertEquals(1, saved.getProfileVibration());
        // Type 0 is the battery-level rule.
        assertEquals(0, saved.getProfileType());
        assertEquals(30, saved.getBatteryLevelLvl());
        assertTrue(editor.isFinishing());
        // Pause and resume bring the main screen back so the list shows the new name.
        main.pause().resume();
        assertEquals("Work", ((TextView) SecondFragmentNewNewTest.row(page(), 0).findViewById(R.id.name_profile)).getText().toString());
    }

    @Test
    public void cancelledBrightnessAndTimeoutAreNotSaved() throws Exception {
        edit(1); // Home: 60 s, brightness 255; the active brightness is the phone's 120
        AlertDialog brightness = openDialog(5);
        slide((SeekBar) brightness.findViewById(R.id.brightbar), 0.5f);
        brightness.cancel();
        AppHost.idle();
        AlertDialog timeout = openDialog(3);
        timeout.findViewById(R.id.rb_5min).performClick();
        timeout.cancel();
        AppHost.idle();
        // The cancelled timeout leaves the label at 1 minute, the stored 60 s.
        assertEquals("1" + editor.getString(R.string.minutes),
                ((TextView) row(3).findViewById(R.id.value_profile)).getText().toString());
        // The cancelled preview puts the phone's 120 back in the preferences.
        assertEquals(120f, SharedPreferencesFile.getProfileBrightness(), 0f);
        editor.findViewById(R.id.save_profile_text).performClick();

        ProfileItem saved = HelperFactory.getHelper().getProfileItemDAO().getItem(edited.getId());
        // Neither cancelled choice reaches the database: brightness stays 255 and the timeout 60.
        assertEquals(255f, saved.getProfileBrightness(), 0f);
        assertEquals(60, saved.getProfileScreenTimeout());
    }

    @Test
    public void backLeavesTheRowAndRestoresTheBrightness() throws Exception {
        edit(0);
        click(2);
        AlertDialog brightness = openDialog(5);
        slide((SeekBar) brightness.findViewById(R.id.brightbar), 1f);
        brightness.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Back discards the edits. The brightness returns to 120 in both the system setting and
        // the window (120/255), and wifi stays off in the stored profile.
        editor.onBackPressed();

        assertEquals(120, Settings.System.getInt(editor.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120 / 255f, editor.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(HelperFactory.getHelper().getProfileItemDAO().getItem(edited.getId()).getProfileWifi());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void scrolledRowsKeepTheirLabels() throws Exception {
        // tallRows is called before the editor is built, so its rows are made with it.
        ProfilesListActivityTest.tallRows();
        edit(0);
        ProfilesListActivityTest.dragDownAndBack(editor);
    }

    @Test
    public void toggleAfterATimePickIsKept() throws Exception {
        // rows are sized to the display, the list to the window: in a shorter window four rows fit
        shadowOf(((WindowManager) AppHost.app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setHeight(700);
        edit(0);
        click(1);
        Spinner rule = row(1).findViewById(R.id.spinner);
        rule.setSelection(1); // by time
        AppHost.idle();
        row(1).findViewById(R.id.time_from_value).performClick();
        android.support.v7.app.AlertDialog from = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) from.findViewById(R.id.time_picker)).setHour(22);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        CheckBox wifi = row(2).findViewById(R.id.profile_checkBox);
        assertFalse(wifi.isChecked()); // the refresh flips no toggle
        wifi.performClick();
        editor.findViewById(R.id.save_profile_text).performClick();

        ProfileItem saved = HelperFactory.getHelper().getProfileItemDAO().getItem(edited.getId());
        // Type 1 is the by-time rule chosen with spinner position 1.
        assertEquals(1, saved.getProfileType());
        assertEquals(22, saved.getTimeProfileMinuteFrom());
        assertTrue(saved.getProfileWifi());
    }
}
