package battery.saver.charger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.activities.ProfilesListActivity;
import battery.saver.charger.activities.ProfilesListActivityNew;
import battery.saver.charger.activities.ProfilesListActivityTest;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.Constants;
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

/**
 * The older profile pages. Nothing creates them, so each is put in a bare host
 * activity, the way a pager would add it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondFragmentTest {

    /**
     * Three profiles in this order, so list row 2 is Night. An id of -1 means no profile is
     * applied at the start.
     */
    @Before
    public void seed() throws Exception {
        ProfilesListActivityTest.emptyTables();
        HelperFactory.getHelper().getItemDAO().create(new Item("Saving", false, 15, false, 120F, 0, 0));
        HelperFactory.getHelper().getItemDAO().create(new Item("Home", true, 60, false, 255F, 0, 0));
        HelperFactory.getHelper().getItemDAO().create(new Item("Night", false, 30, false, 51F, 0, 0));
        SharedUtils.getSharedPrefs(AppHost.app()).setCurentProfileId(-1);
    }

    @After
    public void clean() throws Exception {
        ProfilesListActivityTest.emptyTables();
    }

    @Test
    public void profilesRowOpensTheListForApplyingAndShowsTheAppliedProfile() throws Exception {
        // One enabled time profile is stored before the page is built, and row 1 is expected to
        // read On.
        HelperFactory.getHelper().getTimeProfileItemDAO().create(new TimeProfileItem("09:05 - 18:30", 9, 5, 18, 30, "Home", 2, true));
        // The list type starts as time profile, so the check at 70 proves the row click switched
        // it to main.
        SharedUtils.getSharedPrefs(AppHost.app()).setProfileListType(Constants.PROFILE_LIST_TIME_PROFILE);
        ActivityController<FragmentActivity> host = host(SecondFragment.newInstance(1));
        assertEquals("Profiles", text(host.get(), 0, R.id.name_profile));
        assertEquals("", text(host.get(), 0, R.id.value_profile));
        assertEquals("On", text(host.get(), 1, R.id.value_profile));

        row(host.get(), 0).performClick();
        assertEquals(Constants.PROFILE_LIST_MAIN, SharedPreferencesFile.getProfileListType());
        // The list is the activity that the row click started.
        Activity list = AppHost.follow(host.get()).get();
        assertTrue(list instanceof ProfilesListActivity);
        // Row 2 is Night, the third seeded profile. The positive button applies it.
        row(list, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The page shows the applied profile only after a resume, so it is cycled before each
        // check.
        host.pause().resume();
        assertEquals("Night", text(host.get(), 0, R.id.value_profile));

        // The applied profile deleted: the page shows none and forgets its id.
        row(list, 2).findViewById(R.id.delete_profile_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        host.pause().resume();
        assertEquals("No profile", text(host.get(), 0, R.id.value_profile));
        assertEquals(-1, SharedPreferencesFile.getCurentProfileId());
    }

    @Test
    public void newPageProfilesRowOpensTheProfileItemList() throws Exception {
        SharedUtils.getSharedPrefs(AppHost.app()).setProfileListType(Constants.PROFILE_LIST_TIME_PROFILE);
        ActivityController<FragmentActivity> host = host(SecondFragmentNew.newInstance(1));
        // The new page is expected to show only one row.
        assertEquals(1, ((RecyclerView) host.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(host.get(), 0).performClick();
        assertEquals(Constants.PROFILE_LIST_MAIN, SharedPreferencesFile.getProfileListType());
        // The new page must open ProfilesListActivityNew. Only the started intent is checked, and
        // the activity is not run.
        assertEquals(ProfilesListActivityNew.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static ActivityController<FragmentActivity> host(Fragment page) {
        // setup() takes the host through create, start and resume.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow, so the page's views exist before the helpers look for them.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /**
     * Unlaid-out rows have no view holders. findViewHolderForAdapterPosition gives null for a row
     * outside the 1080x1920 box, and the caller then throws.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Any exact size that holds every row used here will do.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
