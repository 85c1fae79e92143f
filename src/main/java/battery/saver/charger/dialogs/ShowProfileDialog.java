/*
 * Builds an alert that previews one stored profile and, on Apply, copies it into shared
 * preferences, then acts according to the profile list type stored there. showProfileDialog builds
 * the dialog around the view from getView and attaches saveSettings to the positive button.
 * saveSettings either makes the profile the current one or records it for a battery-level,
 * charging or time slot. It then refreshes or leaves the hosting ProfilesListActivity, so the
 * context passed in must be that activity.
 */
package battery.saver.charger.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.ProfilesListActivity;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.utils.SettingsUtils;
import battery.saver.charger.utils.SharedUtils;
import battery.saver.charger.utils.Constants;

public class ShowProfileDialog {

    /**
     * Holds the most recently inflated preview; each getView call replaces it, so every dialog
     * this class builds shares it.
     */
    private static View view;

    public static void showProfileDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener, final Item item, final int position, int profileListType) {
        // Apply, Cancel and a back-key cancel all close the dialog, so the caller's dismiss
        // listener runs in every case, including after Apply.
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context, item))
                .setPositiveButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click handler runs before the dialog is dismissed, so the
                        // preferences are already updated when the dismiss listener fires.
                        saveSettings(context, item, position);
                    }
                })
                .setCancelable(true)
                .setOnDismissListener(onDismissListener)
                .setNegativeButton(context.getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alert.show();
    }

    /**
     * Inflates the preview layout and fills one text field per profile setting, turning booleans
     * and nonzero numbers into the on/off strings.
     */
    private static View getView(Context context, Item item) {
        view = View.inflate(context, R.layout.show_profile_dialog, null);
        ((TextView) view.findViewById(R.id.profile_name_text)).setText(item.getProfileName());
        if (item.getProfileWifi()) {
            ((TextView) view.findViewById(R.id.profile_wifi_value)).setText(context.getString(R.string.on));
        } else {
            ((TextView) view.findViewById(R.id.profile_wifi_value)).setText(context.getString(R.string.off));
        }
        // Timeouts under 60 are shown with the seconds text, e.g. 30 gives "30" followed by it;
        // values of 60 and above are divided by 60 and shown with the minutes text.
        if (item.getProfileScreenTimeout() < 60) {
            ((TextView) view.findViewById(R.id.profile_screen_timeout_value)).setText(item.getProfileScreenTimeout() + context.getResources().getString(R.string.sec));
        } else {
            ((TextView) view.findViewById(R.id.profile_screen_timeout_value)).setText(item.getProfileScreenTimeout() / 60 + context.getResources().getString(R.string.minutes));
        }
        if (item.getProfileBluetooth()) {
            ((TextView) view.findViewById(R.id.profile_bluetooth_value)).setText(context.getString(R.string.on));
        } else {
            ((TextView) view.findViewById(R.id.profile_bluetooth_value)).setText(context.getString(R.string.off));
        }
        // Divides the stored brightness by 255, multiplies by 100 and casts to int before the
        // percent sign is appended, so the shown number has no fraction.
        int value = (int) (item.getProfileBrightness() / 255 * 100);
        ((TextView) view.findViewById(R.id.profile_brightness_value)).setText(value + "%");
        // Vibration and sound effects are stored as numbers; any nonzero value reads as on.
        if (item.getProfileVibration() != 0) {
            ((TextView) view.findViewById(R.id.profile_vibration_feedback_value)).setText(context.getString(R.string.on));
        } else {
            ((TextView) view.findViewById(R.id.profile_vibration_feedback_value)).setText(context.getString(R.string.off));

        }
        if (item.getProfileSoundEffects() != 0) {
            ((TextView) view.findViewById(R.id.profile_sound_effects_value)).setText(context.getString(R.string.on));
        } else {
            ((TextView) view.findViewById(R.id.profile_sound_effects_value)).setText(context.getString(R.string.off));
        }
        return view;
    }

    /**
     * Writes every profile field into shared preferences first, whatever the list type, then
     * branches on the list type stored in preferences.
     */
    private static void saveSettings(Context context, Item item, final int position) {
        SharedUtils.getSharedPrefs(context).setProfileName(item.getProfileName());
        SharedUtils.getSharedPrefs(context).setProfileWifi(item.getProfileWifi());
        SharedUtils.getSharedPrefs(context).setProfileScreenTimeout(item.getProfileScreenTimeout());
        SharedUtils.getSharedPrefs(context).setProfileBluetooth(item.getProfileBluetooth());
        SharedUtils.getSharedPrefs(context).setProfileBrightness(item.getProfileBrightness());
        SharedUtils.getSharedPrefs(context).setProfileVibration(item.getProfileVibration());
        SharedUtils.getSharedPrefs(context).setProfileSoundEffects(item.getProfileSoundEffects());
        SharedUtils.getSharedPrefs(context).setProfileBrightness(item.getProfileBrightness());
        // Main list: acceptSettings is called only after all fields above are stored. The position
        // and id are then saved as current, and onResume is invoked directly so the list redraws.
        if (SharedUtils.getSharedPrefs(context).getProfileListType() == Constants.PROFILE_LIST_MAIN) {
            SettingsUtils.acceptSettings(context);
            SharedUtils.getSharedPrefs(context).setCurentProfile(position);
            SharedUtils.getSharedPrefs(context).setCurentProfileId(item.getId());
            ((ProfilesListActivity) context).onResume();
        } else if (SharedUtils.getSharedPrefs(context).getProfileListType() == Constants.PROFILE_LIST_BATTERY_LEVEL) {
            // Battery-level slot: only the name, id and position are recorded and the profile is
            // not applied now; onBackPressed then closes the list.
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileProfile(item.getProfileName());
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileProfileId(item.getId());
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileCurentProfile(position);
            ((ProfilesListActivity) context).onBackPressed();
        } else if (SharedUtils.getSharedPrefs(context).getProfileListType() == Constants.PROFILE_LIST_BATTERY_LEVEL_CHARGE) {
            // Same as the battery-level branch, but for the charging slot.
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileProfileCharge(item.getProfileName());
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileProfileChargeId(item.getId());
            SharedUtils.getSharedPrefs(context).setBatteryLevelProfileCurentProfileCharge(position);
            ((ProfilesListActivity) context).onBackPressed();
        } else if (SharedUtils.getSharedPrefs(context).getProfileListType() == Constants.PROFILE_LIST_TIME_PROFILE) {
            // Same again for the time-profile slot; if the stored type matches none of the four,
            // only the profile fields above have been written.
            SharedUtils.getSharedPrefs(context).setTimeProfileProfile(item.getProfileName());
            SharedUtils.getSharedPrefs(context).setTimeProfileProfileId(item.getId());
            SharedUtils.getSharedPrefs(context).setTimeProfileCurentProfile(position);
            ((ProfilesListActivity) context).onBackPressed();
        }
    }
}
