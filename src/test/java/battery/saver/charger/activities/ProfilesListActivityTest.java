package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.DatabaseHelper;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.fragments.SecondFragmentNewNewTest;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Item profiles list, started as SecondFragment starts it (list type 0), with its dialog and
 * the two Item editors it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesListActivityTest {

    /**
     * Read back from the database after seeding: Saving at 0 and Home at 1, with their stored ids.
     */
    private List<Item> profiles;

    @Before
    public void seed() throws Exception {
        profiles = seedProfiles();
    }

    @After
    public void clean() throws Exception {
        emptyTables();
    }

    @Test
    public void applyingAProfileStoresItAsCurrentAndMarksItsRow() throws Exception {
        Activity list = openList();
        // Tapping a row only opens a dialog, and nothing is applied until its positive button is
        // tapped.
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Home", ((TextView) dialog.findViewById(R.id.profile_name_text)).getText().toString());
        tap(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, SharedPreferencesFile.getCurentProfile());
        assertEquals(profiles.get(1).getId(), SharedPreferencesFile.getCurentProfileId());
        // Home's timeout of 60 is written in milliseconds: 60 × 1000 = 60000.
        assertEquals(60000, Settings.System.getInt(list.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        // Only the applied row's radio button is checked.
        assertTrue(((RadioButton) row(list, 1).findViewById(R.id.profile_radioButton)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.profile_radioButton)).isChecked());
    }

    @Test
    public void editSavesTheChangedProfileAndPreviewsBrightnessOnTheWindow() throws Exception {
        Activity list = openList();
        row(list, 1).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        // Editor row 3 is the Bluetooth toggle and row 4 is the brightness value.
        row(edit, 3).findViewById(R.id.profile_checkBox).performClick();
        row(edit, 4).findViewById(R.id.value_profile).performClick();
        // 204 on the slider previews 204 / 255 = 0.8 on the window and reads as 80%.
        drag(ShadowAlertDialog.getLatestAlertDialog(), 204);
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(0.8f, edit.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("80%", ((TextView) row(edit, 4).findViewById(R.id.value_profile)).getText().toString());
        // Saving stores the profile, writes the brightness to the system setting and closes the
        // editor.
        edit.findViewById(R.id.save_profile_text).performClick();
        Item home = HelperFactory.getHelper().getItemDAO().getItem(profiles.get(1).getId());
        assertTrue(home.getProfileBluetooth());
        assertEquals(204f, home.getProfileBrightness(), 0f);
        assertEquals(204, Settings.System.getInt(edit.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editorsSetTheWindowBrightnessOnAZeroToOneScale() throws Exception {
        Activity list = openList();
        // A stored brightness of 102 differs from both profiles' own values, so the window value
        // shows where it comes from.
        SharedUtils.getSharedPrefs(list).setProfileBrightness(102f);
        list.findViewById(R.id.myFAB).performClick();
        Activity create = AppHost.follow(list).get();
        create.onBackPressed();
        // Back from the create screen leaves the window at 102 / 255 = 0.4.
        assertEquals(0.4f, create.getWindow().getAttributes().screenBrightness, 0.001f);

        row(list, 0).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        edit.onBackPressed();
        // The edit screen for Saving also ends at 0.4, not at Saving's 120 / 255 ≈ 0.47.
        assertEquals(0.4f, edit.getWindow().getAttributes().screenBrightness, 0.001f);

        row(list, 1).findViewById(R.id.edit_profile_image).performClick();
        edit = AppHost.follow(list).get();
        row(edit, 4).findViewById(R.id.value_profile).performClick();
        drag(ShadowAlertDialog.getLatestAlertDialog(), 51);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        AppHost.idle();
        // Cancel goes back to the edited profile's own brightness, Home's 255.
        assertEquals(1f, edit.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void scrollingTheEditorsKeepsEachRowsLabelAndToggle() throws Exception {
        // A 2400 px display makes the rows tall enough that the editor's rows do not all fit and
        // must scroll.
        tallRows();
        Activity list = openList();
        row(list, 1).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        toggleAndDrag(edit, 3); // Bluetooth on for Home
        edit.findViewById(R.id.save_profile_text).performClick();
        Item home = HelperFactory.getHelper().getItemDAO().getItem(profiles.get(1).getId());
        // The order is Wi-Fi, Bluetooth, vibration, sound effects, and only the toggled one
        // differs from the seeded values.
        assertEquals("true true 0 0", home.getProfileWifi() + " " + home.getProfileBluetooth() + " "
                + home.getProfileVibration() + " " + home.getProfileSoundEffects());

        list.findViewById(R.id.myFAB).performClick();
        Activity create = AppHost.follow(list).get();
        toggleAndDrag(create, 1); // Wi-Fi on for the new profile
        create.findViewById(R.id.save_profile_text).performClick();
        // The new profile is the third item, after the two seeded ones.
        Item created = ProfilesUtils.getItemList().get(2);
        assertEquals("true false 0 0", created.getProfileWifi() + " " + created.getProfileBluetooth() + " "
                + created.getProfileVibration() + " " + created.getProfileSoundEffects());
    }

    /**
     * Toggles a row's checkbox, scrolls the editor, then checks that the row still shows it
     * checked once its view is bound again.
     */
    private static void toggleAndDrag(Activity editor, int position) {
        SecondFragmentNewNewTest.row(editor.getWindow().getDecorView(), position).findViewById(R.id.profile_checkBox).performClick();
        dragDownAndBack(editor);
        assertTrue(((CheckBox) SecondFragmentNewNewTest.row(editor.getWindow().getDecorView(), position)
                .findViewById(R.id.profile_checkBox)).isChecked());
    }

    /** Rows are sized to the display, the list to the window: on a tall display two rows fit. */
    static void tallRows() {
        // Only the display height changes, and row() still lays the list out at 1920.
        shadowOf(((WindowManager) AppHost.app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setHeight(2400);
    }

    /** Drags an editor's rows from the top down to the end and back, as a thumb does; each row shows its label. */
    static void dragDownAndBack(Activity editor) {
        View screen = editor.getWindow().getDecorView();
        // Lays the rows out once so the list has views before it is scrolled.
        SecondFragmentNewNewTest.row(screen, 0);
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        // 20 steps of 150 px go 3000 px down, and the next 20 come all the way back.
        for (int step = 0; step < 40; step++) {
            rows.scrollBy(0, step < 20 ? 150 : -150);
        }
        for (int row = 1; row < rows.getAdapter().getItemCount(); row++) {
            assertEquals(View.VISIBLE, SecondFragmentNewNewTest.row(screen, row).findViewById(R.id.name_profile).getVisibility());
        }
    }

    @Test
    public void createAddsANewProfileToTheList() throws Exception {
        ActivityController<ProfilesListActivity> listController = listController();
        Activity list = listController.get();
        list.findViewById(R.id.myFAB).performClick();
        Activity create = AppHost.follow(list).get();
        // Row 1 of the create screen is the Wi-Fi toggle.
        row(create, 1).findViewById(R.id.profile_checkBox).performClick();
        create.findViewById(R.id.save_profile_text).performClick();

        List<Item> stored = ProfilesUtils.getItemList();
        assertEquals(3, stored.size());
        // A new profile is stored under the name New.
        assertEquals("New", stored.get(2).getProfileName());
        assertTrue(stored.get(2).getProfileWifi());
        // The list shows the new row only after coming back through resume.
        returnTo(listController);
        assertEquals("New", ((TextView) row(list, 2).findViewById(R.id.name_profile)).getText().toString());
    }

    @Test
    public void deleteRemovesALaterProfileAfterConfirmOnly() throws Exception {
        // A third, user's profile is added, since only rows after the two defaults offer delete.
        HelperFactory.getHelper().getItemDAO().create(new Item("Night", false, 30, false, 60F, 0, 0));
        Activity list = openList();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.delete_profile_image).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete_profile_image).getVisibility());

        row(list, 2).findViewById(R.id.delete_profile_image).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ProfilesUtils.getItemList().size());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static Activity openList() {
        // Each call builds a new activity through setup.
        return listController().get();
    }

    /** As SecondFragment:127-130 starts it: list type 0 stored, then a plain intent. */
    private static ActivityController<ProfilesListActivity> listController() {
        // The list type is stored before setup, as the start from SecondFragment does.
        SharedUtils.getSharedPrefs(AppHost.app()).setProfileListType(Constants.PROFILE_LIST_MAIN);
        return Robolectric.buildActivity(ProfilesListActivity.class,
                new Intent(AppHost.app(), ProfilesListActivity.class)).setup();
    }

    /** The database outlives a test in this host: its tables go back to a fresh install's. */
    public static void emptyTables() throws Exception {
        DatabaseHelper db = HelperFactory.getHelper();
        // Every table is emptied, not only the profiles one, because the other screens' rows would
        // also outlive the test.
        db.getItemDAO().delete(ProfilesUtils.getItemList());
        db.getProfileItemDAO().delete(ProfilesUtils.getProfileItemList());
        db.getTimeProfileItemDAO().delete(ProfilesUtils.getTimeProfileList());
        db.getBatteryLevelItemDAO().delete(ProfilesUtils.getBatteryLevelList());
        db.getOptimizeAppItemDAO().delete(ProfilesUtils.getOptimizeAppList());
    }

    /** The two profiles MainActivity seeds into an empty item table, in emptied tables. */
    static List<Item> seedProfiles() throws Exception {
        emptyTables();
        // Seeded through the DAO, so no MainActivity run is needed.
        HelperFactory.getHelper().getItemDAO().create(new Item("Saving", false, 15, false, 120F, 0, 0));
        HelperFactory.getHelper().getItemDAO().create(new Item("Home", true, 60, false, 255F, 0, 0));
        return ProfilesUtils.getItemList();
    }

    /** The row view at a list position, after a layout pass of the screen's list. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout the list has no view holders. Off-screen positions still
        // return null, and the itemView call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a dialog button; its listener runs from the main looper. */
    static void tap(Dialog dialog, int which) {
        // Handles both the support and the framework AlertDialog; any other Dialog fails the cast.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Runs the click's queued work so its effect is visible when this returns.
        AppHost.idle();
    }

    /** Coming back to a screen after the one it started has finished. */
    static void returnTo(ActivityController<?> controller) {
        // Replays the steps an activity goes through when it comes back to the front.
        controller.pause().stop().restart().start().resume();
    }

    /** Drags the brightness slider of a BrightnessDialog view and lets go. */
    private static void drag(Dialog dialog, int progress) {
        SeekBar bar = dialog.findViewById(R.id.brightbar);
        // setProgress alone is not a touch, so the release is sent by hand to run the dialog's
        // stop handler.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
