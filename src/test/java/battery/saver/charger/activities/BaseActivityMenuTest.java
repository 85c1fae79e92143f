package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.stubs.LocalHttpServer;
import battery.saver.charger.utils.SharedPreferencesFile;

import com.telveza.ads.SDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The menu behind the menu icon (BaseActivity): skins, exception list, settings and support, each
 * opened from the main screen as a user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityMenuTest {

    private ActivityController<? extends Activity> mainController;
    private Activity main;

    @Before
    public void openMainScreen() throws Exception {
        // The app keeps its preferences handle in a static field; point it at this test's app.
        new SharedPreferencesFile(AppHost.app());
        // The same start as on the phone: services, then the battery state, then the launcher.
        AppHost.runStartedServices();
        AppHost.sendBattery(42, 0, 300);
        mainController = AppHost.launch();
        main = mainController.get();
    }

    @After
    public void clearSystemProperty() {
        // Cleared so that a later test cannot post to a server that has already stopped.
        System.clearProperty(LocalHttpServer.BASE_PROPERTY);
    }

    // ---- skins ----

    @Test
    public void boughtSkinIsAppliedAndRecoloursTheScreens() throws Exception {
        ActivityController<? extends Activity> skinsController = openSkins();
        Activity skins = skinsController.get();

        // No coins: the purchase stays in force.
        skins.findViewById(R.id.button_theme_two).performClick();
        assertEquals(skins.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        // The failed tap must not mark the skin bought.
        assertFalse(SharedPreferencesFile.getIsThemeTwoBought());

        // The incentive app wall pays the price (the stand-in pays only when the test asks).
        skins.findViewById(R.id.button_add_coins).performClick();
        SDKManager.deliverReward(100);
        AppHost.idle();
        assertEquals("Coins: 100", text(skins, R.id.count_coins));

        skins.findViewById(R.id.button_theme_two).performClick();
        assertEquals(skins.getString(R.string.theme_two_bought), ShadowToast.getTextOfLatestToast());
        // The price is the full 100 coins: 100 before, 0 after.
        assertEquals("Coins: 0", text(skins, R.id.count_coins));
        // Once bought, the button turns into Apply, and the next tap applies the skin.
        assertEquals(skins.getString(R.string.apply), text(skins, R.id.button_theme_two));

        skins.findViewById(R.id.button_theme_two).performClick();
        // Skin number 1 is the one whose colours are the _blue resources checked below.
        assertEquals(1, SharedPreferencesFile.getNumberThemeApp());
        assertEquals(color(R.color.colorCardBackground_blue), background(skins.getWindow().getDecorView()));

        // Back on the main screen it restarts itself in the blue skin.
        mainController.pause().stop();
        skinsController.pause().stop().destroy();
        mainController.restart().resume();
        Activity restarted = AppHost.follow(main).get();
        assertTrue(restarted instanceof MainActivity);
        assertEquals(color(R.color.colorTabBackground_blue), background(restarted.findViewById(R.id.my_awesome_toolbar)));
        assertEquals(color(R.color.colorPagerBackground_blue), background(restarted.findViewById(R.id.pager)));
    }

    @Test
    public void rewardCountsOncePerAppWallOpening() throws Exception {
        // A visit that opens the app wall and leaves unpaid takes its listener with it.
        ActivityController<? extends Activity> unpaid = openSkins();
        unpaid.get().findViewById(R.id.button_add_coins).performClick();
        // Destroyed without a reward, so its listener must not count the rewards below.
        unpaid.pause().stop().destroy();

        ActivityController<? extends Activity> skinsController = openSkins();
        Activity skins = skinsController.get();

        skins.findViewById(R.id.button_add_coins).performClick();
        SDKManager.deliverReward(30);
        // A second reward for the same opening is ignored: the total stays at 30, not 60.
        SDKManager.deliverReward(30);
        AppHost.idle();
        assertEquals(30, SharedPreferencesFile.getCoinCount());
        assertEquals("Coins: 30", text(skins, R.id.count_coins));

        // A new opening counts again: 30 + 30 = 60.
        skins.findViewById(R.id.button_add_coins).performClick();
        SDKManager.deliverReward(30);
        AppHost.idle();
        assertEquals("Coins: 60", text(skins, R.id.count_coins));
        skinsController.pause().stop().destroy();
    }

    // ---- exception list ----

    @Test
    public void checkedAppsAreAddedToAndRemovedFromTheExceptionList() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.radio", "Radio");
        ActivityController<? extends Activity> firstVisit = openExceptionList();
        Activity exceptions = firstVisit.get();
        row(tabList(exceptions, R.id.button_add_exception_app), "Notes").findViewById(R.id.check_app).performClick();
        exceptions.findViewById(R.id.button_add_exception_app).performClick();
        assertEquals(exceptions.getString(R.string.label_add_explist_successfully), ShadowToast.getTextOfLatestToast());
        // Stored as a JSON array of package names.
        assertEquals("[\"com.example.notes\"]", SharedPreferencesFile.getSaveCreatedLinkJson());
        firstVisit.pause().stop().destroy();

        // A second visit lists the other apps on the Add tab and the exception on the Delete tab.
        ActivityController<? extends Activity> secondVisit = openExceptionList();
        exceptions = secondVisit.get();
        ListView addList = tabList(exceptions, R.id.button_add_exception_app);
        // Notes is now an exception, so only Radio is left to add.
        assertEquals(1, addList.getAdapter().getCount());
        row(addList, "Radio");
        ((TabLayout) exceptions.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Gives the tab switch time to settle before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(tabList(exceptions, R.id.button_delete_exception_app), "Notes").findViewById(R.id.check_app).performClick();
        exceptions.findViewById(R.id.button_delete_exception_app).performClick();
        // Removing the last exception leaves an empty array.
        assertEquals("[]", SharedPreferencesFile.getSaveCreatedLinkJson());
        secondVisit.pause().stop().destroy();
    }

    @Test
    public void closedExceptionListIsLetGo() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        ActivityController<? extends Activity> visit = openExceptionList();
        // Only a weak reference is kept, so the test itself does not hold the activity.
        WeakReference<Activity> closed = new WeakReference<>(visit.get());
        visit.pause().stop().destroy();
        // The controller holds the activity too, so it is dropped here.
        visit = null;
        // Up to 20 tries, about one second in all, since one gc call need not collect it.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    @Test
    public void fourthPageSparesTheExceptions() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.radio", "Radio");
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String p : new String[]{"com.example.notes", "com.example.radio"}) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(p, p + ".Sync");
            // Pids 100 and 101.
            service.pid = running.size() + 100;
            running.add(service);
        }
        // Replaces the whole list of running services.
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);

        ActivityController<? extends Activity> exceptionsController = openExceptionList();
        Activity exceptions = exceptionsController.get();
        row(tabList(exceptions, R.id.button_add_exception_app), "Notes").findViewById(R.id.check_app).performClick();
        exceptions.findViewById(R.id.button_add_exception_app).performClick();
        exceptionsController.pause().stop().destroy();

        ViewGroup tabs = main.findViewById(R.id.materialTabHost);
        // Child 3 is the fourth tab, the page that lists apps to stop.
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Looked up inside the fragment layout, so that a recyclerView with the same id elsewhere
        // on the screen is not picked instead.
        ViewGroup killList = main.findViewById(R.id.main_fragment_layout).findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < killList.getChildCount(); i++) {
            shown.add(((TextView) killList.getChildAt(i).findViewById(R.id.name_package)).getText().toString());
        }
        // Notes is an exception, so only Radio is listed.
        assertEquals(Arrays.asList("Radio"), shown);
    }

    // ---- settings ----

    @Test
    public void settingsFromTheMenuAreStoredOnApplyOnly() throws Exception {
        // Compared with the stored value, so the test holds whichever default the preference has.
        boolean before = SharedPreferencesFile.getCheckLowBattery();

        tapMenu(main, R.string.menu_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.check_low_battery)).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Cancel"
        AppHost.idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, SharedPreferencesFile.getCheckLowBattery());

        tapMenu(main, R.string.menu_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.check_low_battery)).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Apply"
        AppHost.idle();
        assertEquals(!before, SharedPreferencesFile.getCheckLowBattery());
    }

    // ---- support ----

    @Test
    public void validSupportFormIsPostedAndConfirmed() throws Exception {
        // Port 0 lets the server take any free port.
        LocalHttpServer server = LocalHttpServer.start(0);
        try {
            System.setProperty(LocalHttpServer.BASE_PROPERTY, server.getBaseUrl());
            AlertDialog dialog = openSupportForm();
            fill(dialog, "Ann", "ann@example.com", "The app is fine");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast(main.getString(R.string.message_sent));

            assertEquals(1, server.getReceivedRequests().size());
            LocalHttpServer.ReceivedRequest post = server.getReceivedRequests().get(0);
            assertEquals("/mail-server/mailkit", post.getPath());
            Map<String, String> form = post.getForm();
            // The app adds this prefix to the name field.
            assertEquals("[Cleaner] Ann", form.get("name"));
            assertEquals("ann@example.com", form.get("email"));
            assertEquals("The app is fine", form.get("message"));
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void incompleteSupportFormShowsItsToastAndSendsNothing() throws Exception {
        LocalHttpServer server = LocalHttpServer.start(0);
        try {
            System.setProperty(LocalHttpServer.BASE_PROPERTY, server.getBaseUrl());
            AlertDialog dialog = openSupportForm();
            // Each form is wrong in one field only and expects that field's toast; the email lacks
            // a dot in its domain.
            String[][] forms = {
                    {"", "ann@example.com", "Hello", main.getString(R.string.check_name)},
                    {"Ann", "ann@example", "Hello", main.getString(R.string.check_email)},
                    {"Ann", "ann@example.com", "", main.getString(R.string.check_message)}};
            for (String[] f : forms) {
                fill(dialog, f[0], f[1], f[2]);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                AppHost.idle();
                assertEquals(f[3], ShadowToast.getTextOfLatestToast());
                // The dialog stays open so the user can correct the form.
                assertTrue(dialog.isShowing());
            }
            // Gives a background post time to arrive, so an empty list means nothing was sent, not
            // that nothing had arrived yet.
            Thread.sleep(300);
            assertTrue(server.getReceivedRequests().isEmpty());
        } finally {
            server.stop();
        }
    }

    // ---- helpers ----

    /** Taps the menu icon and the menu row with the given label. */
    private static void tapMenu(Activity activity, int label) {
        activity.findViewById(R.id.icon_menu).performClick();
        AppHost.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup menu is the last window added.
        View popup = windows.get(windows.size() - 1);
        ListView list = find(popup, ListView.class);
        View row = row(list, activity.getString(label));
        int position = list.getPositionForView(row);
        // Position and id are passed on as a real tap passes them, so the menu's item listener
        // sees the same values.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.idle();
    }

    /** The list row showing the given text. */
    private static View row(ListView list, String label) {
        // Only rows that are laid out are children; a row scrolled off the list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), label)) return list.getChildAt(i);
        }
        // Throws rather than returning null, so a missing row fails with its label.
        throw new AssertionError("no row '" + label + "'");
    }

    private static boolean hasText(View v, String label) {
        // Searches depth first and matches the whole text only.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when nothing in the tree is of that type.
        return null;
    }

    /** The skins screen from the menu; its reward listener stays registered until it is destroyed. */
    private ActivityController<? extends Activity> openSkins() throws Exception {
        tapMenu(main, R.string.skins);
        ActivityController<? extends Activity> skins = AppHost.follow(main);
        assertTrue(skins.get() instanceof SkinActivity);
        return skins;
    }

    private ActivityController<? extends Activity> openExceptionList() throws Exception {
        tapMenu(main, R.string.list_of_exceptions);
        ActivityController<? extends Activity> exceptions = AppHost.follow(main);
        assertTrue(exceptions.get() instanceof ExceptionListActivity);
        // The scan of the launcher apps runs 200 ms after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return exceptions;
    }

    /** The app list on the tab whose button has the given id. */
    private static ListView tabList(Activity exceptions, int buttonId) {
        // Both tabs use the list_app id, so the lookup goes through the parent of the tab's own
        // button.
        return (ListView) ((View) exceptions.findViewById(buttonId).getParent()).findViewById(R.id.list_app);
    }

    private static void installLauncherApp(String packageName, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = packageName;
        ai.name = label;
        // Set both ways so the label shows whichever one the app reads.
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = ai;
        shadowOf(AppHost.app().getPackageManager()).installPackage(pi);
        shadowOf(AppHost.app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(launcher);
        // The MAIN/LAUNCHER filter is what makes the app show up as a launcher app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private AlertDialog openSupportForm() {
        tapMenu(main, R.string.menu_support);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void fill(AlertDialog dialog, String name, String email, String message) {
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.message)).setText(message);
    }

    /** The form is sent on a background thread; its answer comes back to the main thread. */
    private static void waitForToast(String expected) throws InterruptedException {
        // Up to 100 × 50 ms, about 5 s, idling each time so the answer posted to the main thread
        // is run.
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(int res) {
        return AppHost.app().getResources().getColor(res);
    }

    private static int background(View v) {
        // The view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
