package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.fragments.FirstFragmentTest;
import battery.saver.charger.utils.CreateLinkUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.widgets.AppsAnimSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {

    /** The app's preferences sit behind a static handle: point it at this test's app, not the last one's. */
    @Before
    public void bindPrefsToThisApp() {
        new SharedPreferencesFile(AppHost.app());
    }

    static void waitMs(long ms) {
        // This advances the main looper's clock without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Creates the view's surface and leaves it before the loop can draw a frame: the loop waits for the holder's
     * lock, which is let go only once the leaving call waits for the loop to end.
     */
    static void createThenLeave(SurfaceView view) throws InterruptedException {
        SurfaceHolder holder = view.getHolder();
        Set<SurfaceHolder.Callback> callbacks = shadowOf(view).getFakeSurfaceHolder().getCallbacks();
        Thread leaving = new Thread(() -> {
            for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(holder);
        });
        // Created while holding the holder's monitor, so the drawing loop blocks on it until the
        // leaving thread waits.
        synchronized (holder) {
            for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(holder);
            leaving.start();
            // Spin until the leaving thread waits for the loop or has already ended. Only then is
            // the lock released.
            while (leaving.getState() != Thread.State.WAITING && leaving.getState() != Thread.State.TERMINATED) {
                Thread.sleep(1);
            }
        }
        // Join so every destroy callback has returned before the caller asserts.
        leaving.join();
    }

    @Test
    public void optimizeStopsTheListedAppsRecordsThemAnimatesAndOpensTheResult() throws Exception {
        // only the first is stopped: a system app, one on the exception list, one stopped half an hour ago
        AppHost.runningApp("com.example.drain", "drain", 1001, 0);
        AppHost.runningApp("com.example.system", "system", 1002, ApplicationInfo.FLAG_SYSTEM);
        AppHost.runningApp("com.example.kept", "kept", 1003, 0);
        AppHost.runningApp("com.example.rested", "rested", 1004, 0);
        // Puts "kept" on the exception list and saves it before the screen reads it.
        CreateLinkUtils.addArrayCreatedLink("com.example.kept");
        CreateLinkUtils.saveCreatedLink();
        long now = System.currentTimeMillis();
        // "rested" stays recorded until half an hour from now, so it is still inside its window
        // and is skipped.
        HelperFactory.getHelper().getOptimizeAppItemDAO().create(new OptimizeAppItem("com.example.rested", now + 1800000L));
        AppHost.runStartedServices();
        AppHost.sendBattery(57, 0, 315);
        Activity main = AppHost.launch().get();
        View page = FirstFragmentTest.firstPage(main);
        // The FAB and the watch layout both start OptimizeActivity. getNextStartedActivity
        // consumes each intent, so the card tap below is the one followed.
        for (int id : new int[]{R.id.fab, R.id.optimize_layout_watch}) {
            page.findViewById(id).performClick();
            assertEquals(OptimizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        page.findViewById(R.id.cardview_optimizer).performClick();
        Activity optimize = AppHost.follow(main).get();
        assertTrue(optimize instanceof OptimizeActivity);

        assertTrue(ShadowProcess.wasKilled(1001));
        assertFalse(ShadowProcess.wasKilled(1002) || ShadowProcess.wasKilled(1003) || ShadowProcess.wasKilled(1004));
        ActivityManager am = (ActivityManager) optimize.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.drain", shadowOf(am).getBackgroundPackage());
        List<OptimizeAppItem> rows = HelperFactory.getHelper().getOptimizeAppItemDAO().getItemByName("com.example.drain");
        assertEquals(1, rows.size());
        // The record lasts one hour from now, allowing a minute of slack.
        assertEquals(now + 3600000L, rows.get(0).getTime(), 60000L);

        // At 1 s the loading image shows an anim_battery_ frame. 600 ms later, 1.6 s in all, the
        // surface is visible.
        waitMs(1000);
        ImageView loading = optimize.findViewById(R.id.loading_apps_manager);
        String frame = optimize.getResources().getResourceEntryName(shadowOf(loading.getDrawable()).getCreatedFromResId());
        assertTrue(frame, frame.startsWith("anim_battery_"));
        waitMs(600);
        AppsAnimSurfaceView surface = optimize.findViewById(R.id.surfaceView);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // the phone creates the surface: the icons run up and shrink away, then the loop stops
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // the user steps away mid-animation: the screen lets go at once; back again, the icons go on
        createThenLeave(surface);
        // Leaving before any frame does not mark the loop stopped.
        assertFalse(surface.isStop());
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // The loop runs on its own thread, so real time is waited, up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !surface.isStop(); i++) Thread.sleep(100);
        assertTrue(surface.isStop());

        // A further 2.5 s hides the loading image and finishes the screen.
        waitMs(2500);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(optimize.isFinishing());
        Activity result = AppHost.follow(optimize).get();
        assertEquals("Success", ((AppCompatActivity) result).getSupportActionBar().getTitle());
        // the share row tells the time the optimization added and shares it
        String added = ((TextView) result.findViewById(R.id.result_size)).getText().toString();
        assertTrue(added, added.endsWith("min"));
        result.findViewById(R.id.share_result_button).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text embeds the same added time shown in the row.
        assertEquals("I extended my battery life by " + added + " with Battery Saver - "
                + "https://play.google.com/store/apps/details?id=battery.saver.charger", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sixAppsWithAdaptiveIconsFillTwoRowsSideBySide() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        for (int i = 0; i < 6; i++) {
            AppHost.runningApp("com.example.app" + i, "app" + i, 2001 + i, 0);
            Bitmap face = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            face.eraseColor(colours[i]);
            shadowOf(AppHost.app().getPackageManager()).setApplicationIcon("com.example.app" + i,
                    new AdaptiveIconDrawable(new ColorDrawable(colours[i]), new BitmapDrawable(AppHost.app().getResources(), face)));
        }
        AppHost.sendBattery(57, 0, 315);
        Activity optimize = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        waitMs(1600);
        AppsAnimSurfaceView surface = optimize.findViewById(R.id.surfaceView);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // the first frame: rows of icons one and a half icons apart, the fifth and sixth in the second row
        int width = optimize.getWindowManager().getDefaultDisplay().getWidth();
        // With a width of 1080, step is 180 + 90 = 270.
        int step = width / 6 + width / 6 / 2;
        // The bitmap is twice the width in height, so the second row fits.
        Bitmap frame = Bitmap.createBitmap(width, width * 2, Bitmap.Config.ARGB_8888);
        surface.onDraw(new Canvas(frame));
        for (int i = 0; i < 6; i++) {
            // With a width of 1080, icon i sits at x = 135 + (i % 4) × 270 and y = 540 + (i / 4) ×
            // 270. So icon 4 is at (135, 810).
            assertEquals("icon " + i, colours[i], frame.getPixel(width / 8 + i % 4 * step, width / 2 + i / 4 * step));
        }
    }
}
