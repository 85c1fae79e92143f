/*
 * Fills a RecyclerView with a fixed, position-keyed list of rows for building a power profile. Row
 * 0 takes the profile name, row 1 the automatic trigger (battery level or time schedule), and rows
 * 2 to 7 the Wi-Fi, screen timeout, Bluetooth, brightness, vibration and sound settings. Each bind
 * resets a reused holder to a default look, then shows the views its position needs and wires
 * their listeners. Wi-Fi, Bluetooth, vibration and sound toggles write both the ProfileItem given
 * to setLists and a staged "New" value in SharedPreferencesFile, and the timeout and brightness
 * dialogs copy a staged value into the ProfileItem on OK. The name, trigger type and battery level
 * go to preferences only, and the schedule times are read from them. Every SharedPreferencesFile
 * access here comes right after SharedUtils.getSharedPrefs(context).
 */
package battery.saver.charger.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.dialogs.BrightnessDialog;
import battery.saver.charger.dialogs.ScreenTimeoutDialog;
import battery.saver.charger.dialogs.TimeProfileDialogNew;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour depends on the adapter position, not on the item string, so the list is expected to be
 * in the order the switch in onBindViewHolder assumes. Positions above 7 get only the default row
 * look.
 */
public class CreateNewProfileAdapterNew extends RecyclerView.Adapter<CreateNewProfileAdapterNew.ViewHolder> {

    /**
     * Receives the item string of the row the user taps; set once and never replaced.
     */
    private final OnClickListener onclick;
    /**
     * The adapter's own list. setLists and setNewElements copy entries into it rather than keeping
     * the caller's list, so later changes to the caller's list don't reach it.
     */
    private List<String> itemsList;
    /**
     * The profile being edited. Rows 2 to 7 read it during bind and write it from their toggles
     * and dialogs, so it must be non-null before those rows bind.
     */
    private ProfileItem selectedProfile;
    private Context context;
    /**
     * Screen height in pixels, read once in the constructor. Each row section is sized from it, so
     * a later rotation or resize is not reflected.
     */
    private final int displayHeight;
    private int displayWidth;
    /**
     * The percentage label, the seek bar and its current value are held in fields because the seek
     * bar listener updates them. Only row 1's bind assigns them.
     */
    private TextView txtPerc;
    private SeekBar batteryLevelBar;
    private int batteryLevel;
    private Drawable iconBitmap;
    private ApplicationInfo appInfo;

