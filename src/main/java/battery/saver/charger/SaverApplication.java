/*
 * Wires process-wide background work at app start: battery, time-tick and power broadcasts go to
 * two receivers registered on the application, so they stay registered as long as the process
 * lives. Four services are started, and the database helper gets the application context last. The
 * push service's component name, as returned by startService, is handed to the settings dialog.
 */
package battery.saver.charger;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDexApplication;

import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.dialogs.SettingsDialog;
import battery.saver.charger.receivers.BatteryChangeReceiver;
import battery.saver.charger.receivers.BatteryLevelPushService;
import battery.saver.charger.receivers.BatteryLevelService;
import battery.saver.charger.receivers.PowerConnectionReceiver;
import battery.saver.charger.receivers.TimeProfileService;

public class SaverApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        BatteryChangeReceiver batteryChangeReceiver= new BatteryChangeReceiver();
        // Time-tick broadcasts arrive once a minute and only reach receivers registered in code,
        // as here.
        registerReceiver(batteryChangeReceiver,new IntentFilter("android.intent.action.TIME_TICK"));
        registerReceiver(batteryChangeReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        PowerConnectionReceiver powerConnectionReceiver = new PowerConnectionReceiver();
        registerReceiver((powerConnectionReceiver), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver((powerConnectionReceiver), new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        SettingsDialog.setComponentName(startService(new Intent(getApplicationContext(), BatteryLevelPushService.class)));
        startService(new Intent(getApplicationContext(), BatteryLevelService.class));
        // Starting an already running service delivers another start command to it rather than
        // creating a second instance.
        startService(new Intent(getApplicationContext(), BatteryLevelPushService.class));
        startService(new Intent(getApplicationContext(), TimeProfileService.class));
        HelperFactory.setHelper(getApplicationContext());
    }
}
