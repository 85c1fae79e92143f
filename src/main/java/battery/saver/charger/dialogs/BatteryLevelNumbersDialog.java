package battery.saver.charger.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import battery.saver.charger.R;
import battery.saver.charger.activities.BatteryLevelProfileActivity;
import battery.saver.charger.activities.CreateNewBatteryLevelProfileActivity;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

/**
 * Picks the battery percent, 0 to 100, of a battery-level rule. Mode 0 is the create screen, mode
 * 1 the edit screen; the screen is refreshed after a change.
 */
public class BatteryLevelNumbersDialog {

    public static void showNumbersDialog(final int mode, final Context context, DialogInterface.OnDismissListener onDismissListener) {
        View view = View.inflate(context, R.layout.battery_level_numbers_dialog, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // The picker's range is 0 to 100, the range of a battery percent.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(100);
        SharedUtils.getSharedPrefs(context);
        // A negative stored level (unset) opens the picker at 0.
        numberPicker.setValue(Math.max(SharedPreferencesFile.getBatteryLevelProfileLvl(), 0));
        new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedUtils.getSharedPrefs(context);
                        // Stored only on OK; Cancel or a dismiss keeps the old level.
                        SharedPreferencesFile.setBatteryLevelProfileLvl(numberPicker.getValue());
                        // The cast ties the mode to the screen: any mode but create expects
                        // BatteryLevelProfileActivity, and another context fails with
                        // ClassCastException.
                        if (mode == Constants.BATTERY_LVL_CREATE) {
                            ((CreateNewBatteryLevelProfileActivity) context).onResume();
                        } else {
                            ((BatteryLevelProfileActivity) context).onResume();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel_text), null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
