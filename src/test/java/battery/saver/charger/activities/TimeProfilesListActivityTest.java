package battery.saver.charger.activities;

import static battery.saver.charger.activities.ProfilesListActivityTest.returnTo;
import static battery.saver.charger.activities.ProfilesListActivityTest.row;
import static battery.saver.charger.activities.ProfilesListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.TimePicker;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.ProfilesUtils;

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
 * Time rules: the list as SecondFragmentNew starts it, the create and edit screens with
 * TimeProfileDialog, and the profile picked for a rule in ProfilesListActivity (list type 3).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeProfilesListActivityTest {

    /**
     * Saving at 0 and Home at 1, as seeded by ProfilesListActivityTest.
     */
    private List<Item> profiles;
    private ActivityController<TimeProfilesListActivity> listController;
    private Activity list;

    @Before
    public void seed() throws Exception {
        profiles = ProfilesListActivityTest.seedProfiles();
        listController = Robolectric.buildActivity(TimeProfilesListActivity.class,
                new Intent(AppHost.app(), TimeProfilesListActivity.class)).setup();
        list = listController.get();
    }

    @After
    public void clean() throws Exception {
        ProfilesListActivityTest.emptyTables();
    }

    @Test
    public void createSavesTheTimesAndTheProfilePickedFromTheList() throws Exception {
        list.findViewById(R.id.myFAB).performClick();
        ActivityController<?> createController = AppHost.follow(list);
        Activity create = createController.get();
        // Row 0 is the start time, row 1 the end time and row 2 the profile.
        setTime(create, 0, 9, 5);
        setTime(create, 1, 18, 30);
        // Hours and minutes are zero-padded to two digits.
        assertEquals("09:05", value(create, 0));
        assertEquals("18:30", value(create, 1));

        row(create, 2).findViewById(R.id.value_profile).performClick();
        Activity pick = AppHost.follow(create).get();
        assertTrue(pick instanceof ProfilesListActivity);
        // Picking Home applies it in the list's dialog, which then closes the list and hands the
        // choice back.
        row(pick, 1).performClick();
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(pick.isFinishing());
        // The create screen shows the pick only after its lifecycle is replayed.
        returnTo(createController);
        assertEquals("Home", value(create, 2));

        create.findViewById(R.id.save_profile_text).performClick();
        TimeProfileItem rule = ProfilesUtils.getTimeProfileList().get(0);
        // The name joins the start and end times as "start - end".
        assertEquals("09:05 - 18:30", rule.getTimeProfileName());
        // The end hour and minute are stored in getTimeProfileMinuteTo and getTimeProfileSecondTo.
        assertEquals(18, rule.getTimeProfileMinuteTo());
        assertEquals(30, rule.getTimeProfileSecondTo());
        assertEquals("Home", rule.getTimeProfileProfile());
        assertEquals(profiles.get(1).getId(), rule.getTimeProfileProfileId());
        // A new rule starts inactive.
        assertFalse(rule.isActive());
        returnTo(listController);
        assertEquals("09:05 - 18:30", ((TextView) row(list, 0).findViewById(R.id.name_profile)).getText().toString());
    }

    @Test
    public void rowCheckboxStoresTheRuleActiveAndDeleteRemovesItAfterConfirm() throws Exception {
        storeRule(false);
        // The checkbox writes the active flag straight to the database, without a save.
        row(list, 0).findViewById(R.id.profile_checkBox).performClick();
        assertTrue(ProfilesUtils.getTimeProfileList().get(0).isActive());

        row(list, 0).findViewById(R.id.delete_profile_image).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ProfilesUtils.getTimeProfileList().isEmpty());
        // Removing the last rule leaves the list empty.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void editSavesTheChangedTimeOverTheSameRule() throws Exception {
        storeRule(true);
        row(list, 0).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        assertEquals("09:05", value(edit, 0));
        assertEquals("Home", value(edit, 2));
        // Only the end time changes; the start time and the profile are kept.
        setTime(edit, 1, 22, 0);
        assertEquals("22:00", value(edit, 1));
        edit.findViewById(R.id.save_profile_text).performClick();

        List<TimeProfileItem> rules = ProfilesUtils.getTimeProfileList();
        // Saved over the same rule, so no second rule is added.
        assertEquals(1, rules.size());
        assertEquals("09:05 - 22:00", rules.get(0).getTimeProfileName());
        assertEquals(22, rules.get(0).getTimeProfileMinuteTo());
        // The active flag set before editing is kept.
        assertTrue(rules.get(0).isActive());
        assertTrue(edit.isFinishing());
    }

    /** A saved rule, 09:05 to 18:30 with Home, shown in the list. */
    private void storeRule(boolean active) throws Exception {
        HelperFactory.getHelper().getTimeProfileItemDAO().create(new TimeProfileItem("09:05 - 18:30",
                9, 5, 18, 30, "Home", profiles.get(1).getId(), active));
        // The list shows rows added behind it only after its lifecycle is replayed.
        returnTo(listController);
    }

    /** Taps the start (row 0) or end (row 1) time and sets it in TimeProfileDialog. */
    private static void setTime(Activity screen, int position, int hour, int minute) {
        row(screen, position).findViewById(R.id.value_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        // setCurrentHour takes 0 to 23 whatever the picker's display mode, so 18 and 22 are meant
        // literally.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static String value(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.value_profile)).getText().toString();
    }
}
