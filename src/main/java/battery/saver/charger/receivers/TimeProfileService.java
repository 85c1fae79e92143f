/*
 * Runs a started service that keeps a receiver registered for the once-a-minute time tick. On each
 * tick the receiver reads the battery charge. When automatic mode is on, it picks a profile,
 * copies that profile's settings into SharedPreferencesFile, applies them and may post an
 * "activated" notification. Battery profiles (type 0) are searched first, and the time profiles
 * (type 1) are searched only when no battery profile qualifies. Every tick then checks,
 * independently, whether to post a rate-limited low-battery reminder and a day-gated optimize
 * reminder. Values kept across ticks live in static fields, in this instance's fields and in
 * SharedPreferencesFile, and every SharedPreferencesFile access here is preceded by
 * SharedUtils.getSharedPrefs(context).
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
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import battery.saver.charger.R;
import battery.saver.charger.activities.SplashActivity;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.interfaces.AutoProfileListener;
import battery.saver.charger.interfaces.IntentConstants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SettingsUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeProfileService extends Service {
    /**
     * Null until the first start command registers the receiver; onDestroy checks it so
     * unregisterReceiver runs only after a registration.
     */
    private TimeProfileReceiver dateTimeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface; the service is driven by start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command registers the receiver; later starts reach the same one.
        if (dateTimeReceiver == null) {
            dateTimeReceiver = new TimeProfileReceiver();
            // ACTION_TIME_TICK is delivered once a minute and only to receivers registered in
            // code, not in the manifest, so the running service has to hold this registration.
            registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // START_STICKY asks the system to recreate the service after killing it, and the new
        // instance registers its own receiver on its first start command.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The null check keeps unregisterReceiver from being called for a receiver that was never
        // registered.
        if (dateTimeReceiver != null) unregisterReceiver(dateTimeReceiver);
        super.onDestroy();

    }

    /**
     * Static nested class, so it holds no reference to the service. Its instance fields are
     * per-tick scratch values, but the service keeps one instance, so they also carry over from
     * one tick to the next.
     */
    public static class TimeProfileReceiver extends BroadcastReceiver implements IntentConstants {
        private List<ProfileItem> profileItemList;
        /**
         * Static, and reset to false at the start of each automatic tick before the
         * battery-profile search.
         */
        private static boolean isAnyoneActive = false;
        /**
         * maxH and maxM hold the start hour and minute of the best time profile found so far. They
         * are reset to 0:00 before each search, and the >= comparison lets a profile starting at
         * 00:00 still win.
         */
        private int maxH = 0;
        private int maxM = 0;
        /**
         * 101 sits above every possible percent, so the first qualifying battery profile, whose
         * threshold is at most 100, replaces it.
         */
        private int min = 101;
        /**
         * Chosen profile id. It is never reset at the start of a tick, so it keeps the previous
         * value until a search assigns a new one.
         */
        private int id = -1;
        private boolean isAnyoneTimeProfileActive = false;
        private boolean isIdCreated = false;
        /**
         * The three notification managers are filled lazily in showPush, one per icon. Until the
         * matching notification has been shown in this process, the close methods below do
         * nothing.
         */
        private static NotificationManager mNotificationManagerPercent;
        private static NotificationManager mNotificationManagerOptimize;
        private static NotificationManager mNotificationManager;
        private static AutoProfileListener autoProfileListener;

        /**
         * Removes notification 305, the low-battery reminder posted from onReceive.
         */
        public static void closePushPercent() {
            if (mNotificationManagerPercent != null) {
                mNotificationManagerPercent.cancel(305);
            }
        }

        /**
         * Removes notification 306, the optimize reminder.
         */
        public static void closePushOptimize() {
            if (mNotificationManagerOptimize != null) {
                mNotificationManagerOptimize.cancel(306);
            }
        }

        /**
         * Removes notification 310, the profile-activated notification.
         */
        public static void closePushAuto() {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(310);
            }
        }

        /**
         * Static, so one listener serves every receiver instance; passing null stops the
         * callbacks.
         */
        public static void setListener(AutoProfileListener listener) {
            autoProfileListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // With a null receiver, registerReceiver registers nothing and just returns the last
            // sticky ACTION_BATTERY_CHANGED intent.
            Intent intentLvl = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intentLvl.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intentLvl.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer math truncates: level 45 with scale 50 gives 4500 / 50 = 90, and level 7
            // with scale 9 gives 700 / 9 = 77.
            int percent = (level * 100) / scale;
            if (profileItemList == null) profileItemList = new ArrayList<>();
            profileItemList.clear();
            profileItemList = ProfilesUtils.getProfileItemList();
            SharedUtils.getSharedPrefs(context);
            // In manual mode both searches are skipped and the stored auto profile is set to -1,
            // so a later switch back to automatic notifies again.
            if (SharedPreferencesFile.isAutomatic()) {
                min = 101;
                isAnyoneActive = false;
                isIdCreated = false;
                // pick the battery profile with the lowest threshold still at or above the current charge
                for (int i = 0; i < profileItemList.size(); i++) {
                    // Example: at 35 percent with battery profiles at 30, 50 and 80, the 30 fails
                    // the >= test and 50 beats 80 as the lower threshold, so the 50 profile is
                    // chosen.
                    if (profileItemList.get(i).getBatteryLevelLvl() >= percent && profileItemList.get(i).getProfileType() == 0) {
                        if (profileItemList.get(i).getBatteryLevelLvl() < min) {
                            min = profileItemList.get(i).getBatteryLevelLvl();
                            id = profileItemList.get(i).getId();
                            isAnyoneActive = true;
                        }
                    }
                }
                if (isAnyoneActive){
                    for (int i = 0; i < profileItemList.size(); i++) {
                        if (profileItemList.get(i).getId() == id){
                            isIdCreated = true;
                        }
                    }
                    // If the chosen id is not found in the list, profile id 1 is loaded instead.
                    if (!isIdCreated){
                        id = 1;
                    }
                    try {
                        // Loads the profile row, then copies its fields into preferences with the
                        // setters, all before SettingsUtils.acceptSettings(context) is called.
                        ProfileItem item = HelperFactory.getHelper().getProfileItemDAO().getItem(id);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileName(item.getProfileName());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileWifi(item.getProfileWifi());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeout(item.getProfileScreenTimeout());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileBluetooth(item.getProfileBluetooth());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileBrightness(item.getProfileBrightness());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileVibration(item.getProfileVibration());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileSoundEffects(item.getProfileSoundEffects());
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileBrightness(item.getProfileBrightness());
                        SettingsUtils.acceptSettings(context);
                        SharedUtils.getSharedPrefs(context);
                        // The notification is shown only when the chosen id differs from the
                        // stored auto profile; storing the id right after keeps later ticks with
                        // the same profile silent.
                        if (!(SharedPreferencesFile.getCurentAutoProfile() == id)) {
                            showPush(context, item.getProfileName() + " " + context.getResources().getString(R.string.push_profile_activated), SplashActivity.class, 310, mNotificationManager, R.drawable.icon_profile_push);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setCurentAutoProfile(id);
                        }
                        SharedUtils.getSharedPrefs(context);
                        // The current profile id and the listener callback below run on every
                        // automatic tick that applies a profile, not only when the profile
                        // changes.
                        SharedPreferencesFile.setCurentProfileId(id);
                        Log.d("MBS_Service","Percent Profile: " + item.getProfileName() + " activated");
                        if (autoProfileListener != null) autoProfileListener.autoProfileChanged();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (profileItemList == null) profileItemList = new ArrayList<>();
                    profileItemList.clear();
                    profileItemList = ProfilesUtils.getProfileItemList();
                    maxH = 0;
                    maxM = 0;
                    isAnyoneTimeProfileActive = false;
                    // Calendar.getInstance uses the device's local time zone, so hours and minutes
                    // here are local wall-clock time.
                    Calendar c = Calendar.getInstance();
                    int nowMin = c.get(Calendar.MINUTE);
                    int nowHour = c.get(Calendar.HOUR_OF_DAY);
                    Log.d("JS_Service", "Now Hour = " + nowHour + " Min = " + nowMin);
                    // pick the time profile with the latest start time that has already been reached today
                    for (int i = 0; i < profileItemList.size(); i++) {
                        if (profileItemList.get(i).getProfileType() == 1) {
                            // The FROM values are combined as hours * 60 + minutes and compared
                            // with the current minute of the day. Example: at 14:30 (870),
                            // profiles at 08:00 (480), 13:15 (795) and 18:00 (1080) are checked.
                            // 1080 is not yet reached, 480 sets the maximum and 795 >= 480
                            // replaces it, so 13:15 wins. There is no wrap to the previous day, so
                            // at 07:00 none of these qualify.
                            int fromTotal = profileItemList.get(i).getTimeProfileMinuteFrom() * 60 + profileItemList.get(i).getTimeProfileSecondFrom();
                            if (fromTotal <= nowHour * 60 + nowMin) {
                                // With >=, a later list entry wins when two profiles have the same
                                // start time.
                                if (fromTotal >= maxH * 60 + maxM) {
                                    maxH = profileItemList.get(i).getTimeProfileMinuteFrom();
                                    maxM = profileItemList.get(i).getTimeProfileSecondFrom();
                                    id = profileItemList.get(i).getId();
                                    isAnyoneTimeProfileActive = true;
                                }
                            }
                        }
                    }
                    if (isAnyoneTimeProfileActive) {
                        for (int i = 0; i < profileItemList.size(); i++) {
                            if (profileItemList.get(i).getId() == id){
                                isIdCreated = true;
                            }
                        }
                        if (!isIdCreated){
                            id = 1;
                        }
                        try {
                            ProfileItem item = HelperFactory.getHelper().getProfileItemDAO().getItem(id);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileName(item.getProfileName());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileWifi(item.getProfileWifi());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileScreenTimeout(item.getProfileScreenTimeout());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBluetooth(item.getProfileBluetooth());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBrightness(item.getProfileBrightness());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileVibration(item.getProfileVibration());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileSoundEffects(item.getProfileSoundEffects());
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBrightness(item.getProfileBrightness());
                            SettingsUtils.acceptSettings(context);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setCurentProfileId(id);
                            Log.d("MBS_Service","Time Profile: " + item.getProfileName() + " activated");
                            // In this branch the listener is called before the notification check,
                            // the reverse of the battery-profile branch.
                            if (autoProfileListener != null) autoProfileListener.autoProfileChanged();
                            SharedUtils.getSharedPrefs(context);
                            // Same rule as the battery branch: notify once per change of the
                            // automatic profile, then store the new id.
                            if (!(SharedPreferencesFile.getCurentAutoProfile() == id)) {
                                showPush(context, item.getProfileName() + " " + context.getResources().getString(R.string.push_profile_activated), SplashActivity.class, 310, mNotificationManager, R.drawable.icon_profile_push);
                                SharedUtils.getSharedPrefs(context);
                                SharedPreferencesFile.setCurentAutoProfile(id);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SharedUtils.getSharedPrefs(context);
                        // No profile matched, so the stored auto profile is cleared to -1. The
                        // next profile that matches will then pass the inequality check and show
                        // its notification.
                        SharedPreferencesFile.setCurentAutoProfile(-1);
                        if (autoProfileListener != null) autoProfileListener.autoProfileChanged();
                    }
                }
            } else {
                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setCurentAutoProfile(-1);
            }

            // Compares the scaled percent; a percent of 0 is skipped.
            if (percent <= 20 && percent != 0) {
                SharedUtils.getSharedPrefs(context);
                if (SharedPreferencesFile.getTimePushLowBattery() <= new Date().getTime()) {
                    SharedUtils.getSharedPrefs(context);
                    // The time gate is checked before the user setting, and the timestamp changes
                    // only when the setting is on.
                    if (SharedPreferencesFile.getCheckLowBattery()) {
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setTimePushLowBattery(new Date().getTime() + DateUtils.HOUR_IN_MILLIS);
                        showPush(context, context.getResources().getString(R.string.text_push_low_battery), SplashActivity.class, 305, mNotificationManagerPercent, R.drawable.icon_low_battery);
                    }
                }
            }

            // Whole days since the epoch, counted in UTC because the millisecond value is simply
            // divided by a day's length.
            long date = new Date().getTime() / DateUtils.DAY_IN_MILLIS;

            Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // The %k format gives the local hour 0 to 23, space-padded for single digits, so it is
            // trimmed before parsing.
            int timeNow = Integer.parseInt(today.format("%k").toString().trim());
            SharedUtils.getSharedPrefs(context);
            if (SharedPreferencesFile.getCheckOptimizeBattery()) {
                SharedUtils.getSharedPrefs(context);
                // The optimize reminder needs the day count to exceed the stored one by more than
                // two. Example: with 100 stored, it first fires on day 103.
                if (SharedPreferencesFile.getPhoneDate() + 2 < date) {
                    // Only hours 10 through 21 pass. The stored day is updated only when the
                    // reminder is posted, so outside that window the check repeats each minute
                    // until the window opens.
                    if (timeNow > 9 && timeNow < 22) {
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setPhoneDate(date);
                        showPush(context, context.getResources().getString(R.string.text_push_optimize_battery), SplashActivity.class, 306, mNotificationManagerOptimize, R.drawable.icon_brush);
                    }
                }
            }
        }

        /**
         * The icon id picks which static manager is fetched and later used to post. Any icon other
         * than the three handled here posts nothing.
         */
        private void showPush(Context context, String message, Class aClass, int notificationId, NotificationManager mNotification, int iconId) {
            Log.d("JS_Service","show push");
            if (iconId == R.drawable.icon_low_battery) {
                mNotificationManagerPercent = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            } else if (iconId == R.drawable.icon_brush) {
                mNotificationManagerOptimize = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            } else if (iconId == R.drawable.icon_profile_push) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            Intent resultIntent = new Intent(new Intent(context, aClass));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent that already
            // exists is reused, with its extras replaced.
            PendingIntent resultPendingIntentApp =
                    PendingIntent.getActivity(
                            context,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(iconId)
                            .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(message);

            mBuilder.setContentIntent(resultPendingIntentApp);

            // Posting again with the same notification id replaces the notification already shown
            // under that id, so each reminder type shows at most one entry.
            if (iconId == R.drawable.icon_low_battery) {
                mNotificationManagerPercent.notify(notificationId, mBuilder.build());
            } else if (iconId == R.drawable.icon_brush) {
                mNotificationManagerOptimize.notify(notificationId, mBuilder.build());
            } else if (iconId == R.drawable.icon_profile_push) {
                mNotificationManager.notify(notificationId, mBuilder.build());
            }
        }
    }

}
