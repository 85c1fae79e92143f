package battery.saver.charger.activities;

import static battery.saver.charger.activities.ProfilesListActivityTest.returnTo;
import static battery.saver.charger.activities.ProfilesListActivityTest.row;
import static battery.saver.charger.activities.ProfilesListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.db.tables.Item;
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
 * Battery-level rules: the list as SecondFragmentNew starts it, the create and edit screens
 * with BatteryLevelNumbersDialog, and the profiles picked for a rule in ProfilesListActivity (list
 * types 1 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryLevelsListActivityTest {

    /**
     * Seeded profiles in list order. The assertions below show that index 0 is named "Saving" and
     * index 1 "Home".
     */
    private List<Item> profiles;
    private ActivityController<BatteryLevelsListActivity> listController;
    private Activity list;

    @Before
    public void seed() throws Exception {
        // Profiles are seeded before the list is built, so every rule made in a test can point at
        // their ids.
        profiles = ProfilesListActivityTest.seedProfiles();
        listController = Robolectric.buildActivity(BatteryLevelsListActivity.class,
                new Intent(AppHost.app(), BatteryLevelsListActivity.class)).setup();
        list = listController.get();
    }

    @After
    public void clean() throws Exception {
        // Tables are emptied after each test, so the next test's rule at index 0 is the only one
        // there.
        ProfilesListActivityTest.emptyTables();
    }

    @Test
    public void createSavesTheLevelAndTheProfilesPickedForBatteryAndCharge() throws Exception {
        list.findViewById(R.id.myFAB).performClick();
        ActivityController<?> createController = AppHost.follow(list);
        Activity create = createController.get();
        setLevel(create, 30);
        assertEquals("30", value(create, 0));
        // Editor row 1 holds the profile used on battery and row 2 the one on charge. The last
        // argument is the row tapped in the picker list.
        pick(createController, 1, 0);
        pick(createController, 2, 1);
        assertEquals("Saving", value(create, 1));
        assertEquals("Home", value(create, 2));

        create.findViewById(R.id.save_profile_text).performClick();
        // The tables start empty, so this is the only rule and the one just saved.
        BatteryLevelItem rule = ProfilesUtils.getBatteryLevelList().get(0);
        // The name is the level with a percent sign: 30 is saved as "30%".
        assertEquals("30%", rule.getBatteryLevelName());
        assertEquals(30, rule.getBatteryLevelLvl());
        assertEquals("Saving", rule.getBatteryLevelProfile());
        assertEquals(profiles.get(0).getId(), rule.getBatteryLevelProfileId());
        assertEquals("Home", rule.getBatteryLevelProfileCharge());
        assertEquals(profiles.get(1).getId(), rule.getBatteryLevelProfileChargeId());
        // The list is brought back to the front before its row is read.
        returnTo(listController);
        assertEquals("30%", ((TextView) row(list, 0).findViewById(R.id.name_profile)).getText().toString());
    }

    @Test
    public void rowCheckboxStoresTheRuleActiveAndDeleteRemovesItAfterConfirm() throws Exception {
        storeRule(false);
        // The checkbox writes the active flag at once, with no save step.
        row(list, 0).findViewById(R.id.profile_checkBox).performClick();
        assertTrue(ProfilesUtils.getBatteryLevelList().get(0).isActive());

        row(list, 0).findViewById(R.id.delete_profile_image).performClick();
        // Delete waits for the positive button of a confirm dialog.
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ProfilesUtils.getBatteryLevelList().isEmpty());
        // The adapter is emptied as well as the table.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void editSavesTheChangedLevelOverTheSameRule() throws Exception {
        storeRule(true);
        row(list, 0).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        // The editor opens with the stored values: the level in row 0 and the charge profile in
        // row 2.
        assertEquals("30", value(edit, 0));
        assertEquals("Home", value(edit, 2));
        setLevel(edit, 15);
        assertEquals("15", value(edit, 0));
        edit.findViewById(R.id.save_profile_text).performClick();

        List<BatteryLevelItem> rules = ProfilesUtils.getBatteryLevelList();
        // Still one rule: saving an edit updates the rule instead of adding one.
        assertEquals(1, rules.size());
        assertEquals("15%", rules.get(0).getBatteryLevelName());
        assertEquals(15, rules.get(0).getBatteryLevelLvl());
        assertEquals("Saving", rules.get(0).getBatteryLevelProfile());
        // The active flag set in storeRule survives the edit.
        assertTrue(rules.get(0).isActive());
        assertTrue(edit.isFinishing());
    }

    /** A saved rule, 30% with Saving and Home on charge, shown in the list. */
    private void storeRule(boolean active) throws Exception {
        // The rule is written straight through the DAO, without the editor. The caller picks its
        // active flag.
        HelperFactory.getHelper().getBatteryLevelItemDAO().create(new BatteryLevelItem("30%", 30,
                "Saving", profiles.get(0).getId(), "Home", profiles.get(1).getId(), active));
        returnTo(listController);
    }

    /** Taps the level row and picks a percent in BatteryLevelNumbersDialog. */
    private static void setLevel(Activity screen, int percent) {
        row(screen, 0).findViewById(R.id.value_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(percent);
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a profile row of the editor and applies a profile in the list it opens. */
    private static void pick(ActivityController<?> editor, int position, int profile) throws Exception {
        row(editor.get(), position).findViewById(R.id.value_profile).performClick();
        Activity pick = AppHost.follow(editor.get()).get();
        // Tapping a profile opens a confirm dialog. Its positive button applies the profile and
        // finishes the picker.
        row(pick, profile).performClick();
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(pick.isFinishing());
        // The editor comes back to the front so its rows show the picked name.
        returnTo(editor);
    }

    private static String value(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.value_profile)).getText().toString();
    }
}