    /**
     * Reads the default display's size through the WindowManager service. Display.getWidth and
     * getHeight give the size in pixels at this moment.
     */
    public CreateNewProfileAdapterNew(Context context, OnClickListener onclick) {
        this.onclick = onclick;
        this.itemsList = new ArrayList<>();
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * Replaces the rows and the profile together. A null list leaves both the old rows and the old
     * profile in place. It does not notify the RecyclerView, so the caller has to trigger a
     * refresh.
     */
    public void setLists(List<String> itemsList, ProfileItem selectedProfile) {
        if (itemsList != null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
            this.selectedProfile = selectedProfile;
        }
    }


    /**
     * Callback for row taps. The argument is the list entry at the tapped position.
     */
    public interface OnClickListener {
        void onClick(String item);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the view itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        View view = holder.view;
        // Applies the theme colours first, so the per-position code below only has to deal with
        // visibility, text and icons.
        setStyleApp(view);
        final EditText editTextName = (EditText) view.findViewById(R.id.edit_text_name);
        final TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_name);
        final TextView name = (TextView) view.findViewById(R.id.name_profile);
        final TextView value = (TextView) view.findViewById(R.id.value_profile);
        final ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.profile_checkBox);
        checkBox.setOnCheckedChangeListener(null); // a reused holder's listener is its former row's
        final LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
        // Default state: the name, icon and checkbox are shown, while the value label and the name
        // field are hidden. Case 0 and the value rows then override this for their own position.
        name.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        value.setVisibility(View.GONE);
        editTextName.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.GONE);
        checkBoxLayout.setVisibility(View.VISIBLE);

        final LinearLayout layoutMainImage = (LinearLayout) view
                .findViewById(R.id.categories_layout);
        // Each section is a tenth of the screen height, for example 1920 / 10 = 192 px. This is
        // re-applied on every bind because case 0 enlarges the main section.
        layoutMainImage.getLayoutParams().height = displayHeight / 10;

        final LinearLayout percentLayout = (LinearLayout) view
                .findViewById(R.id.percent_layout);
        percentLayout.getLayoutParams().height = displayHeight / 10;
        percentLayout.setVisibility(View.GONE);

        final LinearLayout timeFromLayout = (LinearLayout) view
                .findViewById(R.id.time_from_layout);
        timeFromLayout.getLayoutParams().height = displayHeight / 10;
        timeFromLayout.setVisibility(View.GONE);
        final TextView timeFromValue = (TextView) view
                .findViewById(R.id.time_from_value);
        final TextView timeToValue = (TextView) view
                .findViewById(R.id.time_to_value);

        final LinearLayout spinnerLayout = (LinearLayout) view
                .findViewById(R.id.spinner_layout);
        spinnerLayout.getLayoutParams().height = displayHeight / 10;
        spinnerLayout.setVisibility(View.GONE);

        ImageView iconImageSpinnerVoid = (ImageView) view
                .findViewById(R.id.icon_spinner_void);
        iconImageSpinnerVoid.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.void_img));

        //type of spinner
        SharedUtils.getSharedPrefs(context);
        // The theme index selects an entry from each of the parallel colour and icon arrays in
        // Constants, so it must be a valid index for all of them.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Every row's layout contains this spinner and it is configured on every bind, but
        // spinnerLayout stays hidden except on row 1 when the auto checkbox is ticked.
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

        // The array order gives the stored trigger type: index 0 is battery level and index 1 is
        // the time schedule.
        String[] data = new String[]{
                context.getString(R.string.battery_charge_level),
                context.getString(R.string.time_schedule)};

        /*** Create an adapter for the spinner list ***/
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, data);

        /** Setting dropdown layout style to list view with radio button **/
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        /** Setting the adapter on spinner **/
        spinner.setAdapter(adapter);

        //get flag of spinner type
        SharedUtils.getSharedPrefs(context);
        // A stored type of -1 means automatic switching is off. Any other value is used directly
        // as the spinner index, so it must be 0 or 1.
        if (SharedPreferencesFile.getProfileCustomType() > -1) {
            SharedUtils.getSharedPrefs(context);
            spinner.setSelection(SharedPreferencesFile.getProfileCustomType());
        } else {
            spinner.setSelection(0);
        }

        // Android also calls onItemSelected for the initial selection once the spinner is laid
        // out, so the matching section below the spinner appears without a user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The spinner's displayed item is child 0 of the AdapterView, and it is recoloured on
            // each selection to match the theme. Position 0 shows the battery level section and
            // position 1 shows the time section, and the choice is saved as the trigger type.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(context
                        .getResources().getColor(
                                Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
                switch (position) {
                    case 0:
                        percentLayout.setVisibility(View.VISIBLE);
                        timeFromLayout.setVisibility(View.GONE);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileCustomType(0);

                        break;
                    case 1:
                        percentLayout.setVisibility(View.GONE);
                        timeFromLayout.setVisibility(View.VISIBLE);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileCustomType(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Per-row setup. Each case sets the row's text, icon and checkbox or value, and any dialog
        // the row opens.
        switch (position) {
            case 0: { //custom
                name.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                editTextName.setVisibility(View.VISIBLE);
                textInputLayout.setVisibility(View.VISIBLE);
                // The name row is taller, for example 1920 / 7 = 274 px, because it shows the text
                // input in place of the name, icon and checkbox.
                layoutMainImage.getLayoutParams().height = displayHeight / 7;
            }
            break;
            case 1: { //auto
                name.setText((context.getString(R.string.set_automatic)));
                SharedUtils.getSharedPrefs(context);
                // The checkbox mirrors whether a trigger type is stored: ticked for 0 or 1,
                // unticked for -1. The checkbox listener is attached only later, so this
                // setChecked call writes nothing back.
                if (SharedPreferencesFile.getProfileCustomType() > -1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // The spinner section is shown only while automatic switching is on. The spinner
                // callback then chooses between the percent and time sections.
                if (checkBox.isChecked()) {
                    spinnerLayout.setVisibility(View.VISIBLE);
                } else {
                    spinnerLayout.setVisibility(View.GONE);
                }

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_AUTO[numberTheme]));
                SharedUtils.getSharedPrefs(context);
                // The value from getTimeProfileMinuteFrom becomes the part before the colon and
                // getTimeProfileSecondFrom the part after it. The "To" pair is handled the same
                // way.
                String hourFrom = String.valueOf(SharedPreferencesFile
                        .getTimeProfileMinuteFrom());
                SharedUtils.getSharedPrefs(context);
                String minuteFrom = String.valueOf(SharedPreferencesFile
                        .getTimeProfileSecondFrom());
                SharedUtils.getSharedPrefs(context);
                String hourTo = String.valueOf(SharedPreferencesFile
                        .getTimeProfileMinuteTo());
                SharedUtils.getSharedPrefs(context);
                String minuteTo = String.valueOf(SharedPreferencesFile
                        .getTimeProfileSecondTo());
                SharedUtils.getSharedPrefs(context);
                // Integer division by 10 gives 0 for values 0 to 9, so those values get a leading
                // zero. For example, 9 and 5 are shown as "09:05", while 14 and 30 stay "14:30".
                if (SharedPreferencesFile.getTimeProfileMinuteFrom() / 10 < 1) {
                    SharedUtils.getSharedPrefs(context);
                    hourFrom = "0"
                            + String.valueOf(SharedPreferencesFile
                            .getTimeProfileMinuteFrom());
                }
                SharedUtils.getSharedPrefs(context);
                if (SharedPreferencesFile.getTimeProfileSecondFrom() / 10 < 1) {
                    SharedUtils.getSharedPrefs(context);
                    minuteFrom = "0"
                            + String.valueOf(SharedPreferencesFile
                            .getTimeProfileSecondFrom());
                }

                SharedUtils.getSharedPrefs(context);
                if (SharedPreferencesFile.getTimeProfileMinuteTo() / 10 < 1) {
                    SharedUtils.getSharedPrefs(context);
                    hourTo = "0"
                            + String.valueOf(SharedPreferencesFile
                            .getTimeProfileMinuteTo());
                }

                SharedUtils.getSharedPrefs(context);
                if (SharedPreferencesFile.getTimeProfileSecondTo() / 10 < 1) {
                    SharedUtils.getSharedPrefs(context);
                    minuteTo = "0"
                            + String.valueOf(SharedPreferencesFile
                            .getTimeProfileSecondTo());
                }

                // The start time label is built from the padded parts. Tapping it opens the shared
                // time dialog for the start boundary.
                String timeText = hourFrom + ":" + minuteFrom;
                timeFromValue.setText(timeText);

                timeFromValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument picks the boundary: the start time here, the end
                        // time below.
                        TimeProfileDialogNew.showNumbersDialog(
                                Constants.TIME_CREATE, Constants.TIME_FROM, context);
                    }
                });

                // The end time is formatted and wired the same way, with TIME_TO as the boundary.
                timeText = hourTo + ":" + minuteTo;
                timeToValue.setText(timeText);

                timeToValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimeProfileDialogNew.showNumbersDialog(
                                Constants.TIME_CREATE, Constants.TIME_TO, context);
                    }
                });
                // These lookups overwrite the fields on every bind of row 1, so the fields always
                // point at the most recently bound views.
                batteryLevelBar = (SeekBar) view
                        .findViewById(R.id.brightbar);
                txtPerc = (TextView) view
                        .findViewById(R.id.txtPercentage);

                // The seek bar here holds a battery percentage, 0 to 100.
                batteryLevelBar.setMax(100);
                // Arrow keys move the bar one percent at a time.
                batteryLevelBar.setKeyProgressIncrement(1);

                SharedUtils.getSharedPrefs(context);
                // The stored level is shown both on the bar and in the label. For example, 30 sets
                // the bar to 30 and the label to "30%".
                batteryLevel = SharedPreferencesFile.getBatteryLevelProfileLvl();
                batteryLevelBar.setProgress(batteryLevel);

                txtPerc.setText(batteryLevel + "%");

                // The listener only tracks the level in memory while the bar moves and writes it
                // to preferences once, when the touch ends.
                batteryLevelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        SharedUtils.getSharedPrefs(context);
                        // Saves only when the drag ends. onProgressChanged keeps batteryLevel
                        // current, so the last value is stored.
                        SharedPreferencesFile.setBatteryLevelProfileLvl(batteryLevel);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // This runs for every change, including keyboard changes and setProgress
                        // calls. Only a finished touch saves the value.
                        batteryLevel = progress;
                        txtPerc.setText(batteryLevel + "%");
                    }
                });
            }
            break;
            case 2: { //Wifi
                name.setText(context.getResources().getString(R.string.profile_item_text_wifi));
                // The checkbox shows the profile's current Wi-Fi flag. The icon is the theme's
                // Wi-Fi-off image whether or not the box is ticked.
                checkBox.setChecked(selectedProfile.getProfileWifi());
                iconImage.setImageDrawable(context.getResources().
                        getDrawable(Constants.ICON_WIFI_OFF[numberTheme]));
            }
            break;
            case 3: { //Screen timeout
                name.setText(context.getResources().getString(R.string.profile_item_text_screen_timeout));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Values under 60 are shown in seconds and larger values in whole minutes. For
                // example, 30 gives "30" plus the seconds text, 300 gives "5" plus the minutes
                // text, and 90 is cut down to "1".
                if (selectedProfile.getProfileScreenTimeout() < 60) {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout()) +
                            context.getResources().getString(R.string.sec));
                } else {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout() / 60) +
                            context.getResources().getString(R.string.minutes));
                }
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_SCREEN_TIMEOUT[numberTheme]));

                // A new dialog is built on every bind. Its content view comes from
                // ScreenTimeoutDialog, and tapping the value label shows it.
                ScreenTimeoutDialog screenTimeoutDialog = new ScreenTimeoutDialog();
                final android.app.AlertDialog alertScreenTimeout =
                        new android.app.AlertDialog.Builder(
                                context)
                                .setView(
                                        screenTimeoutDialog
                                                .getView(context))
                                .setPositiveButton(
                                        context.getString(R.string.ok_text),
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    android.content.DialogInterface dialog,
                                                    int which) {
                                                // OK reads the staged timeout from preferences,
                                                // formats it with the same seconds or minutes rule,
                                                // and copies it into the profile. OK does not run
                                                // the cancel listener.
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                if (SharedPreferencesFile.getProfileScreenTimeoutNew()
                                                        < 60) {
                                                    SharedUtils
                                                            .getSharedPrefs(context);
                                                    value.setText(String
                                                            .valueOf(SharedPreferencesFile
                                                                    .getProfileScreenTimeoutNew())
                                                            + context
                                                            .getResources()
                                                            .getString(
                                                                    R.string.sec));
                                                } else {
                                                    SharedUtils
                                                            .getSharedPrefs(context);
                                                    value.setText(String
                                                            .valueOf(SharedPreferencesFile
                                                                    .getProfileScreenTimeoutNew()
                                                                    / 60)
                                                            + context
                                                            .getResources()
                                                            .getString(
                                                                    R.string.minutes));
                                                }
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                // The profile is updated only here, after the label,
                                                // so a dismissal without OK leaves the profile
                                                // unchanged.
                                                selectedProfile
                                                        .setProfileScreenTimeout(SharedPreferencesFile
                                                                .getProfileScreenTimeoutNew());

                                            }
                                        }).create();

                alertScreenTimeout
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                SharedUtils.getSharedPrefs(context);
                                // Cancel puts the profile's timeout back as the staged value and
                                // redisplays it, not the value picked in the dialog.
                                SharedPreferencesFile.setProfileScreenTimeoutNew(selectedProfile.getProfileScreenTimeout());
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
                        });

                // The value label is the only way to open this row's dialog.
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertScreenTimeout.show();
                    }
                });
            }
            break;
            case 4: { //Bluetooth
                name.setText(context.getResources().getString(R.string.profile_item_text_bluetooth));
                checkBox.setChecked(selectedProfile.getProfileBluetooth());
                iconImage.setImageDrawable(context.getResources().
                        getDrawable(Constants.ICON_BLUETOOTH_OFF[numberTheme]));
            }
            break;
            case 5: { //Brightness
                name.setText(context.getResources().getString(R.string.profile_item_text_brightness));
                iconImage.setImageDrawable(context.getResources()
                        .getDrawable(Constants.ICON_BRIGHTNESS_OFF[numberTheme]));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Brightness is stored on a 0 to 255 scale and shown as a truncated percentage.
                // For example, 128 / 255 * 100 = 50.19 gives "50%", and 255 gives "100%".
                value.setText(String
                        .valueOf((int) (selectedProfile.getProfileBrightness()
                                / (float) 255 * 100))
                        + "%");
                // The brightness dialog is built per bind, like the timeout dialog. OK applies and
                // keeps the staged value, and cancel restores the active one.
                BrightnessDialog brightnessDialog = new BrightnessDialog();
                final AlertDialog alert =
                        new AlertDialog.Builder(
                                context)
                                .setView(
                                        brightnessDialog
                                                .getView(context))
                                .setPositiveButton(
                                        context.getString(R.string.ok_text),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                // OK applies the staged brightness in two places:
                                                // the system-wide setting and the current window.
                                                // The staged value is a boxed number, so intValue
                                                // and the float division work on it directly.
                                                ContentResolver cResolver = context.getContentResolver();
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                // Settings.System.putInt needs permission to write
                                                // system settings. Without it the platform throws a
                                                // SecurityException from inside this click handler.
                                                Settings.System
                                                        .putInt(cResolver,
                                                                Settings.System.SCREEN_BRIGHTNESS,
                                                                SharedPreferencesFile
                                                                        .getProfileBrightnessNew().intValue());

                                                // Apply the changes
                                                Window mywindow = ((Activity) context)
                                                        .getWindow();
                                                // The context must be an Activity, or this cast
                                                // fails. Changing the window's own brightness makes
                                                // the new level show at once in this screen.
                                                android.view.WindowManager.LayoutParams lp = mywindow
                                                        .getAttributes();
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                // The window brightness is a 0 to 1 fraction, so the
                                                // 0 to 255 value is divided by 255f. For example,
                                                // 128 gives about 0.502.
                                                lp.screenBrightness = SharedPreferencesFile
                                                        .getProfileBrightnessNew() / 255f;
                                                mywindow.setAttributes(lp);
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                value.setText(String
                                                        .valueOf((int) (SharedPreferencesFile
                                                                .getProfileBrightnessNew()
                                                                / (float) 255 * 100))
                                                        + "%");
                                                SharedUtils
                                                        .getSharedPrefs(context);
                                                // The staged value becomes the profile's brightness
                                                // only when OK is pressed.
                                                selectedProfile.setProfileBrightness(SharedPreferencesFile.getProfileBrightnessNew());
                                            }
                                        }).create();

                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        SharedUtils
                                .getSharedPrefs(context);
                        // Cancel puts the profile's brightness back as the staged value and returns
                        // the system setting and the window to the active brightness, undoing any
                        // preview.
                        SharedPreferencesFile.setProfileBrightnessNew(selectedProfile
                                .getProfileBrightness());
                        ContentResolver cResolver = context.getContentResolver();
                        SharedUtils
                                .getSharedPrefs(context);
                        Settings.System
                                .putInt(cResolver,
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        SharedPreferencesFile.getProfileBrightness().intValue());

                        // Apply the changes
                        Window mywindow = ((Activity) context)
                                .getWindow();
                        android.view.WindowManager.LayoutParams lp = mywindow
                                .getAttributes();
                        SharedUtils
                                .getSharedPrefs(context);
                        lp.screenBrightness = SharedPreferencesFile
                                .getProfileBrightness() / 255f;
                        mywindow.setAttributes(lp);
                        // The label is restored from the profile, using the same percentage rule
                        // as in the bind.
                        value.setText(String.valueOf((int) (selectedProfile.getProfileBrightness() / (float) 255 * 100)) + "%");
                    }
                });
                // Tapping the value label shows this row's brightness dialog.
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        alert.show();
                    }
                });
            }
            break;
            case 6: { //Vibration
                name.setText(context.getResources().getString(R.string.profile_item_text_vibration_feedback));
                // Vibration is stored as an int, and any non-zero value shows as ticked.
                checkBox.setChecked((selectedProfile.getProfileVibration() != 0) ? true : false);
                iconImage.setImageDrawable(context.getResources().
                        getDrawable(Constants.ICON_VIBRATION_OFF[numberTheme]));
            }
            break;
            case 7: { //Sound
                name.setText(context.getResources().getString(R.string.profile_item_text_sound_effects));
                checkBox.setChecked((selectedProfile.getProfileSoundEffects() != 0) ? true : false);
                iconImage.setImageDrawable(context.getResources().
                        getDrawable(Constants.ICON_SOUND_OFF[numberTheme]));
            }
            break;
        }

        // The click handler uses the position captured at bind time, so the reported item is the
        // one at that index of itemsList when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position));
            }
        });

        // The name is saved only when Enter is pressed down. Returning true consumes that key, so
        // no newline is added, and text typed without pressing Enter is not stored.
        editTextName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // If the event is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    SharedUtils.getSharedPrefs(context);
                    // The name is staged in preferences; this adapter does not write it to the
                    // ProfileItem.
                    SharedPreferencesFile.setProfileNameNew(editTextName.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The switch keys on the bind-time position. Rows 0, 3 and 5 hide their checkbox, so they
        // have no case.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    switch (position) {
                        case 1: { //auto flag
                            // Ticking the box defaults the trigger type to 0 (battery level) and
                            // shows the spinner. Unticking it hides all three sections and stores
                            // -1, the value that bind reads as off.
                            if (b) {
                                spinnerLayout.setVisibility(View.VISIBLE);
                                SharedUtils.getSharedPrefs(context);
                                SharedPreferencesFile.setProfileCustomType(0);
                            } else {
                                spinnerLayout.setVisibility(View.GONE);
                                timeFromLayout.setVisibility(View.GONE);
                                percentLayout.setVisibility(View.GONE);
                                SharedUtils.getSharedPrefs(context);
                                SharedPreferencesFile.setProfileCustomType(-1);
                            }
                        }
                        break;
                        case 2: { //Wifi
                            // Each toggle updates the in-memory profile and the matching staged
                            // preference, in that order, so the two stay in step.
                            selectedProfile.setProfileWifi(b);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileWifiNew(b);
                        }
                        break;
                        case 4: { //Bluetooth
                            selectedProfile.setProfileBluetooth(b);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileBluetoothNew(b);
                        }
                        break;
                        case 6: { //Vibration
                            // Vibration and sound are kept as 1 for on and 0 for off, matching the
                            // non-zero test used when the row is bound.
                            selectedProfile.setProfileVibration(b ? 1 : 0);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileVibrationNew(b ? 1 : 0);
                        }
                        break;
                        case 7: { //Sound
                            selectedProfile.setProfileSoundEffects(b ? 1 : 0);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileSoundEffectsNew(b ? 1 : 0);
                        }
                        break;
                    }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the adapter position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        // This returns the number of entries copied in by setLists and setNewElements, and 0 when
        // the list is empty.
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * Appends a copy of the given elements to the current rows without clearing them or notifying
     * the RecyclerView. A null argument throws when the copy is made.
     */
    public void setNewElements(List<String> newElements) {
        this.itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * The holder keeps only the root view, so child lookups happen again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Recolours the text and section backgrounds of a row from the theme index stored in
     * preferences. It runs at the start of every bind, so a theme change shows up as rows are
     * rebound.
     */
    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(context);
        // The same index is used for every colour array below, so each array needs an entry for
        // every theme number.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        ((TextView) view.findViewById(R.id.edit_text_name))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.name_profile))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.value_profile))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        view.findViewById(R.id.categories_layout)
                .setBackgroundColor(
                        context.getResources().getColor(
                                Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.spinner_layout)
                .setBackgroundColor(
                        context.getResources().getColor(
                                Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.percent_layout)
                .setBackgroundColor(
                        context.getResources().getColor(
                                Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.time_from_layout)
                .setBackgroundColor(
                        context.getResources().getColor(
                                Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        ((TextView) view.findViewById(R.id.time_from_text))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView) view.findViewById(R.id.time_to_text))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((CardView) view.findViewById(R.id.cardview_time_from))
                .setCardBackgroundColor(context.getResources().getColor(
                        Constants.COLOR_TIME_BACKGROUND[numberTheme]));
        ((CardView) view.findViewById(R.id.cardview_time_to))
                .setCardBackgroundColor(context.getResources().getColor(
                        Constants.COLOR_TIME_BACKGROUND[numberTheme]));
        ((TextView) view.findViewById(R.id.time_from_value))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_TEXT_TIME[numberTheme]));
        ((TextView) view.findViewById(R.id.time_to_value))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_TEXT_TIME[numberTheme]));
        ((TextView)view.findViewById(R.id.txtPercentage))
                .setTextColor(context.getResources().getColor(
                        Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
    }
}
