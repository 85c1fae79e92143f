/*
 * Shows the battery's charge state: a percentage ring, the charge source, a charging-mode label,
 * an end time read from preferences, and a three-stage icon strip with one animated stage.
 * onCreateView builds the first state from the sticky battery broadcast. It then registers the
 * fragment with BatteryLevelService.BatteryLevelReceiver and PowerConnectionReceiver, so later
 * updates arrive through batteryLevelChanged and chargeType. The chargeType field is shared state
 * that setChargeBackground reads to choose between the charging stages and the unplugged look.
 * Colours and icons come from Constants arrays indexed by the theme number from
 * SharedPreferencesFile.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.dialogs.ChargingModeDialog;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.interfaces.PowerConnectionListener;
import battery.saver.charger.receivers.BatteryLevelService;
import battery.saver.charger.receivers.PowerConnectionReceiver;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;
import battery.saver.charger.views.CircularProgressBar;

@SuppressLint("ValidFragment")
public class ThirdFragment extends Fragment implements PowerConnectionListener, BatteryChangeListener {

    private int num;
    private int brightness;
    private SeekBar brightbar;
    private Window window;
    private ContentResolver cResolver;
    private int autoNumber = 0;

    public ThirdFragment(){

    }

    /**
     * Stores num for newInstance. When the framework recreates a fragment it uses the no-argument
     * constructor, so num is 0 on that path.
     */
    @SuppressLint("ValidFragment")
    public ThirdFragment(int num) {
        this.num = num;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static ThirdFragment newInstance(int num) {
        ThirdFragment listViewFragment = new ThirdFragment(num);
        return listViewFragment;
    }

    private TextView txtPercent;
    private TextView txtPerc;
    private CircularProgressBar spaceProgressBar;




    private TextView txtChargingEndTimeText;
    private TextView txtChargeType;
    private LinearLayout chargingModeLayout;
    private TextView chargingModeValueText;
    private LinearLayout chargingEndLayout;
    private ImageView usbIcon;
    /**
     * Last known plug type from BatteryManager.EXTRA_PLUGGED, or the type passed to chargeType.
     * Zero means unplugged and makes setChargeBackground draw the not-charging icons. Any non-zero
     * value, including ones the switches do not name, is treated as charging.
     */
    private int chargeType;
    private ImageView batteryAImg;
    private ImageView batteryBImg;
    private ImageView batteryCImg;
    private ImageView batteryALine;
    private ImageView batteryBLine;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as chargeType
        // and frameAnimation survive. The views are still inflated again in onCreateView, which
        // reassigns every view field.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.third_fragment_layout, null);
        // Applies theme colours before the views are looked up. It also calls
        // SharedUtils.getSharedPrefs ahead of the theme read at the next getNumberThemeApp call
        // below.
        setStyleApp(view);


        // Briefly takes a screen wake lock and releases it right away
        PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.acquire();
        try
        {
            wl.release();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }


        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so this reads the current battery state once.
        Intent intent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));




        txtPercent = (TextView)view.findViewById(R.id.battery_percent);
        spaceProgressBar = (CircularProgressBar) view.findViewById(R.id.space_progress);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        spaceProgressBar.setColorProgress(Constants.COLOR_CIRCULAR_PROGRESS_DEFAULT[numberTheme]);

        txtChargingEndTimeText = (TextView) view.findViewById(R.id.charging_end_time_text);
        txtChargeType = (TextView)view.findViewById(R.id.charge_type_value);
        chargingEndLayout = (LinearLayout)view.findViewById(R.id.charging_end_end_layout);


        usbIcon = (ImageView)view.findViewById(R.id.usb_icon);

        batteryAImg = (ImageView)view.findViewById(R.id.battery_a_img);
        batteryBImg = (ImageView)view.findViewById(R.id.battery_b_img);
        batteryCImg = (ImageView)view.findViewById(R.id.battery_c_img);
        batteryALine = (ImageView)view.findViewById(R.id.battery_a_line);
        batteryBLine = (ImageView)view.findViewById(R.id.battery_b_line);

        chargingModeLayout = (LinearLayout)view.findViewById(R.id.charging_mode_layout);
        chargingModeValueText = (TextView)view.findViewById(R.id.charging_mode_value);

        // Shown by default. The plug switch below hides it only for an unplugged device, so an
        // unrecognised plug type leaves it visible.
        chargingModeLayout.setVisibility(View.VISIBLE);

        chargingModeValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargingModeDialog.showChargingModeDialog(getActivity());
            }
        });

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage of the level against its scale. For example, level 45 with scale 50
        // gives 4500 / 50 = 90. Level 67 with scale 100 gives 67, and any remainder is truncated.
        int percent = (level * 100) / scale;





        spaceProgressBar.setColorProgressDefault(Constants.COLOR_CIRCULAR_PROGRESS_BACKGROUND[numberTheme]);
        spaceProgressBar.setTitleColor(getResources().getColor( Constants.COLOR_CIRCULAR_PROGRESS_TITLE[numberTheme]));
        spaceProgressBar.setSizeTextTitle(getResources().getInteger( R.integer.size_title_progress_space));
        spaceProgressBar.setHasShadow(false);

        spaceProgressBar.setTitle(percent+"%");
        spaceProgressBar.setProgress(percent);


        double allHour = 14.4 * percent / 60.0;
        int hour = (int) allHour;
        double min = 60 * (allHour - hour);
        int i = (int) min;

        SharedUtils.getSharedPrefs(getActivity());
        // Stored charge time is in seconds and may be negative
        long newAllMin = SharedPreferencesFile.getNewTimeBatteryCharge() / 60;
        // Java division truncates toward zero, so a stored value of -5430 seconds becomes -90 here
        // and then 90 minutes after the sign flip.
        if (newAllMin < 0) newAllMin = newAllMin * (-1);

        int newHour = (int)(newAllMin / 60);
        // Splits minutes into hours and the remainder. For example, 90 gives newHour 1 and newMin
        // 90 - 60 = 30, which is shown as 1, the hours string, a space, 30 and the minutes string.
        int newMin = (int)(newAllMin - (newHour*60));

        txtChargingEndTimeText.setText(newHour + getActivity().getResources().getString(R.string.hours) + " " + newMin + getActivity().getResources().getString(R.string.minutes));


        IntentFilter intFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getActivity().registerReceiver(null, intFilter);
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Must be stored before setChargeBackground runs below, because that method branches on
        // this field rather than on the local plug value.
        chargeType = chargePlug;

        // Only AC, USB and 0 are handled. Other plug values, or the -1 default when the extra is
        // missing, keep the layout's own charge-type text, and chargeType stays non-zero.
        switch (chargePlug){
            case BatteryManager.BATTERY_PLUGGED_AC:
                txtChargeType.setText(getString(R.string.charge_type_value_normal));
                chargingModeLayout.setVisibility(View.VISIBLE);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                txtChargeType.setText(getString(R.string.charge_type_value_usb));
                chargingModeLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                txtChargeType.setText(getString(R.string.charge_type_value_none));
                chargingModeLayout.setVisibility(View.GONE);
                break;
        }



        // When charging, this picks the stage icons and also rewrites the mode text. When
        // unplugged, it hides the mode and end-time rows and leaves the text below untouched.
        setChargeBackground(percent);


        // Sets the mode label even when unplugged, where setChargeBackground does not touch it.
        // Below 30 it reads fast, 30 to 98 reads full, and 99 or 100 reads trickle. A value above
        // 100 matches no branch and keeps the previous text.
        if (percent < 30){
            chargingModeValueText.setText(getString(R.string.charge_mode_fast));
        }else if(percent >= 30 && percent < 99){
            chargingModeValueText.setText(getString(R.string.charge_mode_full));
        }else if(percent >= 99 && percent < 100){
            chargingModeValueText.setText(getString(R.string.charge_mode_trickle));
        }else if(percent == 100){
            chargingModeValueText.setText(getString(R.string.charge_mode_trickle));
        }




        // Registration comes after every view field is assigned, so callbacks that arrive from now
        // on find non-null views. Each new view creation registers this instance again.
        BatteryLevelService.BatteryLevelReceiver.setListener2(this);
        PowerConnectionReceiver.setListener(this);



        return view;
    }






    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds whichever stage animation setChargeBackground started last, so the full-charge and
     * unplugged branches can stop it later.
     */
    private AnimationDrawable frameAnimation;

    @Override
    public void chargeType(int type, int percent) {

        chargeType = type;

        // Skips the UI when the fragment is detached or its views are not built, since getString
        // needs an attached activity.
        if(getActivity() != null && txtChargeType != null && chargingModeLayout != null){
            switch (type){
                case BatteryManager.BATTERY_PLUGGED_AC:
                    txtChargeType.setText(getString(R.string.charge_type_value_normal));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    setChargeBackground(percent);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    txtChargeType.setText(getString(R.string.charge_type_value_usb));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    setChargeBackground(percent);
                    break;
                case 0:
                    txtChargeType.setText(getString(R.string.charge_type_value_none));
                    chargingModeLayout.setVisibility(View.GONE);
                    // With chargeType already 0, setChargeBackground takes its unplugged branch
                    // and ignores the percentage, so 100 only fills the argument.
                    setChargeBackground(100);
                    break;
            }
        }
    }

    @Override
    public void batteryLevelChanged(int percent, long timeSeconds, double temperature) {

        if (txtPercent != null && getActivity() != null ) {
            txtPercent.setText(Integer.toString(percent) + "%");


            double allHour = 14.4 * percent / 60.0;
            int hour = (int) allHour;
            double min = 60 * (allHour - hour);
            int i = (int) min;

            spaceProgressBar.setTitle(percent+"%");
            spaceProgressBar.setProgress(percent);

            SharedUtils.getSharedPrefs(getActivity());
            long newAllMin = SharedPreferencesFile.getNewTimeBatteryCharge() / 60;
            if (newAllMin < 0) newAllMin = newAllMin * (-1);

            int newHour = (int)(newAllMin / 60);
            int newMin = (int)(newAllMin - (newHour*60));

            txtChargingEndTimeText.setText(newHour + getActivity().getResources().getString(R.string.hours) + " " + newMin + getActivity().getResources().getString(R.string.minutes));

        }

        // Runs outside the view check because setChargeBackground has its own null guards. While
        // unplugged the stage icons are left as chargeType last drew them, so the not-charging
        // look is not redrawn on every level change.
        if (chargeType != 0)
            setChargeBackground(percent);

    }


    /**
     * Maps the percentage to a stage: below 30 animates icon A, 30 to 98 marks A done and animates
     * B, 99 marks A and B done and animates C, and 100 marks all three done and stops the
     * animation. With chargeType 0 it shows the not-charging icons and hides the mode, end-time
     * and USB rows. The chargingEndLayout and usbIcon fields are not part of the null guard.
     */
    private void setChargeBackground(int percent){
        // Returns without changes unless the activity is attached and the stage views exist, so
        // callbacks that arrive before onCreateView do nothing.
        if (getActivity() != null && getActivity() != null && batteryALine != null && batteryBLine != null && batteryAImg != null && batteryBImg != null && batteryCImg != null && chargingModeValueText != null && chargingModeLayout != null) {
            SharedUtils.getSharedPrefs(getActivity());
            int numberTheme = SharedPreferencesFile.getNumberThemeApp();
            if (chargeType != 0) {
                if (percent < 30) {
                    chargingModeValueText.setText(getString(R.string.charge_mode_fast));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    chargingEndLayout.setVisibility(View.VISIBLE);

                    usbIcon.setVisibility(View.VISIBLE);

                    batteryALine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_INACTIVE[numberTheme]);
                    batteryBLine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_INACTIVE[numberTheme]);
                    batteryAImg.setBackgroundResource(Constants.CHARGE_ANIM_A[numberTheme]);
                    batteryBImg.setBackgroundResource(Constants.ICON_CHARGE_INACTIVE_B[numberTheme]);
                    batteryCImg.setBackgroundResource(Constants.ICON_CHARGE_INACTIVE_C[numberTheme]);

                    // The cast requires the CHARGE_ANIM_A resource for this theme to inflate to an
                    // AnimationDrawable. Otherwise it throws ClassCastException. The same holds
                    // for CHARGE_ANIM_B and CHARGE_ANIM_C below.
                    frameAnimation = (AnimationDrawable) batteryAImg.getBackground();
                    frameAnimation.start();
                } else if (percent >= 30 && percent < 99) {
                    chargingModeValueText.setText(getString(R.string.charge_mode_full));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    chargingEndLayout.setVisibility(View.VISIBLE);

                    usbIcon.setVisibility(View.VISIBLE);

                    batteryALine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_DONE[numberTheme]);
                    batteryBLine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_INACTIVE[numberTheme]);

                    batteryAImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_A[numberTheme]);
                    batteryBImg.setBackgroundResource(Constants.CHARGE_ANIM_B[numberTheme]);
                    batteryCImg.setBackgroundResource(Constants.ICON_CHARGE_INACTIVE_C[numberTheme]);

                    frameAnimation = (AnimationDrawable) batteryBImg.getBackground();
                    frameAnimation.start();

                } else if (percent >= 99 && percent < 100) {
                    chargingModeValueText.setText(getString(R.string.charge_mode_trickle));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    chargingEndLayout.setVisibility(View.VISIBLE);

                    usbIcon.setVisibility(View.VISIBLE);

                    batteryALine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_DONE[numberTheme]);
                    batteryBLine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_DONE[numberTheme]);

                    batteryAImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_A[numberTheme]);
                    batteryBImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_B[numberTheme]);
                    batteryCImg.setBackgroundResource(Constants.CHARGE_ANIM_C[numberTheme]);

                    frameAnimation = (AnimationDrawable) batteryCImg.getBackground();
                    frameAnimation.start();


                } else if (percent == 100) {
                    chargingModeValueText.setText(getString(R.string.charge_mode_trickle));
                    chargingModeLayout.setVisibility(View.VISIBLE);
                    chargingEndLayout.setVisibility(View.VISIBLE);

                    usbIcon.setVisibility(View.VISIBLE);

                    batteryALine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_DONE[numberTheme]);
                    batteryBLine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_DONE[numberTheme]);

                    batteryAImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_A[numberTheme]);
                    batteryBImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_B[numberTheme]);
                    batteryCImg.setBackgroundResource(Constants.ICON_CHARGE_DONE_C[numberTheme]);

                    // The null check covers reaching 100 before any stage animation has started in
                    // this instance, for example when the device is plugged in already full.
                    if (frameAnimation != null && frameAnimation.isRunning())
                        frameAnimation.stop();

                }
            } else {
                chargingModeLayout.setVisibility(View.GONE);
                chargingEndLayout.setVisibility(View.GONE);

                usbIcon.setVisibility(View.GONE);

                batteryAImg.setBackgroundResource(Constants.ICON_CHARGE_NOT_CHARGE_A[numberTheme]);
                batteryBImg.setBackgroundResource(Constants.ICON_CHARGE_NOT_CHARGE_B[numberTheme]);
                batteryCImg.setBackgroundResource(Constants.ICON_CHARGE_NOT_CHARGE_C[numberTheme]);
                batteryALine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_NOT_CHARGE[numberTheme]);
                batteryBLine.setBackgroundResource(Constants.COLOR_CHARGE_LINE_NOT_CHARGE[numberTheme]);
                if (frameAnimation != null && frameAnimation.isRunning())
                    frameAnimation.stop();

            }
        }

    }


    /**
     * Colours the backgrounds, texts and USB icon from Constants arrays indexed by the saved theme
     * number, so that number must be a valid index into every array used here.
     */
    private void setStyleApp(View view){
        SharedUtils.getSharedPrefs(getActivity());
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        view.findViewById(R.id.main_r_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.all_percent_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));


        ((TextView)view.findViewById(R.id.battery_percent)).setTextColor(getResources().getColor(Constants.COLOR_TEMPERATURE_TEXT[numberTheme]));

        ((TextView)view.findViewById(R.id.charge_type_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_end_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_end_time_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_mode_desc)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView)view.findViewById(R.id.charging_mode_value)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));

        // View.setBackground with a drawable from Resources.getDrawable. The icon's visibility is
        // set separately in setChargeBackground.
        view.findViewById(R.id.usb_icon).setBackground(getResources().getDrawable(Constants.ICON_USB[numberTheme]));


    }

}
