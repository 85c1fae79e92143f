/*
 * Builds a themed list of radio options for the screen timeout, from 15 seconds to 60 minutes.
 * getView labels each button with its number and a localized unit. It then saves the chosen
 * duration, in seconds, to the stored profile as soon as a button is checked. setStyleApp colors
 * the background and every option from the saved theme index.
 */
package battery.saver.charger.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

public class ScreenTimeoutDialog {

    /**
     * Held so the anonymous listener, which runs after getView has returned, can reach the stored
     * preferences.
     */
    private Context context;
    String emptyText = "";

    public View getView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.screen_timeout_dialog, null);
        // Colors are applied first; the labels set next only change text, so the theme colors stay
        // in place.
        setStyleApp(view, context);
        ((TextView) view.findViewById(R.id.rb_15sec)).setText(15 + " " + context.getResources().getString(R.string.sec));
        ((TextView) view.findViewById(R.id.rb_30sec)).setText(30 + " " + context.getResources().getString(R.string.sec));
        ((TextView) view.findViewById(R.id.rb_45sec)).setText(45 + " " + context.getResources().getString(R.string.sec));
        ((TextView) view.findViewById(R.id.rb_1min)).setText(1 + " " + context.getResources().getString(R.string.minutes));
        ((TextView) view.findViewById(R.id.rb_2min)).setText(2 + " " + context.getResources().getString(R.string.minutes));
        ((TextView) view.findViewById(R.id.rb_5min)).setText(5 + " " + context.getResources().getString(R.string.minutes));
        ((TextView) view.findViewById(R.id.rb_10min)).setText(10 + " " + context.getResources().getString(R.string.minutes));
        ((TextView) view.findViewById(R.id.rb_30min)).setText(30 + " " + context.getResources().getString(R.string.minutes));
        ((TextView) view.findViewById(R.id.rb_60min)).setText(60 + " " + context.getResources().getString(R.string.minutes));
        // The group reports each newly checked id; an id not listed in the switch leaves the
        // stored timeout unchanged.
        RadioGroup radioGroupSetectTime = (RadioGroup) view.findViewById(R.id.radioGroupSetectTime);
        radioGroupSetectTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case converts its label to seconds before saving, e.g. 2 minutes saves 120
                // and 60 minutes saves 3600. SharedUtils.getSharedPrefs is called before every
                // SharedPreferencesFile access, as throughout these dialogs.
                switch (checkedId) {
                    case R.id.rb_15sec:
                        SharedUtils.getSharedPrefs(context);
                        // The value is written on every check change, not on a confirm button.
                        SharedPreferencesFile.setProfileScreenTimeoutNew(15);
                        break;
                    case R.id.rb_30sec:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(30);
                        break;
                    case R.id.rb_45sec:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(45);
                        break;
                    case R.id.rb_1min:
                        SharedUtils.getSharedPrefs(context);
                        // One minute is stored as 60, so every option stays in seconds.
                        SharedPreferencesFile.setProfileScreenTimeoutNew(60);
                        break;
                    case R.id.rb_2min:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(120);
                        break;
                    case R.id.rb_5min:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(300);
                        break;
                    case R.id.rb_10min:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(600);
                        break;
                    case R.id.rb_30min:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(1800);
                        break;
                    case R.id.rb_60min:
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileScreenTimeoutNew(3600);
                        break;
                }
            }
        });
        return view;
    }

    private void setStyleApp(View view, Context context) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // numberTheme indexes both COLOR_PAGER_BACKGROUND and COLOR_CHARGING_END_VALUE, so a saved
        // theme number outside either array makes this throw ArrayIndexOutOfBoundsException.
        view.findViewById(R.id.layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((RadioButton)view.findViewById(R.id.rb_15sec)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_30sec)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_45sec)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_1min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_2min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_5min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_10min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_30min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
        ((RadioButton)view.findViewById(R.id.rb_60min)).setTextColor(context.getResources().getColor((Constants.COLOR_CHARGING_END_VALUE[numberTheme])));
    }
}
