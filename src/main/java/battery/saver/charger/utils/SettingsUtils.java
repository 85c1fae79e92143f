/*
 * Applies the saved profile to the device in one pass. It sets Wi-Fi, the screen-off timeout,
 * Bluetooth, haptic feedback, sound effects and brightness. Each value comes from a static getter
 * of SharedPreferencesFile and is written through WifiManager, BluetoothAdapter or
 * Settings.System.
 */
package battery.saver.charger.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class SettingsUtils {

    public static void acceptSettings(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Turning Wi-Fi on is paired with reconnect, and turning it off with disconnect, so the
        // network link follows the radio state.
        if (SharedPreferencesFile.getProfileWifi()) {
            wifiManager.setWifiEnabled(true);
            wifiManager.reconnect();
        } else {
            wifiManager.setWifiEnabled(false);
            wifiManager.disconnect();
        }

        // The profile keeps the timeout in seconds, while SCREEN_OFF_TIMEOUT takes milliseconds,
        // so a stored 30 is written as 30000.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,SharedPreferencesFile.getProfileScreenTimeout() *1000);

        // Only the Bluetooth step is guarded, so a failure there is printed and the remaining
        // settings are still written. Exceptions from the other calls go to the caller.
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (SharedPreferencesFile.getProfileBluetooth()) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, SharedPreferencesFile.getProfileVibration());
        Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, SharedPreferencesFile.getProfileSoundEffects());

        ContentResolver cResolver = context.getContentResolver();
        // Makes sure the shared SharedPreferencesFile instance exists before brightness is read,
        // creating it from this context on the first call.
        SharedUtils.getSharedPrefs(context);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightness().intValue());
    }
}
