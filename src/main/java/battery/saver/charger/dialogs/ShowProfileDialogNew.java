/*
 * Shows a preview of a profile row and, unless automatic mode is on, lets the user apply it as the
 * current profile. showProfileDialog picks either an Apply/Cancel dialog or a read-only dialog
 * with a single OK button, and both use getView for the content. On Apply, saveSettings stores the
 * profile in shared preferences and applies it. It then pushes the brightness into the current
 * window and finally calls initData on the caller's callback.
 */
package battery.saver.charger.dialogs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.SettingsUtils;
import battery.saver.charger.utils.SharedUtils;

public class ShowProfileDialogNew {

    /**
     * Overwritten by every getView call, so only the latest inflated preview is kept.
     */
    private static View view;

    /**
     * Callback supplied by the caller; its initData runs once at the end of saveSettings, after
     * the profile and window brightness have been applied.
     */
    public interface OnClickedFuckingShit {
        void initData();
    }

    public static void showProfileDialog(final Context context, final ProfileItem item, final int position, final OnClickedFuckingShit clickedFuckingShit) {
        // In manual mode the dialog can apply the profile. In automatic mode it only displays it,
        // and its OK button closes the dialog without saving anything.
        if (!SharedUtils.getSharedPrefs(context).isAutomatic()) {
            AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                    .setView(getView(context, item))
                    .setPositiveButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveSettings(context, item, position, clickedFuckingShit);
                        }
                    })
                    .setCancelable(true)
                    .setNegativeButton(context.getString(R.string.cancel_text), null)
                    .create();
            alert.show();
        } else {
            AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                    .setView(getView(context, item))
                    .setCancelable(true)
                    .setNegativeButton(context.getString(R.string.ok_text), null)
                    .create();
            alert.show();
        }
    }

    /**
     * Fills the same preview layout as the profile list dialog. Wifi, bluetooth, and nonzero
     * vibration or sound values show as on/off. The timeout shows in seconds below 60 and in
     * minutes from 60 up. Brightness is divided by 255, multiplied by 100 and cast to int, with a
     * percent sign.
     */
    private static View getView(Context context, ProfileItem item) {
        view = View.inflate(context, R.layout.show_profile_dialog, null);
        ((TextView) view.findViewById(R.id.profile_name_text)).setText(item.getProfileName());
        if (item.getProfileWifi()) {
            ((TextView) view.findViewById(R.id.profile_wifi_value)).setText(context.getString(R.string.on));
        } else {
            ((TextView) view.findViewById(R.id.profile_wifi_value)).setText(context.getString(R.string.off));
        }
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
        int value = (int) (item.getProfileBrightness() / 255 * 100);
        ((TextView) view.findViewById(R.id.profile_brightness_value)).setText(value + "%");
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
     * Stores every profile field, applies them through acceptSettings, and records the position
     * and id as the current profile with no list-type check.
     */
    private static void saveSettings(Context context, ProfileItem item, final int position, final OnClickedFuckingShit clickedFuckingShit) {
        SharedUtils.getSharedPrefs(context).setProfileName(item.getProfileName());
        SharedUtils.getSharedPrefs(context).setProfileWifi(item.getProfileWifi());
        SharedUtils.getSharedPrefs(context).setProfileScreenTimeout(item.getProfileScreenTimeout());
        SharedUtils.getSharedPrefs(context).setProfileBluetooth(item.getProfileBluetooth());
        SharedUtils.getSharedPrefs(context).setProfileBrightness(item.getProfileBrightness());
        SharedUtils.getSharedPrefs(context).setProfileVibration(item.getProfileVibration());
        SharedUtils.getSharedPrefs(context).setProfileSoundEffects(item.getProfileSoundEffects());
        SharedUtils.getSharedPrefs(context).setProfileBrightness(item.getProfileBrightness());
        SettingsUtils.acceptSettings(context);
        SharedUtils.getSharedPrefs(context).setCurentProfile(position);
        SharedUtils.getSharedPrefs(context).setCurentProfileId(item.getId());
        try {
            ContentResolver cResolver = context.getContentResolver();
            // Reads the system brightness, falling back to the profile's brightness only if the
            // setting is missing. It then maps the value from 0..255 to the window's 0..1 scale,
            // e.g. 128 becomes about 0.502.
            int brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, item.getProfileBrightness().intValue());
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            layoutpars.screenBrightness = brightness / (float) 255;
            window.setAttributes(layoutpars);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        clickedFuckingShit.initData();
    }
}
