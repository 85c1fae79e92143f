package battery.saver.charger.activities;

import static battery.saver.charger.activities.ProfilesListActivityTest.returnTo;
import static battery.saver.charger.activities.ProfilesListActivityTest.row;
import static battery.saver.charger.activities.ProfilesListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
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
 * The ProfileItem profiles list, started as SecondFragmentNew starts it, in manual mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesListActivityNewTest {

    /**
     * Read back after the inserts, so each entry carries the id the database gave it; indexes
     * follow list order.
     */
    private List<ProfileItem> profiles;
    private ActivityController<ProfilesListActivityNew> listController;
    private Activity list;

    @Before
    public void seed() throws Exception {
        ProfilesListActivityTest.emptyTables();
        // MainActivity's two defaults and one of the user's.
        HelperFactory.getHelper().getProfileItemDAO().create(new ProfileItem("Saving", false, 15, false, 120F, 0, 0, 0, 0, 0, 0, 0, -1));
        HelperFactory.getHelper().getProfileItemDAO().create(new ProfileItem("Home", true, 60, false, 255F, 0, 0, 0, 0, 0, 0, 0, -1));
        HelperFactory.getHelper().getProfileItemDAO().create(new ProfileItem("Night", false, 30, false, 51F, 0, 0, 0, 0, 0, 0, 0, -1));
        profiles = ProfilesUtils.getProfileItemList();
        // Manual mode and the main list type are stored before setup, so the screen starts in
        // them.
        SharedUtils.getSharedPrefs(AppHost.app()).setIsAutomatic(false);
        SharedUtils.getSharedPrefs(AppHost.app()).setProfileListType(Constants.PROFILE_LIST_MAIN);
        listController = Robolectric.buildActivity(ProfilesListActivityNew.class,
                new Intent(AppHost.app(), ProfilesListActivityNew.class)).setup();
        list = listController.get();
    }

    @After
    public void clean() throws Exception {
        ProfilesListActivityTest.emptyTables();
    }

    @Test
    public void applyingAProfileStoresItAsCurrentAndSetsTheWindowBrightness() throws Exception {
        // Night, row 2, carries 51F, so applying it sets the window to 51 / 255 = 0.2.
        row(list, 2).performClick();
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // getCurentProfile holds the list position and getCurentProfileId the database id, so both
        // are checked.
        assertEquals(2, SharedPreferencesFile.getCurentProfile());
        assertEquals(profiles.get(2).getId(), SharedPreferencesFile.getCurentProfileId());
        assertEquals(0.2f, list.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(((RadioButton) row(list, 2).findViewById(R.id.profile_radioButton)).isChecked());
    }

    @Test
    public void editAndCreateOpenTheProfileEditors() throws Exception {
        // Row 1 is Home, and its editor titles itself with the profile name.
        row(list, 1).findViewById(R.id.edit_profile_image).performClick();
        Activity edit = AppHost.follow(list).get();
        assertTrue(edit instanceof ProfileActivityNew);
        assertEquals("Home", ((AppCompatActivity) edit).getSupportActionBar().getTitle().toString());

        list.findViewById(R.id.myFAB).performClick();
        Activity create = AppHost.follow(list).get();
        assertTrue(create instanceof CreateNewProfileActivityNew);
        // Saving without any change still stores a fourth profile.
        create.findViewById(R.id.save_profile_text).performClick();
        assertEquals(4, ProfilesUtils.getProfileItemList().size());
        // The list shows the new row only after its own lifecycle is replayed through resume.
        returnTo(listController);
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesALaterProfileAfterConfirm() throws Exception {
        // The defaults' rows hide the delete icon, so only the user's Night, row 2, can be
        // removed.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete_profile_image).getVisibility());
        row(list, 2).findViewById(R.id.delete_profile_image).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        List<ProfileItem> stored = ProfilesUtils.getProfileItemList();
        assertEquals(2, stored.size());
        // The remaining profiles keep their order: Saving, then Home.
        assertEquals("Home", stored.get(1).getProfileName());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
