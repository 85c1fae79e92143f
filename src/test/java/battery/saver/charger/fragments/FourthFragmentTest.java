package battery.saver.charger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.activities.OptimizeActivityFourth;
import battery.saver.charger.activities.RecyclerAppallActivity;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FourthFragmentTest {

    // Pids no process on this machine can have, as the app sends signals to them.
    private static final int MAIL = 1_900_000_001, GAME = 1_900_000_002, CHAT = 1_900_000_003;

    @Before
    public void freshState() throws Exception {
        // The app holds its prefs and database in statics that outlive a test in this JVM.
        new SharedPreferencesFile(AppHost.app());
        // The optimize table is emptied so that stored() lists only the apps stopped in this test.
        HelperFactory.getHelper().getOptimizeAppItemDAO().delete(ProfilesUtils.getOptimizeAppList());
    }

    @Test
    public void runningAppsAreStoppedOneByTheIconAndCheckedOnesByTheFab() throws Exception {
        // Flag 0 marks a user app. The list is expected to show only Mail, Game and Chat.
        AppHost.runningApp("com.example.mail", "Mail", MAIL, 0);
        AppHost.runningApp("com.android.phone", "Phone", 1_900_000_004, ApplicationInfo.FLAG_SYSTEM);
        AppHost.runningApp("com.example.game", Html.fromHtml("<b>Game</b>"), GAME, 0); // a styled label
        AppHost.runningApp("explorer.file.manager", "Files", 1_900_000_005, 0); // on the white list
        AppHost.runningApp("com.example.chat", "Chat", CHAT, 0);
        AppHost.runStartedServices();
        AppHost.sendBattery(50, 0, 300);
        FragmentActivity main = (FragmentActivity) AppHost.launch().get();
        ((ViewGroup) main.findViewById(R.id.materialTabHost)).getChildAt(3).performClick();
        AppHost.idle();
        View page = page(main);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, page.findViewById(R.id.banner_layout).getVisibility());
        // The system app and the white-listed file manager are left out. The styled label shows as
        // its plain text.
        assertEquals("[Mail, Game, Chat]", names(list));

        row(list, 0).findViewById(R.id.kill_process_image).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop this app?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(ShadowProcess.wasKilled(MAIL));
        // Stopping an app with its icon also records it in the optimize table.
        assertEquals(1, HelperFactory.getHelper().getOptimizeAppItemDAO().getItemByName("com.example.mail").size());
        assertEquals("[Game, Chat]", names(list));

        // The rows start checked. This click unchecks Game, so the FAB kills only Chat.
        row(list, 0).findViewById(R.id.check_kill).performClick(); // keep the game
        page.findViewById(R.id.fab).performClick();
        assertTrue(ShadowProcess.wasKilled(CHAT));
        assertFalse(ShadowProcess.wasKilled(GAME));
        // The names are sorted because the check should not depend on the order rows come back
        // from the database.
        assertEquals("[com.example.chat, com.example.mail]", stored());
        AppHost.idle();
        assertEquals("[Game]", names(list));

        Activity optimize = AppHost.follow(main).get();
        assertTrue(optimize instanceof OptimizeActivityFourth);
        assertEquals(View.VISIBLE, optimize.findViewById(R.id.loading_apps_manager).getVisibility());
        // The optimize screen shows its loader for about 4 s and then moves on. Less idle time
        // leaves it unfinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(optimize.isFinishing());
        Activity result = AppHost.follow(optimize).get();
        assertTrue(result instanceof RecyclerAppallActivity);
        assertEquals("Success", ((AppCompatActivity) result).getSupportActionBar().getTitle());

        // Back on the main screen: leaving the page and coming back keeps the unfilled banner hidden.
        ((ViewGroup) main.findViewById(R.id.materialTabHost)).getChildAt(0).performClick();
        ((ViewGroup) main.findViewById(R.id.materialTabHost)).getChildAt(3).performClick();
        AppHost.idle();
        assertEquals(View.GONE, page.findViewById(R.id.banner_layout).getVisibility());
    }

    private static View page(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourthFragment) return f.getView();
        }
        throw new AssertionError("no fourth page");
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080×1920. Without that layout there is no
        // view holder to find for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name_package)).getText().toString());
        }
        return names.toString();
    }

    private static String stored() {
        List<String> names = new ArrayList<>();
        for (OptimizeAppItem item : ProfilesUtils.getOptimizeAppList()) names.add(item.getPackageName());
        Collections.sort(names);
        return names.toString();
    }
}
