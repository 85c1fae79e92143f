/*
 * Shows a non-cancelable dialog of four checkboxes for battery options, pre-filled from stored
 * preferences. Only the apply button writes the checkbox states back. It then starts or stops the
 * battery-level service to match the display setting, while cancel leaves everything as it was.
 * The inflated view and the service component are static, so getView must run before saveSettings,
 * and a second dialog would replace the view the first one saves from.
 */
package battery.saver.charger.dialogs;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import battery.saver.charger.R;
import battery.saver.charger.receivers.BatteryLevelPushService;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

public class SettingsDialog {

    /**
     * Set once this class or a caller has recorded the started service, which keeps saveSettings
     * from starting it again.
     */
    private static ComponentName componentName = null;
    private static View view;

    public static void showSettingDialog(final Context context, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context))
                .setNegativeButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveSettings(context);
                    }
                }).setCancelable(false)
                .setOnDismissListener(onDismissListener)
                .setPositiveButton(context.getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alert.show();
    }

    private static View getView(Context context) {
        view = View.inflate(context, R.layout.settings_dialog, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_display_level_battery);
        SharedUtils.getSharedPrefs(context);
        checkBox.setChecked(SharedPreferencesFile.getDisplayLevelBattery());
        checkBox = (CheckBox) view.findViewById(R.id.push_connect_charge_battery);
        SharedUtils.getSharedPrefs(context);
        checkBox.setChecked(SharedPreferencesFile.getPushBatteryCharge());
        checkBox = (CheckBox) view.findViewById(R.id.check_low_battery);
        SharedUtils.getSharedPrefs(context);
        checkBox.setChecked(SharedPreferencesFile.getCheckLowBattery());
        checkBox = (CheckBox) view.findViewById(R.id.check_optimize_battery);
        SharedUtils.getSharedPrefs(context);
        checkBox.setChecked(SharedPreferencesFile.getCheckOptimizeBattery());
        return view;
    }

    private static void saveSettings(Context context) {
        SharedUtils.getSharedPrefs(context);
        SharedPreferencesFile.setDisplayLevelBattery(((CheckBox) view.findViewById(R.id.check_display_level_battery)).isChecked());
        SharedUtils.getSharedPrefs(context);
        SharedPreferencesFile.setPushBatteryCharge(((CheckBox) view.findViewById(R.id.push_connect_charge_battery)).isChecked());
        SharedUtils.getSharedPrefs(context);
        SharedPreferencesFile.setCheckLowBattery(((CheckBox) view.findViewById(R.id.check_low_battery)).isChecked());
        SharedUtils.getSharedPrefs(context);
        SharedPreferencesFile.setCheckOptimizeBattery(((CheckBox) view.findViewById(R.id.check_optimize_battery)).isChecked());
        SharedUtils.getSharedPrefs(context);
        // If the display setting is on and no service is recorded, the service is started and its
        // component kept. If the setting is on and a component is already recorded, nothing
        // happens. If the setting is off, the service is stopped, notification id 303 is cancelled
        // and the record is cleared, so the next enable starts the service again.
        if (SharedPreferencesFile.getDisplayLevelBattery() && componentName == null) {
            // startService returns null when the service cannot be found, which leaves
            // componentName null so the next apply tries again.
            componentName = context.startService(new Intent(context, BatteryLevelPushService.class));
        } else {
            SharedUtils.getSharedPrefs(context);
            if (SharedPreferencesFile.getDisplayLevelBattery() == false) {
                context.stopService(new Intent(context, BatteryLevelPushService.class));
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(303);
                componentName = null;
            }
        }
    }

    /**
     * Lets other code record an already running service, so apply does not start a duplicate.
     */
    public static void setComponentName(ComponentName componentName) {
        SettingsDialog.componentName = componentName;
    }
}
