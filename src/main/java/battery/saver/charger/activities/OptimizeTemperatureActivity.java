/*
 * Shows the battery temperature, lists selected running services, and can stop them. onCreate
 * reads the temperature from the sticky battery broadcast and loads the service list into the
 * adapter. It also builds a line chart from generated values and plays a loading animation for
 * four seconds. When the timer ends, the screen shows either the list with an optimize button or
 * the chart. Pressing the button kills every listed service's process and records each package
 * with an expiry time. After a second timed animation it shows the chart and reports battery data
 * to the static listener, if one is set. The isAnimation flag and the timerAnimation field are
 * shared between the two timer runs and onDestroy.
 */
package battery.saver.charger.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.adapters.OptimizeTemperatureAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.utils.AnimationTimer;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Serves as both the adapter's click listener and the optimize button's click listener; the
 * view-id switch in onClick separates button clicks.
 */
public class OptimizeTemperatureActivity extends AppCompatActivity implements OptimizeTemperatureAdapter.OnClickListener, View.OnClickListener {
    /**
     * Static, so every instance of this screen reports to the same listener; while it is null,
     * finishing an optimization notifies no one.
     */
    private static BatteryChangeListener batteryChangeListenerOptimizeTemperature;
    /**
     * Filled once in onCreate and given to the adapter; onClick later iterates the same list to
     * kill each entry, and onFinish uses its emptiness to pick which result panel to show.
     */
    private List<ActivityManager.RunningServiceInfo> myProcInfos;
    private OptimizeTemperatureAdapter optimizeTemperatureAdapter;
    private RecyclerView recyclerView;
    private ActivityManager activityManager;
    private ImageView loadingAppManager;
    /**
     * True while the frame animation runs; the timer callbacks check it so the animation is
     * stopped and hidden only once per run.
     */
    private boolean isAnimation;
    private CardView optimizeButton;
    private LinearLayout recyclerViewLayout, chartLayout;
    private static Handler handler;
    private static Runnable runnable;
    private TextView nowTemperatureText;
    /**
     * Holds whichever four-second timer is active, the startup one or the optimize one, so
     * onDestroy can cancel it.
     */
    private CountDownTimer timerAnimation;

    /**
     * Degrees Celsius, already divided by ten; it feeds the header text, the chart's generated
     * values and the listener callback.
     */
    private double newTemperature;
    private TextView killProcessTopText;
    private TextView checkText;
    private AnimationDrawable frameAnimation;

    /**
     * Replaces any previously stored listener; passing null turns the callback off.
     */
    public static void setListener(BatteryChangeListener listener) {
        batteryChangeListenerOptimizeTemperature = listener;
    }

    /**
     * Chart
     **/
    private LineChartView chart;
    private LineChartData data;
    /**
     * Only this many rows of randomNumbersTab are drawn (one here), although maxNumberOfLines rows
     * are generated.
     */
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    /**
     * Also fixes the chart's x range: resetViewport sets right to numberOfPoints - 1, so 12 points
     * give x from 0 to 11.
     */
    private int numberOfPoints = 12;

    /**
     * Sized from the two fields above, so those fields must stay declared before it; with 4 and 12
     * it is 4 rows of 12 values.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean isFilled = true;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    /**
     * Chart
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize_temperature_layout);
        Toolbar awesomeToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(awesomeToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.just_saver));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Must come after setContentView, because it looks up views by id and colors them from the
        // saved theme number.
        setStyleApp();

        SharedUtils.getSharedPrefs(this);
        // Declared final so the anonymous timer callbacks below can index the color arrays with
        // it.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();



        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);

        optimizeButton = (CardView) findViewById(R.id.cardview_optimizer);
        checkText = (TextView) findViewById(R.id.check_button);

        chartLayout = (LinearLayout) findViewById(R.id.chart_layout);
        recyclerViewLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);

        killProcessTopText = (TextView) findViewById(R.id.kill_process_top_text);
        nowTemperatureText = (TextView) findViewById(R.id.now_temperature_text);
        // Stays hidden until the startup timer finishes and finds at least one service to show.
        optimizeButton.setVisibility(View.GONE);
        optimizeButton.setOnClickListener(this);

        checkText.setText(getResources().getString(R.string.check_text));
        killProcessTopText.setText(getResources().getString(R.string.chill_phone_process_top_text_check));
        killProcessTopText.setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.acquire();
        try {
            wl.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering a null receiver only returns the last sticky battery broadcast; if the extra
        // is missing, temperature is -1, which displays as -0.1.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is in tenths of a degree: 317 becomes 31.7 and shows as "31.7℃", and 95
        // becomes 9.5 and shows as "09.5℃" because of the two-digit pattern.
        newTemperature = (double) temperature / 10;
        nowTemperatureText.setText(new DecimalFormat("#00.0").format(newTemperature) + "\u2103");

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getRunningServices(Integer.MAX_VALUE);

        myProcInfos = new ArrayList<>();
        // The adapter receives this same list object, so the rows displayed and the services
        // killed in onClick are the same entries.
        myProcInfos.addAll(AppUtils.getSpecialAppsList(this));

        /**Initial RecyclerView*/
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(OptimizeTemperatureActivity.this);
        recyclerView.setLayoutManager(verticalLayoutManager);
        optimizeTemperatureAdapter = new OptimizeTemperatureAdapter(this, this);
        recyclerView.setAdapter(optimizeTemperatureAdapter);
        optimizeTemperatureAdapter.setLists(myProcInfos);
        optimizeTemperatureAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Hidden so the loading animation is shown alone; onFinish reveals the list only when it
        // is non-empty.
        recyclerView.setVisibility(View.GONE);
        /**Initial RecyclerView*/

