package battery.saver.charger.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TimePicker;

import battery.saver.charger.R;
import battery.saver.charger.activities.CreateNewTimeProfileActivity;
import battery.saver.charger.activities.TimeProfileActivity;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

/**
 * Picks the start (which 0) or end (which 1) time of a time rule. The "minute" preferences hold
 * the hour and the "second" ones the minute. Mode 0 is the create screen, mode 1 the edit screen;
 * the screen is refreshed after a change.
 */
public class TimeProfileDialog {

    public static void showNumbersDialog(final int mode, int which, final Context context, DialogInterface.OnDismissListener onDismissListener) {
        showTimeDialog(which, context, onDismissListener, new Runnable() {
            @Override
            public void run() {
                // Any mode but create expects TimeProfileActivity; another context fails the cast.
                if (mode == Constants.TIME_CREATE) {
                    ((CreateNewTimeProfileActivity) context).onResume();
                } else {
                    ((TimeProfileActivity) context).onResume();
                }
            }
        });
    }

    /**
     * onSaved runs only after OK, and only once the new time is stored.
     */
    static void showTimeDialog(final int which, final Context context, DialogInterface.OnDismissListener onDismissListener, final Runnable onSaved) {
        View view = View.inflate(context, R.layout.time_profile_dialog, null);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // Shows 24-hour time. The stored hour is 0 to 23.
        timePicker.setIs24HourView(true);
        SharedUtils.getSharedPrefs(context);
        // Unset times are stored as -1
        if (which == Constants.TIME_FROM) {
            timePicker.setCurrentHour(Math.max(SharedPreferencesFile.getTimeProfileMinuteFrom(), 0));
            timePicker.setCurrentMinute(Math.max(SharedPreferencesFile.getTimeProfileSecondFrom(), 0));
        } else {
            timePicker.setCurrentHour(Math.max(SharedPreferencesFile.getTimeProfileMinuteTo(), 0));
            timePicker.setCurrentMinute(Math.max(SharedPreferencesFile.getTimeProfileSecondTo(), 0));
        }
        new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SharedUtils.getSharedPrefs(context);
                        if (which == Constants.TIME_FROM) {
                            // For 07:30 the "minute" preference gets 7 and the "second" one 30.
                            SharedPreferencesFile.setTimeProfileMinuteFrom(timePicker.getCurrentHour());
                            SharedPreferencesFile.setTimeProfileSecondFrom(timePicker.getCurrentMinute());
                        } else {
                            SharedPreferencesFile.setTimeProfileMinuteTo(timePicker.getCurrentHour());
                            SharedPreferencesFile.setTimeProfileSecondTo(timePicker.getCurrentMinute());
                        }
                        // Runs after the writes, so the refreshed screen reads the new time.
                        onSaved.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel_text), null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
