package battery.saver.charger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the phone's part around the app in Robolectric: runs the services the app started, sends
 * the battery broadcasts and follows the launcher to the screen it opens.
 */
public class AppHost {

    /**
     * Service controllers by class name, kept between calls so that a later start reaches the same
     * instance.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Application servicesOf;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Ends each service that the app asked to stop, then runs each one it asked to start, until
     * none is left; as on the phone, a service already running gets the start itself.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        // Each test gets a new Application; controllers left from an earlier one belong to an app
        // that is gone, so they are dropped.
        if (servicesOf != app()) {
            running.clear();
            servicesOf = app();
        }
        Intent intent;
        // Stops are handled before starts, so a service that was stopped and then started again
        // comes back as a new instance.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = running.remove(intent.getComponent().getClassName());
            if (stopped != null) stopped.destroy();
        }
        // A start queued by a service during its own start is picked up by this same loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            // Every start gets flags 0 and start id 1.
            running.get(name).withIntent(intent).startCommand(0, 1);
        }
        // Runs what the services posted to the main thread.
        idle();
    }

    /**
     * The sticky battery broadcast the phone sends; plugged 0 is on battery, temperature in tenths
     * of a degree, voltage in mV.
     */
    public static void sendBattery(int level, int plugged, int temperature) {
        // Sticky, so a receiver registered later still gets the last state.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", level);
        // Scale 100 makes level a percentage as it stands.
        battery.putExtra("scale", 100);
        battery.putExtra("plugged", plugged);
        battery.putExtra("temperature", temperature);
        battery.putExtra("voltage", 3900);
        battery.putExtra("technology", "Li-ion");
        app().sendStickyBroadcast(battery);
        idle();
    }

    /**
     * An installed app with one running service in process pid, added to what the phone's
     * ActivityManager lists; flags as in ApplicationInfo.flags. A label may be styled text.
     */
    public static void runningApp(String pkg, CharSequence label, int pid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(pkg, pkg + ".SyncService");
        service.pid = pid;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // Copied and extended, so apps from earlier calls stay listed; MAX_VALUE asks for every
        // service.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        services.add(service);
        shadowOf(am).setServices(services);
    }

    public static void idle() {
        // Runs the main-thread tasks that are due now. Delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the launcher activity and the activity it starts, as a tap on the app icon does.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher activity must start another one during setup; otherwise next is null and
        // activityClass fails on it.
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup();
    }

    /**
     * Opens the activity another one started, as the phone would.
     */
    public static ActivityController<? extends Activity> follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when the activity started nothing.
        return next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