        chart = (LineChartView) findViewById(R.id.chart);
        chart.setInteractive(true);

        // Must follow the temperature read above, since generateValues uses newTemperature;
        // generateData must run next because it reads randomNumbersTab and hands the chart its
        // data.
        generateValues();

        generateData();

        // Disable viewport recalculations.
        chart.setViewportCalculationEnabled(false);

        // Runs after automatic viewport calculation is disabled, so the fixed bounds set here are
        // not recomputed from the data.
        resetViewport();

        chartLayout.setVisibility(View.GONE);
        isAnimation = true;
        loadingAppManager.setVisibility(View.VISIBLE);
        AnimationTimer.startAnimation(OptimizeTemperatureActivity.this, loadingAppManager, "anim_appwall_", 9, 100);

        // Runs for 4000 ms with a tick about every 100 ms. The animation is stopped during the
        // ticks, and the result panel appears in onFinish.
        timerAnimation = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // About half a second before the end, the first tick at or below 500 ms
                        // stops and hides the animation, then clears the flag so later ticks do
                        // nothing.
                        if (isAnimation && millisUntilFinished <= 500) {
                            AnimationTimer.destroy();
                            isAnimation = false;
                            loadingAppManager.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A non-empty list shows the services and the optimize button; an empty
                        // list skips straight to the chart with the all-good header.
                        if (myProcInfos.size() != 0) {

                            recyclerView.setVisibility(View.VISIBLE);
                            checkText.setText(getResources().getString(R.string.battery_optimizer_text));
                            optimizeButton.setVisibility(View.VISIBLE);
                            killProcessTopText.setText(getResources().getString(R.string.chill_phone_process_top_text));
                            killProcessTopText.setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));
                        } else {
                            optimizeButton.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            chartLayout.setVisibility(View.VISIBLE);
                            killProcessTopText.setText(getResources().getString(R.string.chill_phone_process_top_text_ok));
                            killProcessTopText.setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));
                        }
                    }
                });
            }
        };
        timerAnimation.start();
    }

    @Override
    public void onClick(View view) {
        SharedUtils.getSharedPrefs(this);
        // Final so the optimize timer's callbacks below can use it to pick the header color.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        switch (view.getId()) {
            case R.id.cardview_optimizer:
                optimizeButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                killProcessTopText.setText(getResources().getString(R.string.chill_phone_process_top_text_optimizing));
                killProcessTopText.setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_YELLOW[numberTheme]));

                // For each listed service, sends its pid SIGNAL_QUIT and then killProcess, and
                // asks the ActivityManager to kill its package's background processes.
                for (int i = 0; i < myProcInfos.size(); i++) {
                    android.os.Process.sendSignal(myProcInfos.get(i).pid, android.os.Process.SIGNAL_QUIT);
                    android.os.Process.killProcess(myProcInfos.get(i).pid);
                    activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    activityManager.killBackgroundProcesses(myProcInfos.get(i).service.getPackageName());

                    // Remember the optimized app for one hour
                    OptimizeAppItem optimizeAppItem = new OptimizeAppItem(myProcInfos.get(i).service.getPackageName(), new Date().getTime() + Constants.APP_LIFE_TIME);

                    // A failed database write is only printed, so the loop continues with the
                    // remaining services.
                    try {
                        HelperFactory.getHelper().getOptimizeAppItemDAO().create(optimizeAppItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Restarts the same four-second animation sequence used at startup; it replaces
                // the timerAnimation reference so onDestroy cancels this run.
                isAnimation = true;
                loadingAppManager.setVisibility(View.VISIBLE);
                AnimationTimer.startAnimation(OptimizeTemperatureActivity.this, loadingAppManager, "anim_appwall_", 9, 100);
                timerAnimation = new CountDownTimer(4000, 100) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAnimation && millisUntilFinished <= 500) {
                                    AnimationTimer.destroy();
                                    isAnimation = false;
                                    loadingAppManager.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chartLayout.setVisibility(View.VISIBLE);
                                killProcessTopText.setText(getResources().getString(R.string.chill_phone_process_top_text_ok));
                                killProcessTopText.setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));


                                // Reads the stored last battery percent and time and reports them
                                // with the temperature from onCreate; nothing is sent when no
                                // listener is set.
                                if (batteryChangeListenerOptimizeTemperature != null) {
                                    BatteryChangeListener listener = batteryChangeListenerOptimizeTemperature;
                                    SharedUtils.getSharedPrefs(OptimizeTemperatureActivity.this);
                                    int lastPercentBattery = SharedPreferencesFile.getLastPercentBattery();
                                    SharedUtils.getSharedPrefs(OptimizeTemperatureActivity.this);
                                    listener.batteryLevelChanged(lastPercentBattery, SharedPreferencesFile.getNewTimeBattery(), newTemperature);
                                }

                            }
                        });
                    }
                };
                timerAnimation.start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Every menu item, including the toolbar's up arrow, acts as back, whatever its id.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Generates values for chart
     */
    private void generateValues() {
        // nextInt(16) returns 0 to 15, so each generated value lies between 25 and 40, inside the
        // 0 to 60 viewport.
        int min = 25;
        Random r = new Random();
        int temp = (int) newTemperature;
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = r.nextInt(16) + min;
            }
            // Writes the whole-degree temperature into column 4 of each row (31.7 becomes 31), so
            // that point of the drawn line reflects the real reading.
            randomNumbersTab[i][maxNumberOfLines] = temp;
        }
    }

    /**
     * Generates data for chart
     */
    private void generateData() {
        SharedUtils.getSharedPrefs(this);
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        List<Line> lines = new ArrayList<Line>();
        // With numberOfLines at 1, only row 0 becomes a line; each point uses its index j as x and
        // the stored value as y.
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, randomNumbersTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(getResources().getColor(Constants.COLOR_CHART[numberTheme]));
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            lines.add(line);
        }

        data = new LineChartData(lines);

        // When enabled, both axes take the theme's chart text color, and the y axis also draws
        // grid lines.
        if (hasAxes) {
            Axis axisX = new Axis();
            axisX.setTextColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            axisY.setLineColor(getResources().getColor(Constants.COLOR_CHART_TEXT[numberTheme]));
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Temperature");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);

    }

    /**
     * Resets viewport
     */
    private void resetViewport() {
        // Starts from a copy of the current maximum viewport, then overwrites all four bounds: y
        // from 0 to 60 and x across all points.
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = 60;
        v.left = 0;
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        // Setting the current viewport to match keeps the whole fixed range in view instead of a
        // zoomed part.
        chart.setCurrentViewport(v);
    }

    @Override
    public void onClick(ActivityManager.RunningServiceInfo processInfo) {

    }

    @Override
    protected void onDestroy() {
        // Stops the frame animation and cancels any pending timer so its callbacks do not update
        // views after the screen is gone.
        AnimationTimer.destroy();
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        super.onDestroy();
    }

    /**
     * Method to set colors in app
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // Each color array is indexed by the saved theme number, so every array must have an entry
        // for every theme number that can be stored.
        findViewById(R.id.drawer_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView) findViewById(R.id.kill_process_top_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.kill_process_top_text)).setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));
        ((TextView) findViewById(R.id.now_temperature_desc_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.now_temperature_text)).setTextColor(getResources().getColor(Constants.COLOR_TEMPERATURE_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.chart_temperature_desc_text)).setTextColor(getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.check_button)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
        findViewById(R.id.chart).setBackgroundColor(getResources().getColor(Constants.COLOR_PRIMARY[numberTheme]));
    }
}
