/*
 * Shows the same layout, themed background and optimization animation as OptimizeActivity, but
 * stops no processes and writes no database rows. The SurfaceView is hidden in onCreate and stays
 * hidden. showProcess starts the frame animation and a 4-second CountDownTimer. The timer hides
 * the animation once one second remains and opens the custom appwall when it finishes, and
 * onDestroy cancels it. The static passParamsToAppwall fills the "APPWALL_PREFS" preferences with
 * share text and labels, and reports battery percent and temperature to the listener set through
 * setListener.
 */
package battery.saver.charger.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import battery.saver.charger.R;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.utils.AnimationTimer;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.List;

/**
 * Диалог при выборе оптимизации батареи
 */
public class OptimizeActivityFourth extends AppCompatActivity implements View.OnClickListener {

    /**
     * Оповещалка об изменении
     */
    private static BatteryChangeListener batteryChangeListenerOptimize;

    /**
     * Анимация затухания
     */
    private AnimationDrawable frameAnimation;

    /**
     * Список всех процессов, с искл.
     */
    private List<ActivityManager.RunningAppProcessInfo> newAllProcInfos;

    /**
     * В работе анимация или завершена
     */
    private boolean isAnimation;

    /**
     * Анимация загрузки
     */
    private ImageView loadingAppManager;

    /**
     * Для отображения бегущих сервисов
     */
    private SurfaceView sv;


    // for timers
    private static Handler handler;

    // for timer
    private static Runnable runnable;

    /**
     * Таймер для отражений элементов исчезновения
     */
    private CountDownTimer timerAnimation;

    /**
     * Установка листенера
     * @param listener Берется из главных активити для обратной связи
     */
    public static void setListener(BatteryChangeListener listener) {
        // The listener is static, so it is shared across instances; passParamsToAppwall skips it
        // when it is null.
        batteryChangeListenerOptimize = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first because setStyleApp and the lookups below search for views
        // inside it.
        setContentView(R.layout.optimize_layout);
        setStyleApp();

        loadingAppManager = (ImageView)findViewById(R.id.loading_apps_manager);
        loadingAppManager.setVisibility(View.GONE);
        sv = (SurfaceView)findViewById(R.id.surfaceView);
        sv.setVisibility(View.GONE);

        showProcess();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Показываем анимацию оптимизации
     */
    private void showProcess(){
        isAnimation = true;
        loadingAppManager.setVisibility(View.VISIBLE);
        AnimationTimer.startAnimation(this, loadingAppManager, "anim_battery_", 39, 25);
        // The timer runs 4000 ms and ticks every 25 ms, passing the milliseconds that remain.
        timerAnimation = new CountDownTimer(4 * 1000, 25) {
            @Override
            public void onTick(final long l) {
                OptimizeActivityFourth.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // The first tick at or below 1000 ms remaining, about 3 s in, stops and
                        // hides the animation. isAnimation ensures this happens only once across
                        // the later ticks.
                        if (isAnimation && l <= 1000L) {
                            // идет завершение
                            AnimationTimer.destroy();
                            isAnimation = false;
                            loadingAppManager.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // This fires about 4 s after start unless onDestroy cancelled the timer, which
                // keeps the appwall from opening for a destroyed activity.
                OptimizeActivityFourth.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtils.showCustomAppwall(OptimizeActivityFourth.this, true, true);
                    }
                });
            }
        };
        timerAnimation.start();


    }

    /**
     * Передаём параметры для АппВола
     */
    public static void passParamsToAppwall(Context context){
        // Edits are collected in the editor and saved only by the final commit; an exception
        // before that point writes nothing.
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // передаем информацию в диалог какие параметры
        String tmpTime =   AppUtils.getRandomTimeBatteryOptimizate(context, 5);
        // tmpTime is substituted into the formatted resource string, and a store link built from
        // the package name is appended.
        String shareText = String.format(context.getResources().getString(R.string.shate_text_optimizer_battery), tmpTime);
        shareText += " - https://play.google.com/store/apps/details?id=" + context.getPackageName();
        editor.putString("share_result_text", shareText);
        editor.putString("result_label", context.getString(R.string.label_battery_optimization));
        editor.putString("event_to_click", "SHARE_BATTERY");

        //Сохраняем значение в активити
        editor.putString("value_offerwall", tmpTime);

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.acquire();
        try
        {
            wl.release(); // А здесь "отпускаем" его
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver makes registerReceiver simply return the last sticky battery intent,
        // with no registration to undo.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // The result is truncated by integer division; for example, level 150 with scale 200 gives
        // 75.
        int percent = level*100/scale;

        // Температура
        int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,-1);
        // Temperature arrives in tenths of a degree Celsius, so 287 becomes 28.7; the -1 default
        // gives -0.1.
        double val_temp = temp / 10.0;
        if (batteryChangeListenerOptimize != null) {
            SharedUtils.getSharedPrefs(context);
            batteryChangeListenerOptimize.batteryLevelChanged(percent, SharedPreferencesFile.getNewTimeBattery(), val_temp);
        }

        // The listener is notified before this commit saves the appwall values.
        editor.commit();

    }

    // Для кнопки назад
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Any selected menu item closes the screen through onBackPressed.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops onFinish from launching the appwall after the activity
        // is destroyed.
        AnimationTimer.destroy();
        if(timerAnimation != null){
            timerAnimation.cancel();
        }
        super.onDestroy();
    }

    /**
     * Устанавливаем стилевое оформление
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // The saved theme number indexes Constants.COLOR_PAGER_BACKGROUND_DRAW and must stay
        // within that array's bounds.
        findViewById(R.id.drawer_layout).setBackgroundColor(this.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]));
    }
}
