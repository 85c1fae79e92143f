package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.widgets.TestAppsAnimSurfaceView;

import com.telveza.ads.tracking.ModernTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

/**
 * OptimizeActivityTest, the circular optimizer screen: nothing starts it, so it is
 * opened with a plain intent. It stops the running services of the user's apps, records each
 * package as optimized for an hour, animates their icons into the bin and ends on the app wall.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeActivityTestScreenTest {

    @Before
    public void phone() throws Exception {
        // Tables are emptied before the test too, so the optimized list holds only this test's
        // rows.
        ProfilesListActivityTest.emptyTables();
        AppHost.sendBattery(50, 0, 300);
        // Flags 0 mark a user app and FLAG_SYSTEM a system app. Only the user app, the game, is
        // recorded.
        AppHost.runningApp("com.example.game", "game", 4016, 0);
        AppHost.runningApp("com.android.phone", "phone", 4017, ApplicationInfo.FLAG_SYSTEM);
    }

    @After
    public void clean() throws Exception {
        ProfilesListActivityTest.emptyTables();
    }

    @Test
    public void stopsUserAppsRecordsThemAndEndsOnTheAppWall() throws Exception {
        ModernTracker.clearSentEvents();
        long start = System.currentTimeMillis();
        Activity screen = Robolectric.buildActivity(OptimizeActivityTest.class).setup().get();

        List<OptimizeAppItem> optimized = ProfilesUtils.getOptimizeAppList();
        assertEquals(1, optimized.size());
        assertEquals("com.example.game", optimized.get(0).getPackageName());
        // The package is recorded as optimized until an hour (3600000 ms) past the start.
        assertTrue(optimized.get(0).getTime() >= start + 3600000L);

        runAnimation(screen);
        assertTrue(screen.isFinishing());
        // Exactly one tracker event is sent on the way to the app wall.
        assertEquals(1, ModernTracker.getSentEvents().size());
        SharedPreferences wall = AppHost.app().getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        // The share text ends with this app's store id.
        assertTrue(wall.getString("share_result_text", "").endsWith("id=battery.saver.charger"));
        assertEquals("SHARE_BATTERY", wall.getString("event_to_click", null));
    }

    @Test
    public void offlineItEndsWithAToastInstead() throws Exception {
        // No active network means offline, and the screen ends on a toast instead of the app wall.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(OptimizeActivityTest.class).setup().get();
        runAnimation(screen);
        assertTrue(screen.isFinishing());
        assertEquals("Battery optimized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdaptiveIconFliesTooAndLeavingMidAnimationEndsOnTheAppWallAtOnce() throws Exception {
        Bitmap face = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        shadowOf(AppHost.app().getPackageManager()).setApplicationIcon("com.example.game",
                new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new BitmapDrawable(AppHost.app().getResources(), face)));
        Activity screen = Robolectric.buildActivity(OptimizeActivityTest.class).setup().get();
        TestAppsAnimSurfaceView view = screen.findViewById(R.id.surfaceView);
        // The surface is left before any frame is drawn. isStop staying false shows the loop never
        // finished.
        OptimizeTest.createThenLeave(view);
        assertFalse("left before the icons reached the bin", view.isStop());
        AppHost.idle();
        assertTrue(screen.isFinishing());
    }

    /** The window's surface comes and goes as on the phone; the icons fly in between. */
    private static void runAnimation(Activity screen) throws InterruptedException {
        TestAppsAnimSurfaceView view = screen.findViewById(R.id.surfaceView);
        // Calling the holder's callbacks plays the phone's surface lifecycle.
        Set<SurfaceHolder.Callback> callbacks = shadowOf(view).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(view.getHolder());
        }
        // The wait is capped at 10 s, so a loop that never stops fails the assert instead of
        // hanging the run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!view.isStop() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue("the icons reached the bin", view.isStop());
        // The surface is destroyed only after the loop stops. Idling then runs what the screen
        // posts to finish.
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(view.getHolder());
        }
        AppHost.idle();
    }
}
