package battery.saver.charger.dialogs;

import android.content.Context;

import battery.saver.charger.activities.CreateNewProfileActivityNew;
import battery.saver.charger.activities.ProfileActivityNew;
import battery.saver.charger.utils.Constants;

/**
 * The time picker of TimeProfileDialog for the profile editors: mode 0 the create screen, mode 1
 * the edit screen, refreshed after a change.
 */
public class TimeProfileDialogNew {

    public static void showNumbersDialog(final int mode, int which, final Context context) {
        // No dismiss listener here; the screen is refreshed only after OK.
        TimeProfileDialog.showTimeDialog(which, context, null, new Runnable() {
            @Override
            public void run() {
                // Any mode but create expects ProfileActivityNew; another context fails the cast.
                if (mode == Constants.TIME_CREATE) {
                    ((CreateNewProfileActivityNew) context).onResume();
                } else {
                    ((ProfileActivityNew) context).onResume();
                }
            }
        });
    }
}
