/*
 * On each broadcast it reads the sticky battery-changed intent and derives the percent, the
 * charging status and the plug type. It stores the charging flag in preferences and passes the
 * plug type and percent to one static listener. Any exception raised in the body is caught and
 * printed.
 */
package battery.saver.charger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import battery.saver.charger.interfaces.PowerConnectionListener;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

public class PowerConnectionReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every instance; setListener replaces it, and null stops the
     * callback.
     */
    private static PowerConnectionListener powerConnectionListener;

    public static void setListener(PowerConnectionListener listener) {
        powerConnectionListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver only returns the last sticky battery-changed intent; nothing stays
            // registered.
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");

            wl.acquire();
            try {
                wl.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Intent intentLvl = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intentLvl.getIntExtra("level", 0);
            int scale = intentLvl.getIntExtra("scale", 100);
            // Integer percent, for example level 80 on scale 100 gives 80.
            int percent = (level * 100) / scale;

            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery also counts as charging, so a phone left full on the charger reads
            // true.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            // The plug type falls back to -1 when the extra is missing.
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            SharedUtils.getSharedPrefs(context);
            SharedPreferencesFile.setIsCharging(isCharging);

            // Listener calls happen after the charging flag is stored, so a listener reading
            // preferences sees the new value.
            if (powerConnectionListener != null) {
                powerConnectionListener.chargeType(chargePlug, percent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
