/*
 * Keeps a battery receiver registered while a started service lives. For each broadcast it
 * computes the percent and keeps a per-percent history in the database while on battery. It
 * estimates discharge and charge times from the time since the last percent change, stores those
 * estimates, and notifies up to two static listeners. It also posts a charge reminder. State
 * between broadcasts lives in SharedPreferencesFile (last percent, last change time, estimates,
 * reminder time, charge flag), so the order of reads and writes matters.
 */
package battery.saver.charger.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import battery.saver.charger.R;
import battery.saver.charger.activities.SplashActivity;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryValueItem;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.interfaces.IntentConstants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.Date;
import java.util.List;

public class BatteryLevelService extends Service {

    private BatteryLevelReceiver batteryLevelReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // register receiver that handles battery level changes, once per service
        if (batteryLevelReceiver == null) {
            batteryLevelReceiver = new BatteryLevelReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryLevelReceiver, filter);
        }

        // START_STICKY has the system recreate the service after it is killed; the intent is never
        // read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy without a prior start.
        if (batteryLevelReceiver != null) unregisterReceiver(batteryLevelReceiver);
        super.onDestroy();
    }

    public static class BatteryLevelReceiver extends BroadcastReceiver implements IntentConstants {

        private static BatteryChangeListener batteryChangeListener;

        /**
         * A second independent slot, so two listeners can receive the same update. Each setter
         * replaces only its own slot.
         */
        private static BatteryChangeListener batteryChangeListener2;

        private static NotificationManager mNotificationManager;

        /**
         * Static so closePushChargeBattery can cancel the reminder from anywhere. It stays null
         * until a reminder is first posted, and cancelling is skipped until then.
         */
        private static NotificationManager mNotificationManagerCharge;

        private long lifeTime;

        private long lifeTimeCharge;

        private double newTemperature;

        public static void setListener(BatteryChangeListener listener) {
            batteryChangeListener = listener;
        }

        public static void setListener2(BatteryChangeListener listener) {
            batteryChangeListener2 = listener;
        }

        /**
         * Cancels only id 304, the charge reminder, and leaves other notifications alone.
         */
        public static void closePushChargeBattery() {
            if (mNotificationManagerCharge != null)
                mNotificationManagerCharge.cancel(304);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int chargePlug = intent.getIntExtra("plugged", -1);

            Intent intentLvl = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int levelBattery = intentLvl.getIntExtra("level", 0);
            int scale = intentLvl.getIntExtra("scale", 100);
            int percent = (levelBattery * 100) / scale;

            int temperature = intent.getIntExtra("temperature", -1);

            newTemperature = temperature / 10d;

            // Seconds since the epoch. The reminder time further down uses milliseconds instead.
            long date = (new Date().getTime() / 1000);

            SharedUtils.getSharedPrefs(context);
            // First run seeds the baseline so the later division has a stored percent; the seed
            // times are percent times 867 and the missing percent times 216, e.g. 40% gives 34680
            // and 12960.
            if (SharedPreferencesFile.getIsFirstRunTime()) {

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setIsFirstRunTime(false);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setLastPercentBattery(percent);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setLastTimeBattery(date);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setNewTimeBattery(percent * 867);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setNewTimeBatteryCharge((100 - percent) * 216);
            }

            SharedUtils.getSharedPrefs(context);
            // Seconds since the last recorded percent change. For example, stored time 1000 and
            // now 1300 give 300. When the percent is unchanged, this is the value the listeners
            // receive.
            lifeTime = date - SharedPreferencesFile.getLastTimeBattery();

            // Plug value 0 means on battery. Any other value, including the -1 default, clears the
            // history on every broadcast.
            if (chargePlug != 0) {
                List<BatteryValueItem> batteryValueItemList = ProfilesUtils.getBatteryValueList();

                try {
                    HelperFactory.getHelper().getBatteryValueItemDAO().delete(batteryValueItemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SharedUtils.getSharedPrefs(context);
            // Estimates run only on a change, which also keeps the divisor below from being zero.
            if (percent != SharedPreferencesFile.getLastPercentBattery()) {

                if (chargePlug != 0) {
                    List<BatteryValueItem> batteryValueItemList = ProfilesUtils.getBatteryValueList();

                    try {
                        HelperFactory.getHelper().getBatteryValueItemDAO().delete(batteryValueItemList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Only while on battery: stores the new percent with the elapsed seconds.
                        BatteryValueItem batteryValueItem = new BatteryValueItem(percent, lifeTime);
                        HelperFactory.getHelper().getBatteryValueItemDAO().create(batteryValueItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SharedUtils.getSharedPrefs(context);
                long timeTimesPercent = (date - SharedPreferencesFile.getLastTimeBattery()) * percent;

                SharedUtils.getSharedPrefs(context);
                // Elapsed times percent over the drop. For example, last 50, now 49 after 600 s
                // gives 600*49/1 = 29400 s. A rise while charging makes the divisor negative, and
                // the result is negative.
                lifeTime = timeTimesPercent / (SharedPreferencesFile.getLastPercentBattery() - percent);


                SharedUtils.getSharedPrefs(context);
                long timeTimesRemaining = (SharedPreferencesFile.getLastTimeBattery() - date) * (100 - percent);

                SharedUtils.getSharedPrefs(context);
                // Uses the negative elapsed time over the same divisor. For example, charging from
                // 50 to 51 in 600 s gives (-600)*49/(-1) = 29400 s, while discharging from 50 to
                // 49 gives -30600.
                lifeTimeCharge = timeTimesRemaining / (SharedPreferencesFile.getLastPercentBattery() - percent);

                SharedUtils.getSharedPrefs(context);
                // Both estimates read the old percent and time, so these are overwritten only
                // after both are computed.
                SharedPreferencesFile.setLastPercentBattery(percent);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setLastTimeBattery(date);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setNewTimeBattery(lifeTime);

                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setNewTimeBatteryCharge(lifeTimeCharge);

                SharedUtils.getSharedPrefs(context);
                // The extra time is reset to 0 on every percent change.
                SharedPreferencesFile.setExtraTime(0L);
            }

            // Listeners get either the elapsed seconds or the new estimate, depending on whether
            // the percent changed.
            if (batteryChangeListener != null)
                batteryChangeListener.batteryLevelChanged(percent, lifeTime, newTemperature);

            if (batteryChangeListener2 != null)
                batteryChangeListener2.batteryLevelChanged(percent, lifeTime, newTemperature);

            SharedUtils.getSharedPrefs(context);
            // A reminder needs the preference on, its due time passed, the charge flag unset, and
            // a USB or AC plug; wireless does not trigger it.
            if (SharedPreferencesFile.getPushBatteryCharge()) {

                SharedUtils.getSharedPrefs(context);
                if (SharedPreferencesFile.getTimePushChargeBattery() <= (new Date()).getTime()) {

                    SharedUtils.getSharedPrefs(context);
                    if (!SharedPreferencesFile.getIsChargeBattery()) {

                        if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {

                            SharedUtils.getSharedPrefs(context);
                            // Pushes the next reminder at least 3,600,000 ms (one hour) ahead.
                            SharedPreferencesFile.setTimePushChargeBattery((new Date()).getTime() + (1000 * 60 * 60));

                            SharedUtils.getSharedPrefs(context);
                            // Blocks further reminders until the plug is removed.
                            SharedPreferencesFile.setIsChargeBattery(true);

                            mNotificationManagerCharge = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                            Intent resultIntent = new Intent(new Intent(context, SplashActivity.class));

                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addNextIntent(resultIntent);
                            PendingIntent resultPendingIntentApp = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            Notification notification = new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.icon_flash)
                                    .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                                    .setContentTitle(context.getString(R.string.app_name))
                                    .setContentIntent(resultPendingIntentApp)
                                    .setContentText(context.getResources().getString(R.string.text_push_charge_battery))
                                    .build();

                            mNotificationManagerCharge = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                            // Same id that closePushChargeBattery cancels.
                            mNotificationManagerCharge.notify(304, notification);
                        }
                    }
                }
            }

            // Cleared whenever the plug is neither USB nor AC, so the next plug-in can fire again
            // once the hour has passed.
            if (chargePlug != BatteryManager.BATTERY_PLUGGED_USB && chargePlug != BatteryManager.BATTERY_PLUGGED_AC)
                SharedPreferencesFile.setIsChargeBattery(false);
        }
    }
}
