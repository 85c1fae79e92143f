/*
 * Reads the current battery percent from the sticky battery-changed intent and the temperature
 * from the delivered intent. It passes both to one static listener shared by all instances.
 */
package battery.saver.charger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.interfaces.IntentConstants;


public class BatteryChangeReceiver extends BroadcastReceiver implements IntentConstants {

    /**
     * Static, so one listener serves every instance; each setListener call replaces the previous
     * one, and null stops the callback.
     */
    private static BatteryChangeListener batteryChangeListener;

    private long lifeTime;

    private long lifeTimeCharge;

    private double newTemperature;


    public static void setListener(BatteryChangeListener listener) {
        batteryChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");

        wl.acquire();
        try {
            wl.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registering with a null receiver only returns the last sticky battery-changed intent.
        Intent intentLvl = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intentLvl.getIntExtra("level", 0);
        int scale = intentLvl.getIntExtra("scale", 100);
        // Integer division truncates, for example level 37 on scale 50 gives 3700 / 50 = 74.
        int percent = (level * 100) / scale;

        int temperature = intent.getIntExtra("temperature", -1);

        // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra gives
        // -0.1.
        newTemperature = temperature/10d;

        if(batteryChangeListener != null)
            batteryChangeListener.batteryLevelChanged(percent, lifeTime, newTemperature);
    }
}
