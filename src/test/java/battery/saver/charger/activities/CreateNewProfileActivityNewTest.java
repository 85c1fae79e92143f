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
import android.support.v7.widget.RecyclerView;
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
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.fragments.SecondFragmentNewNewTest;
import battery.saver.charger.utils.ProfilesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateNewProfileActivityNewTest {

    private ActivityController<? extends Activity> main;
    private CreateNewProfileActivityNew creator;

    /**
     * The create screen opens from the FAB on the second page, which is fragment index 1.
     */
    private void create() throws Exception {
        main = openSecondPage();
        ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.myFAB).performClick();
        creator = (CreateNewProfileActivityNew) AppHost.follow(main.get()).get();
    }

    private View row(int position) {
        return SecondFragmentNewNewTest.row(creator.getWindow().getDecorView(), position);
    }

    private void pickTime(int which, int hour, int minute) {
        row(1).findViewById(which).performClick();
        // The time dialog is a support AlertDialog, which ShadowAlertDialog does not return, so it
        // is fetched with ShadowDialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the row show the picked time before the next tap.
        AppHost.idle();
    }

    @Test
    public void createWithATimeRuleWritesTheRow() throws Exception {
        // rows are sized to the display, the list to the window: in a shorter window four rows fit
        shadowOf(((WindowManager) AppHost.app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setHeight(700);
        create();
        EditText name = row(0).findViewById(R.id.edit_text_name);
        name.setText("Night");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        row(1).findViewById(R.id.profile_checkBox).performClick();
        ((Spinner) row(1).findViewById(R.id.spinner)).setSelection(1); // by time
        AppHost.idle();
        pickTime(R.id.time_from_value, 22, 0);
        pickTime(R.id.time_to_value, 6, 30);
        CheckBox wifi = row(2).findViewById(R.id.profile_checkBox);
        assertFalse(wifi.isChecked());
        wifi.performClick();
        row(3).findViewById(R.id.value_profile).performClick();
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        timeout.findViewById(R.id.rb_5min).performClick();
        // Cancelling drops the 5-minute choice, so the saved timeout below stays 15.
        timeout.cancel();
        AppHost.idle();
        // There are eight settings rows, and the last, index 7, is sound effects.
        assertEquals(8, ((RecyclerView) creator.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(creator.getString(R.string.profile_item_text_sound_effects),
                ((TextView) row(7).findViewById(R.id.name_profile)).getText().toString());
        row(7).findViewById(R.id.profile_checkBox).performClick();
        creator.findViewById(R.id.save_profile_text).performClick();

        // Index 2: the two seeded profiles come first.
        ProfileItem night = ProfilesUtils.getProfileItemList().get(2);
        assertEquals("Night", night.getProfileName());
        // Type 1 is the by-time rule chosen with spinner position 1.
        assertEquals(1, night.getProfileType());
        // Hours are stored in the ...MinuteFrom/To fields and minutes in ...SecondFrom/To. So
        // 22:00 stores 22 and 0, and 6:30 stores 6 and 30.
        assertEquals(22, night.getTimeProfileMinuteFrom());
        assertEquals(0, night.getTimeProfileSecondFrom());
        assertEquals(6, night.getTimeProfileMinuteTo());
        assertEquals(30, night.getTimeProfileSecondTo());
        assertTrue(night.getProfileWifi());
        assertEquals(15, night.getProfileScreenTimeout());
        // Sound effects are stored as an int: 1 when checked, 0 when not.
        assertEquals(1, night.getProfileSoundEffects());
        assertTrue(creator.isFinishing());

        // Pause and resume bring the main screen back so the list shows the new profile.
        main.pause().resume();
        View page = ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Night", ((TextView) SecondFragmentNewNewTest.row(page, 2).findViewById(R.id.name_profile)).getText().toString());

        SecondFragmentNewNewTest.row(page, 2).findViewById(R.id.edit_profile_image).performClick();
        View editor = AppHost.follow(main.get()).get().getWindow().getDecorView();
        CheckBox sound = SecondFragmentNewNewTest.row(editor, 7).findViewById(R.id.profile_checkBox);
        assertTrue(sound.isChecked());
        sound.performClick();
        editor.findViewById(R.id.save_profile_text).performClick();
        // The edit overwrites the same profile at index 2, so sound effects drops to 0.
        assertEquals(0, ProfilesUtils.getProfileItemList().get(2).getProfileSoundEffects());
    }

    @Test
    public void scrolledRowsKeepTheirLabels() throws Exception {
        // tallRows is called before the screen is built, so its rows are made with it.
        ProfilesListActivityTest.tallRows();
        create();
        ProfilesListActivityTest.dragDownAndBack(creator);
    }

    @Test
    public void backLeavesNoRowAndRestoresTheBrightness() throws Exception {
        create();
        row(5).findViewById(R.id.value_profile).performClick();
        AlertDialog brightness = ShadowAlertDialog.getLatestAlertDialog();
        // The brightness is previewed at half, then the dialog is cancelled.
        slide((SeekBar) brightness.findViewById(R.id.brightbar), 0.5f);
        brightness.cancel();
        AppHost.idle();
        row(2).findViewById(R.id.profile_checkBox).performClick();
        creator.onBackPressed();

        // Back saves nothing, so only the two seeded profiles remain.
        assertEquals(2, ProfilesUtils.getProfileItemList().size());
        // 120 is the phone's brightness. The window is set back to 120/255, about 0.47.
        assertEquals(120, Settings.System.getInt(creator.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120 / 255f, creator.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(creator.isFinishing());
    }
}
