/*
 * Keeps a battery receiver registered for as long as a started service lives. On each battery
 * change that receiver posts an ongoing notification with the current percent, but only when the
 * display-level preference is on. Each broadcast reads the percent from the sticky battery intent,
 * sets the push flag in preferences, and then rebuilds the notification under the fixed id 303.
 * The notification is therefore replaced in place rather than stacked.
 */
package battery.saver.charger.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import battery.saver.charger.R;
import battery.saver.charger.activities.SplashActivity;
import battery.saver.charger.interfaces.IntentConstants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

/**
 * The first start registers the receiver; later starts reach the same one, and it is
 * unregistered when the service is destroyed.
 */
public class BatteryLevelPushService extends Service {
    private BatteryLevelPushReceiver batteryLevelPushReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is meant to be started.
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // register receiver that handles battery level changes, once per service
        if (batteryLevelPushReceiver == null) {
            batteryLevelPushReceiver = new BatteryLevelPushReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryLevelPushReceiver, filter);
        }
        // START_STICKY asks the system to recreate the service after killing it. The intent
        // argument is never read, so a null intent on restart does not matter.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens without any prior start.
        if (batteryLevelPushReceiver != null) unregisterReceiver(batteryLevelPushReceiver);
        super.onDestroy();
    }

    public static class BatteryLevelPushReceiver extends BroadcastReceiver implements IntentConstants {

        /**
         * Static and reassigned on every broadcast that shows the notification.
         */
        private static NotificationManager mNotificationManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Raw level from the broadcast; the icon and text show the scaled percent below.
            int levelBattery = intent.getIntExtra("level", 0);
            int plugged = intent.getIntExtra("plugged", -1);

            Intent intentLvl = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intentLvl.getIntExtra("level", 0);
            int scale = intentLvl.getIntExtra("scale", 100);
            // For example, level 57 on scale 100 gives 57. This value also picks the icon.
            int percent = (level * 100) / scale;

            // SharedUtils.getSharedPrefs is called with the context before SharedPreferencesFile
            // is used, the same pairing used throughout these receivers.
            SharedUtils.getSharedPrefs(context);
            // Set on every broadcast, whether or not the notification is shown.
            SharedPreferencesFile.setIsBatteryLvlPush(true);

            Log.d("MBS_Service", "BatteryLevelPushService " + SharedPreferencesFile.getDisplayLevelBattery());

            if (SharedPreferencesFile.getDisplayLevelBattery()) {
                mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                Intent resultIntent = new Intent(new Intent(context, SplashActivity.class));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated broadcasts reuse one
                // PendingIntent rather than create new ones.
                PendingIntent resultPendingIntentApp = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Looks up a drawable named battery_level_N by the percent; a missing resource
                // returns id 0.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(context.getResources().getIdentifier("battery_level_" + percent, "drawable", context.getPackageName()))
                        .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getResources().getString(R.string.level_battery) + " " + percent + "%")
                        .setOngoing(true);

                mBuilder.setContentIntent(resultPendingIntentApp);

                // Because the id is fixed, each broadcast replaces the earlier notification. It
                // was built ongoing, so the user cannot swipe it away.
                mNotificationManager.notify(303, mBuilder.build());
            }
        }
    }
}
