/*
 * Binds the rows of a profile editor, where each row's role comes from its position rather than
 * its label: 0 is an editable name, 1 is automatic activation with a battery-level or time-window
 * trigger, then wifi, screen timeout, bluetooth, brightness, vibration and sound effects. Every
 * row reads and writes two stores: the ProfileItem given to setLists, and values in
 * SharedPreferencesFile, which the code opens with SharedUtils.getSharedPrefs(context) before
 * using them. Checkbox rows update the profile and a matching "New" preference together. The
 * timeout and brightness rows stage a "New" value that OK copies into the profile and cancel
 * resets. setLists must supply a non-null profile before rows bind, because binding dereferences
 * it.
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

public class ProfileAdapterNew extends RecyclerView.Adapter<ProfileAdapterNew.ViewHolder> {

    /**
     * Row labels; only their count (getItemCount) and the string handed to the click listener
     * depend on this list, while row content depends on position alone.
     */
    private List<String> itemsList;
    /**
     * Set only when row 1 binds, and replaced each time it binds again, so they point at the most
     * recently bound automatic-activation row.
     */
    private SeekBar batteryLevelBar;
    private TextView txtPerc;
    /**
     * Current seek bar value: onProgressChanged updates it, and onStopTrackingTouch saves it.
     */
    private int batteryLevel;
    private ApplicationInfo ai;
    private Context context;
    private ProfileItem selectedProfile;
    private Drawable iconBitmap;
    private int displayWidth;
    /**
     * Row heights are integer fractions of this value, read once in the constructor.
     */
    private final int displayHeight;

    private final OnClickListener onclick;

    /**
     * The display size is taken once here, so later rotation or resizing does not change the row
     * heights computed from it.
     */
    public ProfileAdapterNew(Context context, OnClickListener onClickListener) {
        this.onclick = onClickListener;
        itemsList = new ArrayList<>();
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        this.displayWidth = display.getWidth();
        this.displayHeight = display.getHeight();
    }

    /**
     * A null list is ignored and leaves both the old rows and the old profile in place. Otherwise
     * the rows are replaced rather than appended. No notify call is made here, so the caller must
     * refresh the view.
     */
    public void setLists(List<String> list, ProfileItem profileItem) {
        if (list != null) {
            this.itemsList.clear();
            this.itemsList.addAll(list);
            this.selectedProfile = profileItem;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position shares one layout; onBindViewHolder shows or hides the parts each role
        // needs.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final View view = holder.view;
        // Applies the current theme colors first, so a recycled row never keeps the colors it had
        // under an earlier theme.
        setStyleApp(view);

        final EditText editTextName = (EditText) view.findViewById(R.id.edit_text_name);
        final TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_name);
        final TextView name = (TextView) view.findViewById(R.id.name_profile);
        final TextView value = (TextView) view.findViewById(R.id.value_profile);
        final ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.profile_checkBox);
        checkBox.setOnCheckedChangeListener(null); // a reused holder's listener is its former row's
        final LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);

        // Default state for a checkbox row; the position switch below then hides or reveals parts
        // for the other roles.
        name.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        value.setVisibility(View.GONE);
        editTextName.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.GONE);
        checkBoxLayout.setVisibility(View.VISIBLE);
        final LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
        // Integer division: on a 1920-pixel-high display each row is 192 pixels tall.
        layoutMainImage.getLayoutParams().height = displayHeight / 10;

        // battery % CardView -> SeekBar
        final LinearLayout percentLayout = (LinearLayout) view.findViewById(R.id.percent_layout);
        percentLayout.getLayoutParams().height = displayHeight / 10;
        // The battery-level and time panels start hidden; only the spinner listener or the row-1
        // checkbox changes them afterwards.
        percentLayout.setVisibility(View.GONE);

        // Time from - to CardViews
        final LinearLayout timeFromLayout = (LinearLayout) view.findViewById(R.id.time_from_layout);
        timeFromLayout.getLayoutParams().height = displayHeight / 10;
        timeFromLayout.setVisibility(View.GONE);
        TextView timeFromValue = (TextView) view.findViewById(R.id.time_from_value);
        TextView timeToValue = (TextView) view.findViewById(R.id.time_to_value);

        // get number theme from shared preferences
        SharedUtils.getSharedPrefs(context);
        // Index into the Constants color and icon arrays; each array must have an entry for every
        // theme number that can be stored.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Spinner with custom profile types
        final LinearLayout spinnerLayout = (LinearLayout) view.findViewById(R.id.spinner_layout);
        spinnerLayout.getLayoutParams().height = displayHeight / 10;
        spinnerLayout.setVisibility(View.GONE);
        ImageView iconImageSpinnerVoid = (ImageView) view.findViewById(R.id.icon_spinner_void); // void view
        iconImageSpinnerVoid.setImageDrawable(context.getResources().getDrawable(R.drawable.void_img));
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

        // Spinner Drop down elements
        final String[] data = {context.getString(R.string.battery_charge_level), context.getString(R.string.time_schedule)};
        // Entry order matters: index 0 is the battery-level trigger and index 1 is the time
        // window, and that index is the value stored as the profile custom type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // set selected item in Spinner
        SharedUtils.getSharedPrefs(context);
        // A stored custom type of -1 means automatic activation is off, so the spinner falls back
        // to its first entry; 0 or 1 selects the matching entry.
        if (SharedPreferencesFile.getProfileCustomType() > -1) {
            SharedUtils.getSharedPrefs(context);
            spinner.setSelection(SharedPreferencesFile.getProfileCustomType());
        } else {
            spinner.setSelection(0);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's first child is the view showing the chosen entry, recolored here
                // so it follows the theme.
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
                // Showing one trigger panel hides the other, and the chosen index is saved as the
                // custom type, so the row opens on the same choice next time.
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

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each position has a fixed role; positions past 7 keep only the defaults set above.
        switch (position) {

            case 0:
                //name Profile
                name.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                editTextName.setVisibility(View.VISIBLE);
                textInputLayout.setVisibility(View.VISIBLE);
                // Throws if setLists has not supplied a profile.
                editTextName.setText(selectedProfile.getProfileName());
                // The name row is taller than the others: 1920 / 7 = 274 pixels against 192.
                layoutMainImage.getLayoutParams().height = displayHeight / 7;
                break;

            case 1:
                //auto set time profile
                name.setText(context.getString(R.string.set_automatic));

                SharedUtils.getSharedPrefs(context);
                // The checkbox listener was cleared earlier and is only attached after this
                // switch, so setting the state here writes nothing back to preferences.
                if (SharedPreferencesFile.getProfileCustomType() > -1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (checkBox.isChecked()) {
                    spinnerLayout.setVisibility(View.VISIBLE);
                } else {
                    spinnerLayout.setVisibility(View.GONE);
                }

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_AUTO[numberTheme]));

                SharedUtils.getSharedPrefs(context);
                // The value from getTimeProfileMinuteFrom is shown as the hour part and the value
                // from getTimeProfileSecondFrom as the minute part, and likewise for the end time.
                String hourFrom = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
                SharedUtils.getSharedPrefs(context);
                String minuteFrom = String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
                SharedUtils.getSharedPrefs(context);
                String hourTo = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
                SharedUtils.getSharedPrefs(context);
                String minuteTo = String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());

                // pad single digits with a leading zero
                SharedUtils.getSharedPrefs(context);
                // Dividing by 10 gives 0 for values 0 to 9, so those get a leading zero: a stored
                // 7 and 5 are shown as "07:05".
                if ((SharedPreferencesFile.getTimeProfileMinuteFrom() / 10) < 1) {
                    SharedUtils.getSharedPrefs(context);
                    hourFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
                }
                SharedUtils.getSharedPrefs(context);
                if ((SharedPreferencesFile.getTimeProfileSecondFrom() / 10) < 1) {
                    SharedUtils.getSharedPrefs(context);
                    minuteFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
                }
                SharedUtils.getSharedPrefs(context);
                if ((SharedPreferencesFile.getTimeProfileMinuteTo() / 10) < 1) {
                    SharedUtils.getSharedPrefs(context);
                    hourTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
                }
                SharedUtils.getSharedPrefs(context);
                if ((SharedPreferencesFile.getTimeProfileSecondTo() / 10) < 1) {
                    SharedUtils.getSharedPrefs(context);
                    minuteTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
                }

                // Time selection CardView for Automatic profile
                String timeText = hourFrom + ":" + minuteFrom;

                // CardView time from elements
                timeFromValue.setText(timeText);
                timeFromValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second argument is the start time here and the end time below; the
                        // dialog uses it to tell the two apart.
                        TimeProfileDialogNew.showNumbersDialog(Constants.TIME_EDIT, Constants.TIME_FROM, context);
                    }
                });

                // CardView time to elements
                timeText = hourTo + ":" + minuteTo;

                // Like the start label, this text is set only when the row binds, so it shows the
                // stored values as they were at that moment.
                timeToValue.setText(timeText);
                timeToValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same dialog as the start time, with TIME_TO marking the end of the
                        // window.
                        TimeProfileDialogNew.showNumbersDialog(Constants.TIME_EDIT, Constants.TIME_TO, context);
                    }
                });

                // SeekBar battery % element
                batteryLevelBar = (SeekBar) view.findViewById(R.id.brightbar);	// initiate the battery level bar
                txtPerc = (TextView) view.findViewById(R.id.txtPercentage);	// initiate the percentage display textbox
                // The range is 0 to 100 percent, and each arrow-key press moves it by one.
                batteryLevelBar.setMax(100);
                batteryLevelBar.setKeyProgressIncrement(1);
                SharedUtils.getSharedPrefs(context);
                batteryLevel = SharedPreferencesFile.getBatteryLevelProfileLvl();
                // Set before the listener below is attached, so this initial position does not
                // fire onProgressChanged.
                batteryLevelBar.setProgress(batteryLevel);	// set initial position with the saved battery level
                txtPerc.setText(batteryLevel + "%");	// set text
                // Dragging updates the field and label on every step, but the preference is
                // written only once, when the touch ends, so the last dragged value is the one
                // saved.
                batteryLevelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setBatteryLevelProfileLvl(batteryLevel);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                        // Stored in the adapter field rather than a local so onStopTrackingTouch
                        // can save it.
                        batteryLevel = progress;
                        txtPerc.setText(batteryLevel + "%");
                    }
                });
                break;

            case 2:
                //wifi
                name.setText(context.getResources().getString(R.string.profile_item_text_wifi));
                // The checkbox shows the profile's wifi flag; the shared listener below handles
                // changes.
                checkBox.setChecked(selectedProfile.getProfileWifi());

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_WIFI_OFF[numberTheme]));
                break;

            case 3:
                //screen timeout
                name.setText(context.getResources().getString(R.string.profile_item_text_screen_timeout));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Timeouts under 60 are shown in seconds, others in whole minutes by integer
                // division: 45 gives "45" plus the seconds label, and 90 gives "1" plus the
                // minutes label.
                if (selectedProfile.getProfileScreenTimeout() < 60) {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout()) +
                            context.getResources().getString(R.string.sec));
                } else {
                    value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout() / 60) +
                            context.getResources().getString(R.string.minutes));
                }
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_SCREEN_TIMEOUT[numberTheme]));
                // A new dialog is built on every bind of this row, and its content view comes from
                // ScreenTimeoutDialog.
                ScreenTimeoutDialog screenTimeoutDialog = new ScreenTimeoutDialog();
                final AlertDialog alertScreenTimeout  = new AlertDialog.Builder(context)
                        .setView(screenTimeoutDialog.getView(context))
                        .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedUtils.getSharedPrefs(context);
                                // OK takes the value the dialog stored as the "new" timeout and
                                // copies it into the profile. Cancel, below, puts the profile's
                                // timeout back as the "new" one and redraws the label from it.
                                if (SharedPreferencesFile.getProfileScreenTimeoutNew() < 60) {
                                    SharedUtils.getSharedPrefs(context);
                                    value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeoutNew()) +
                                            context.getResources().getString(R.string.sec));
                                } else {
                                    SharedUtils.getSharedPrefs(context);
                                    value.setText(String.valueOf(SharedPreferencesFile.getProfileScreenTimeoutNew() / 60) +
                                            context.getResources().getString(R.string.minutes));
                                }
                                SharedUtils.getSharedPrefs(context);
                                selectedProfile.setProfileScreenTimeout(SharedPreferencesFile.getProfileScreenTimeoutNew());
                            }
                        }).create();
                // Runs only when the dialog is cancelled, for example by back or by touching
                // outside it, not when OK dismisses it.
                alertScreenTimeout.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SharedUtils.getSharedPrefs(context);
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
                // Tapping the shown timeout opens the dialog; there is no checkbox on this row.
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertScreenTimeout.show();
                    }
                });
                break;

            case 4:
                //bluetooth
                name.setText(context.getResources().getString(R.string.profile_item_text_bluetooth));
                checkBox.setChecked(selectedProfile.getProfileBluetooth());

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_BLUETOOTH_OFF[numberTheme]));
                break;

            case 5:
                //brightness
                name.setText(context.getResources().getString(R.string.profile_item_text_brightness));
                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_BRIGHTNESS_OFF[numberTheme]));
                checkBox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                // Brightness is stored on a 0 to 255 scale and shown as a truncated percentage:
                // 128 / 255 × 100 = 50.19, shown as "50%", and 255 is shown as "100%".
                value.setText(String.valueOf((int) ((selectedProfile.getProfileBrightness().floatValue()/255)*100)) + "%");

                BrightnessDialog brightnessDialog = new BrightnessDialog();
                // Built per bind like the timeout dialog; BrightnessDialog supplies the view that
                // stages the new value.
                final AlertDialog alert  = new AlertDialog.Builder(context).setView(brightnessDialog.getView(context))
                        .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContentResolver cResolver = context.getContentResolver();
                                SharedUtils.getSharedPrefs(context);
                                // Changes the device-wide brightness setting, which Android allows
                                // only when the app holds permission to write system settings.
                                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightnessNew().intValue());
                                // The cast requires the adapter's context to be an Activity; any
                                // other context fails here.
                                Window window = ((Activity) context).getWindow();
                                WindowManager.LayoutParams layoutpars = window.getAttributes();
                                SharedUtils.getSharedPrefs(context);
                                // window brightness is a 0..1 fraction of the stored 0..255 value
                                layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightnessNew().floatValue() / 255.0F;
                                // The window override makes the new brightness visible at once on
                                // this screen, in addition to the system setting written above.
                                window.setAttributes(layoutpars);
                                SharedUtils.getSharedPrefs(context);
                                value.setText(String.valueOf((int) ((SharedPreferencesFile.getProfileBrightnessNew().floatValue()/255)*100)) + "%");
                                SharedUtils.getSharedPrefs(context);
                                // The profile is updated last, after the system setting, window
                                // and label already reflect the staged value.
                                selectedProfile.setProfileBrightness(SharedPreferencesFile.getProfileBrightnessNew());
                            }
                        }).create();
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SharedUtils.getSharedPrefs(context);
                        // Cancel puts the profile's brightness back as the staged value and returns
                        // the system setting and the window to the active brightness, which undoes
                        // any preview the dialog made while it was open.
                        SharedPreferencesFile.setProfileBrightnessNew(selectedProfile.getProfileBrightness());
                        ContentResolver cResolver = context.getContentResolver();
                        SharedUtils.getSharedPrefs(context);
                        // System setting and window go back to the value from
                        // getProfileBrightness, while the label and staged value come from the
                        // profile object.
                        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightness().intValue());
                        Window window = ((Activity) context).getWindow();
                        WindowManager.LayoutParams layoutpars = window.getAttributes();
                        SharedUtils.getSharedPrefs(context);
                        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness().floatValue() / 255.0F;
                        window.setAttributes(layoutpars);
                        value.setText(String.valueOf((int) ((selectedProfile.getProfileBrightness().floatValue()/255)*100)) + "%");
                    }
                });
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.show();
                    }
                });
                break;

            case 6:
                //vibration
                name.setText(context.getResources().getString(R.string.profile_item_text_vibration_feedback));
                // The profile stores vibration as an int, so any nonzero value counts as on.
                checkBox.setChecked(selectedProfile.getProfileVibration() != 0);

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_VIBRATION_OFF[numberTheme]));
                break;

            case 7:
                //sound
                name.setText(context.getResources().getString(R.string.profile_item_text_sound_effects));
                // Same int-to-checkbox mapping as vibration: nonzero means checked.
                checkBox.setChecked(selectedProfile.getProfileSoundEffects() != 0);

                iconImage.setImageDrawable(context.getResources().getDrawable(Constants.ICON_SOUND_OFF[numberTheme]));
                break;
        }

        // The click reports this row's label from itemsList, so the list must have an entry at
        // every bound position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position));
            }
        });

        // Attached only after the row's checked state is set, so binding never fires it. Positions
        // 0, 3 and 5 hide the checkbox and have no case here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                switch (position) {
                    case 1:
                        // Turning automatic activation on shows the spinner and stores type 0
                        // (battery level) without changing the spinner's selection. Turning it off
                        // hides all three panels and stores -1, which the next bind reads as off.
                        if (isChecked) {
                            //enable custom profile
                            spinnerLayout.setVisibility(View.VISIBLE);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileCustomType(0);
                        } else {
                            //disable custom profile
                            spinnerLayout.setVisibility(View.GONE);
                            timeFromLayout.setVisibility(View.GONE);
                            percentLayout.setVisibility(View.GONE);
                            SharedUtils.getSharedPrefs(context);
                            SharedPreferencesFile.setProfileCustomType(-1);
                        }
                        break;
                    case 2:
                        // The profile object and the "New" preference are written together, so
                        // either can be read afterwards and both agree.
                        selectedProfile.setProfileWifi(isChecked);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileWifiNew(isChecked);
                        break;
                    case 4:
                        selectedProfile.setProfileBluetooth(isChecked);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileBluetoothNew(isChecked);
                        break;
                    case 6:
                        // The checked state is stored as 1 or 0, matching the nonzero test used
                        // when the row binds.
                        selectedProfile.setProfileVibration(isChecked ? 1 : 0);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileVibrationNew(isChecked ? 1 : 0);
                        break;
                    case 7:
                        selectedProfile.setProfileSoundEffects(isChecked ? 1 : 0);
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileSoundEffectsNew(isChecked ? 1 : 0);
                        break;
                }
            }
        });

        // The name is saved only on an Enter key-down event, and only to the "New" preference, not
        // to the profile object; typing without pressing Enter saves nothing.
        editTextName.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // save the entered name to shared preferences
                    SharedUtils.getSharedPrefs(context);
                    SharedPreferencesFile.setProfileNameNew(editTextName.getText().toString());
                    // Returning true consumes the Enter key-down, so the field itself does not act
                    // on it.
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable once rows are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // itemsList is created in the constructor and never replaced, so the null check is only a
        // guard.
        return (itemsList != null ? itemsList.size() : 0);
    }

    /**
     * Keeps just the row's root view; onBindViewHolder looks up every child again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Receives the label string of the tapped row.
     */
    public interface OnClickListener {
        void onClick(String itemName);
    }

    /**
     * Appends to the current rows rather than replacing them, and does not notify the view. A null
     * argument throws when the copy is made.
     */
    public void setNewElements (List<String> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    // set data app theme style
    private void setStyleApp(View view) {
        // get number theme from shared preferences
        SharedUtils.getSharedPrefs(context);
        // Read on each bind, so a theme change shows up on rows as they are rebound.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // text views
        TextView editTextName = (TextView) view.findViewById(R.id.edit_text_name);
        editTextName.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        TextView nameProfile = (TextView) view.findViewById(R.id.name_profile);
        nameProfile.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        TextView valueProfile = (TextView) view.findViewById(R.id.value_profile);
        valueProfile.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        // Main layouts
        view.findViewById(R.id.categories_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        // The panels share the row's background color, so they look like one block when shown.
        view.findViewById(R.id.spinner_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.percent_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.time_from_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        // TextView time
        TextView timeFrom = (TextView) view.findViewById(R.id.time_from_text);
        timeFrom.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        TextView timeTo = (TextView) view.findViewById(R.id.time_to_text);
        timeTo.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        // Card view background
        CardView cardViewFrom = (CardView) view.findViewById(R.id.cardview_time_from);
        // The time cards use their own background color, set apart from the panel background.
        cardViewFrom.setCardBackgroundColor(context.getResources().getColor(Constants.COLOR_TIME_BACKGROUND[numberTheme]));
        CardView cardViewTo = (CardView) view.findViewById(R.id.cardview_time_to);
        cardViewTo.setCardBackgroundColor(context.getResources().getColor(Constants.COLOR_TIME_BACKGROUND[numberTheme]));

        // Time value
        TextView textViewFrom = (TextView) view.findViewById(R.id.time_from_value);
        // The time values use COLOR_TEXT_TIME rather than the general text color, so they stay
        // readable against the card background.
        textViewFrom.setTextColor(context.getResources().getColor(Constants.COLOR_TEXT_TIME[numberTheme]));
        TextView textViewTo = (TextView) view.findViewById(R.id.time_to_value);
        textViewTo.setTextColor(context.getResources().getColor(Constants.COLOR_TEXT_TIME[numberTheme]));

        // Percentage text
        TextView txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
        // Same general text color as the name and value labels.
        txtPercentage.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
    }
}
