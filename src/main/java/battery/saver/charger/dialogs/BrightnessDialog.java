/*
 * Builds a themed brightness slider view for a dialog hosted by an Activity. It reads the current
 * system brightness into the 0–255 bar and shows it as a percentage. While the user drags, it
 * tracks the value in the brightness field. Only on release does it write the value to system
 * settings, apply it to the host window and store it in the saved profile.
 */
package battery.saver.charger.dialogs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

public class BrightnessDialog {

    private Context context;
    private SeekBar brightbar;
    private TextView txtPerc;
    /**
     * Current brightness on the 0–255 scale, shared by the initial read and the slider listener;
     * if the system value cannot be read it keeps its previous value, which is 0 on first use.
     */
    private int brightness;
    private ContentResolver cResolver;
    private Window window;
    private NetworkInfo networkInfo;

    public View getView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.brightness_dialog, null);
        setStyleApp(view, context);

        brightbar = (SeekBar) view.findViewById(R.id.brightbar);
        txtPerc = (TextView) view.findViewById(R.id.txtPercentage);

        cResolver = context.getContentResolver();
        // The context must be an Activity or this cast throws; the window is used later to apply
        // the brightness at once.
        window = ((Activity) context).getWindow();
        // 255 matches the system SCREEN_BRIGHTNESS range, so slider progress and the stored value
        // use the same scale.
        brightbar.setMax(255);
        brightbar.setKeyProgressIncrement(1);
        try {
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.e("Error", "cannot access system brightness.");
            e.printStackTrace();
        }

        brightbar.setProgress(brightness);
        // The percent is truncated, e.g. 128 gives 128/255*100 = 50.19, shown as "50%".
        float perc = (brightness / (float) 255) * 100;
        txtPerc.setText((int) perc + "%");
        
        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Manual mode is set first so automatic brightness does not override the value
                // written next; on newer Android versions writing system settings needs the
                // write-settings permission.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                // Window brightness takes a 0–1 fraction, so 20 becomes about 0.078.
                layoutpars.screenBrightness = brightness / (float) 255;
                window.setAttributes(layoutpars);
                SharedUtils.getSharedPrefs(context);
                SharedPreferencesFile.setProfileBrightnessNew((float) brightness);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Values at or below 20 become 20, so the lowest applied brightness is 20 of 255;
                // e.g. progress 5 stores 20 and shows "7%". The slider thumb itself is not moved.
                if (progress <= 20) {
                    brightness = 20;
                } else if (progress > 20) {
                    brightness = progress;
                }
                float perc = (brightness / (float) 255) * 100;
                txtPerc.setText((int) perc + "%");
            }
        });
        return view;
    }


    private void setStyleApp(View view, Context context) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.findViewById(R.id.layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView) view.findViewById(R.id.slide_text)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView) view.findViewById(R.id.txtPercentage)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
    }
}
