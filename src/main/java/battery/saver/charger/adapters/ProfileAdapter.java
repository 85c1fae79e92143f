/*
 * Binds a fixed seven-row profile editor into a RecyclerView, where each row's position, not its
 * list string, decides what it shows. Position 0 edits the profile name; 1, 3, 5 and 6 toggle
 * Wi-Fi, Bluetooth, vibration and sound effects; 2 and 4 open dialogs for screen timeout and
 * brightness. Rows take their first values from the Item passed to setLists or from the
 * SharedPreferencesFile "New" values, and every edit is written back through SharedPreferencesFile
 * right after a SharedUtils.getSharedPrefs(context) call. The string list only sets the row count
 * and the value passed to the OnClickListener when a row is tapped. Brightness changes also reach
 * the system setting and the hosting Activity's window.
 */
package battery.saver.charger.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.dialogs.BrightnessDialog;
import battery.saver.charger.dialogs.ScreenTimeoutDialog;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {
    private List<String> itemsList;
    private Context context;
    /**
     * Receives the list string of a tapped row; every bind wires the row's tap to it.
     */
    private final OnClickListener onclick;
    private Drawable iconBitmap;
    private int displayWidth;
    /**
     * Read once from the default display when the adapter is built and used to size rows in
     * pixels, so it does not follow a later rotation.
     */
    private final int displayHeight;
    private ApplicationInfo ai;
    /**
     * Profile that supplies the starting name, screen timeout and brightness for rows 0, 2 and 4;
     * its brightness is restored when the brightness dialog is cancelled.
     */
    private Item selectedProfile;

    /**
     * The context must be an Activity if the brightness dialog is used, because that dialog's
     * handlers cast it to Activity to reach the window.
     */
    public ProfileAdapter(final Context context, final OnClickListener onclick) {
        super();
        this.onclick = onclick;
        itemsList = new ArrayList<String>();
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * A null list leaves both the rows and selectedProfile unchanged. selectedProfile must be
     * non-null before binding, because rows 0, 2 and 4 read it. The adapter is not notified
     * here, so the caller must refresh it.
     */
    public void setLists(List<String> itemsList, Item selectedProfile) {
        if (itemsList != null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
            this.selectedProfile = selectedProfile;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ProfileAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.view;
        setStyleApp(view);
        final EditText editTextName = (EditText) view.findViewById(R.id.edit_text_name);
        final TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_name);
        TextView name = (TextView) view.findViewById(R.id.name_profile);
        final TextView value = (TextView) view.findViewById(R.id.value_profile);
        ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.profile_checkBox);
        checkBox.setOnCheckedChangeListener(null); // a reused view's listener is its former row's
        LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);

        // Views are recycled between positions, so every bind first restores the default layout
        // (name, icon and checkbox shown, value and name editor hidden) before the switch hides
        // what its row does not use.
        name.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        value.setVisibility(View.GONE);
        editTextName.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.GONE);
        checkBoxLayout.setVisibility(View.VISIBLE);

        LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
        // The default row height is a tenth of the display height, so a 1920 px display gives 192
        // px; row 0 overrides this below.
        layoutMainImage.getLayoutParams().height = displayHeight / 10;

        final BrightnessDialog subMenuDialog;
        final ScreenTimeoutDialog subMenuTimesOutDialog;

        SharedUtils.getSharedPrefs(context);
        // numberTheme indexes the per-theme icon and color arrays in Constants, so it must be
        // within their length.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        final AlertDialog alertScreenTimeout;
        final AlertDialog alert;

        switch (position) {
            // Row 0 shows only the name editor, filled from selectedProfile, and is made taller at
            // a seventh of the display (1920 / 7 = 274 px).
            case 0:
                name.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                editTextName.setVisibility(View.VISIBLE);
                textInputLayout.setVisibility(View.VISIBLE);
                editTextName.setText(selectedProfile.getProfileName());
                layoutMainImage.getLayoutParams().height = displayHeight / 7;
                break;

            case 1:
                name.setText(context.getResources().getString(R.string.profile_item_text_wifi));
                // Checkbox rows show the pending "New" preference, not selectedProfile.
                checkBox.setChecked(SharedPreferencesFile.getProfileWifiNew());
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_WIFI[numberTheme]));
                break;

            case 2:

                name.setText(context.getResources().getString(R.string.profile_item_text_screen_timeout));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Timeouts under 60 are shown in seconds and longer ones in whole minutes by
                // integer division: 45 shows "45" plus the seconds string, and 150 shows 150 / 60
                // = 2 plus the minutes string.
                if (selectedProfile.getProfileScreenTimeout() < 60) {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout()) + context.getResources().getString(R.string.sec));
                } else {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout() / 60) + context.getResources().getString(R.string.minutes));
                }
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_SCREEN_TIMEOUT[numberTheme]));

                subMenuTimesOutDialog = new ScreenTimeoutDialog();
                // A new dialog is built each time this row is bound, and tapping the value text
                // shows it. OK only redraws the value text from the pending "New" timeout, using
                // the same seconds/minutes rule; it writes no preference itself.
                alertScreenTimeout = new AlertDialog.Builder(context)
                        .setView(subMenuTimesOutDialog.getView(context))
                        .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedUtils.getSharedPrefs(context);
                                if (SharedPreferencesFile.getProfileScreenTimeoutNew() < 60) {
                                    SharedUtils.getSharedPrefs(context);
                                    value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeoutNew()) +
                                            context.getResources().getString(R.string.sec));
                                } else {
                                    SharedUtils.getSharedPrefs(context);
                                    value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeoutNew() / 60) +
                                            context.getResources().getString(R.string.minutes));
                                }
                            }
                        }).create();

                // Cancelling the dialog redraws the text from getProfileScreenTimeout, not from
                // the "New" key, and, like OK, writes nothing.
                alertScreenTimeout.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SharedUtils.getSharedPrefs(context);
                        if (SharedPreferencesFile.getProfileScreenTimeout() < 60) {
                            SharedUtils.getSharedPrefs(context);
                            value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeout()) +
                                    context.getResources().getString(R.string.sec));
                        } else {
                            SharedUtils.getSharedPrefs(context);
                            value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeout() / 60) +
                                    context.getResources().getString(R.string.minutes));
                        }
                    }
                });

                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertScreenTimeout.show();
                    }
                });

                break;

            case 3:
                name.setText(context.getResources().getString(R.string.profile_item_text_bluetooth));
                checkBox.setChecked(SharedPreferencesFile.getProfileBluetoothNew());
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_BLUETOOTH[numberTheme]));
                break;

            case 4:

                name.setText(context.getResources().getString(R.string.profile_item_text_brightness));
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_BRIGHTNESS[numberTheme]));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Brightness is kept on a 0 to 255 scale and shown as a truncated percentage: 128
                // / 255 * 100 = 50.19, shown as "50%".
                value.setText(String.valueOf((int) (((selectedProfile.getProfileBrightness() / 255f)) * 100)) + "%");

                subMenuDialog = new BrightnessDialog();
                // OK applies the pending "New" brightness three ways: to the system
                // SCREEN_BRIGHTNESS setting, to the current window (which needs the context to be
                // an Activity), and to the value text. Writing Settings.System requires the app to
                // be allowed to modify system settings.
                alert = new AlertDialog.Builder(context)
                        .setView(subMenuDialog.getView(context))
                        .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedUtils.getSharedPrefs(context);
                                Settings.System.putInt(context.getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        SharedPreferencesFile.getProfileBrightnessNew().intValue());

                                Window window = ((Activity) context).getWindow();
                                WindowManager.LayoutParams layoutpars = window.getAttributes();
                                SharedUtils.getSharedPrefs(context);
                                // The window takes 0..1, so the 0 to 255 value that went to the
                                // system setting above is divided by 255.
                                layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightnessNew() / (float) 255;
                                window.setAttributes(layoutpars);

                                SharedUtils.getSharedPrefs(context);
                                value.setText(String.valueOf((int) (((SharedPreferencesFile.getProfileBrightnessNew() / 255f)) * 100)) + "%");

                            }
                        }).create();

                // Cancel copies selectedProfile's brightness back into the stored profile
                // brightness, then pushes that value to the system setting and the window and
                // redraws the percentage. This returns both the screen and the row to the
                // profile's value.
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileBrightness(selectedProfile.getProfileBrightness());

                        SharedUtils.getSharedPrefs(context);
                        Settings.System.putInt(context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS,
                                SharedPreferencesFile.getProfileBrightness().intValue());

                        Window window = ((Activity) context).getWindow();
                        WindowManager.LayoutParams layoutpars = window.getAttributes();
                        SharedUtils.getSharedPrefs(context);
                        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / (float) 255;
                        window.setAttributes(layoutpars);

                        value.setText(String.valueOf((int) (((selectedProfile.getProfileBrightness() / 255f)) * 100)) + "%");
                    }
                });

                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.show();
                    }
                });
                break;

            case 5:
                name.setText(context.getResources().getString(R.string.profile_item_text_vibration_feedback));
                checkBox.setChecked(SharedPreferencesFile.getProfileVibrationNew() != 0);
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_VIBRATION[numberTheme]));
                break;

            case 6:
                name.setText(context.getResources().getString(R.string.profile_item_text_sound_effects));
                checkBox.setChecked(SharedPreferencesFile.getProfileSoundEffectsNew() != 0);
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_SOUND[numberTheme]));
                break;
            default:
                break;
        }

        // position is captured when the row is bound, so a tap reports the string at that index
        // from bind time; itemsList must still hold that index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position));
            }
        });

        // The listener is attached after setChecked above, so binding a row does not record a
        // change; a recycled view's previous listener was cleared at the top. Toggles go only to
        // the "New" preference keys, which the rows show; positions without a checkbox fall
        // through every case.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches write the same four keys, true/false for Wi-Fi and Bluetooth and
                // 1/0 for vibration and sound effects.
                if (checkBox.isChecked()) {
                    switch (position) {
                        case 1:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileWifiNew(true);
                            break;
                        case 3:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBluetoothNew(true);
                            break;

                        case 5:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileVibrationNew(1);
                            break;
                        case 6:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileSoundEffectsNew(1);
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileWifiNew(false);
                            break;
                        case 3:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBluetoothNew(false);
                            break;

                        case 5:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileVibrationNew(0);
                            break;

                        case 6:
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileSoundEffectsNew(0);
                            break;
                    }
                }
            }
        });

        // Only a key-down Enter stores the typed name as the pending "New" name and consumes the
        // event. Other keys return false and reach the EditText normally, and typing without
        // pressing Enter stores nothing.
        editTextName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    SharedUtils.getSharedPrefs(context);
                    SharedPreferencesFile.setProfileNameNew(editTextName.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the string list; positions past 6 fall to the default case and
        // get no row-specific content.
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * Holds only the row's root view; child views are looked up again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public ViewHolder(final View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Appends a copy of newElements after the current rows without clearing them or notifying the
     * adapter; newElements must not be null.
     */
    public void setNewElements(final List<String> newElements) {
        itemsList.addAll(new ArrayList<String>(newElements));
    }

    /**
     * Colors the name editor, label and value text and the row background from the current theme
     * index. It runs at the start of every bind, so recycled rows pick up a theme change.
     */
    private void setStyleApp(final View view) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        ((TextView) view.findViewById(R.id.edit_text_name)).setTextColor(context.getResources()
                .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView) view.findViewById(R.id.name_profile)).setTextColor(context.getResources()
                .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView) view.findViewById(R.id.value_profile)).setTextColor(context.getResources()
                .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        view.findViewById(R.id.categories_layout)
                .setBackgroundColor(context.getResources()
                        .getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }


    /**
     * Callback for row taps, given the string at the tapped position.
     */
    public interface OnClickListener {
        void onClick(final String item);
    }
}
