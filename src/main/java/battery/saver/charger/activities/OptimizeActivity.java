/*
 * On creation, the activity colours its background from the saved theme and then stops every
 * service in the list returned by AppUtils.getSpecialAppsList. For each entry it sends SIGNAL_QUIT
 * and killProcess to the pid, asks ActivityManager to kill the package's background processes, and
 * stores an OptimizeAppItem holding the package name and an expiry time. It then plays a frame
 * animation, driven by a 4-second CountDownTimer that hides the animation when one second remains
 * and opens the custom appwall when it finishes. After 1.5 s the SurfaceView is shown if the list
 * had entries. The static passParamsToAppwall writes share text and labels into the
 * "APPWALL_PREFS" preferences and reports battery level and temperature to the static listener
 * installed by setListener; isAnimation and timerAnimation are shared by showProcess, the timer
 * callbacks and onDestroy.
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
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.utils.AnimationTimer;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Диалог при выборе оптимизации батареи
 */
public class OptimizeActivity extends AppCompatActivity implements View.OnClickListener {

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
    private List<ActivityManager.RunningServiceInfo> newAllProcInfos;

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
     *
     * @param listener Берется из главных активити для обратной связи
     */
    public static void setListener(BatteryChangeListener listener) {
        // The listener is static, so it is shared by every instance of the activity and outlives
        // each one; passParamsToAppwall calls it only when it is non-null.
        batteryChangeListenerOptimize = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setStyleApp and the findViewById calls below, because
        // both look up views inside it.
        setContentView(R.layout.optimize_layout);
        setStyleApp();

        // Both views start hidden; showProcess makes the loading image visible at once and the
        // SurfaceView visible after a delay.
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        loadingAppManager.setVisibility(View.GONE);
        sv = (SurfaceView) findViewById(R.id.surfaceView);
        sv.setVisibility(View.GONE);

        showProcess();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Анализируем и остановые процессы фоновые
     */
    private void showProcess() {
        isAnimation = true;
        // Получаем список процессов выполняемых
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        manager.getRunningServices(Integer.MAX_VALUE);

        // The list is kept in a field, not a local, so the delayed runnable posted at the end of
        // showProcess can check whether anything was processed.
        newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();

        // Добавляем с искл. и добавляем в базу запись, что этот процесс остановлен
        newAllProcInfos.addAll(AppUtils.getSpecialAppsList(this));

        // Проходимся по всем и убиваем
        for (int i = 0; i < newAllProcInfos.size(); i++) {
            // останавливаем процесс и пакет
            android.os.Process.sendSignal(newAllProcInfos.get(i).pid, android.os.Process.SIGNAL_QUIT);
            android.os.Process.killProcess(newAllProcInfos.get(i).pid);
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            // The pid-level calls above act on one process, while this call works by package name;
            // entries from the same package therefore repeat it once per entry.
            activityManager.killBackgroundProcesses(newAllProcInfos.get(i).service.getPackageName());

            // запоминаем в базе данных пакет и время когда нет оптимизировано. В дальнейшем его не трогаем еще 1 ч.
            OptimizeAppItem optimizeAppItem = new OptimizeAppItem(newAllProcInfos.get(i).service.getPackageName(), new Date().getTime() + Constants.APP_LIFE_TIME);
            try {
                // A failed insert is only printed, and the loop goes on to the next entry, so one
                // bad row does not keep the remaining services from being stopped.
                HelperFactory.getHelper().getOptimizeAppItemDAO().create(optimizeAppItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


            loadingAppManager.setVisibility(View.VISIBLE);
            AnimationTimer.startAnimation(this, loadingAppManager, "anim_battery_", 39, 25);
            // The timer counts down 4000 ms in 25 ms ticks, and each tick receives the
            // milliseconds still remaining.
            timerAnimation = new CountDownTimer(4 * 1000, 25) {
                @Override
                public void onTick(final long l) {
                    OptimizeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The first tick with 1000 ms or less remaining, about 3 s in, stops
                            // the animation and hides it. Clearing isAnimation makes this run
                            // once, even though ticks keep arriving until the finish.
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
                    // This runs about 4 s after start, unless onDestroy has cancelled the timer
                    // first, so the appwall never opens for a destroyed activity.
                    OptimizeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtils.showCustomAppwall(OptimizeActivity.this, true, true);
                        }
                    });
                }
            };
            timerAnimation.start();


        Handler handlerLocal = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // добавляем отображение бегущих квадратов
                if (null == newAllProcInfos || newAllProcInfos.size() == 0) {
                    // Ничего не делаем
                } else {
                    // запускаем отображение сервисов
                    sv.setVisibility(View.VISIBLE);
                }
            }
        };
        // After 1.5 s the SurfaceView is shown only when at least one service was listed; an empty
        // or null list leaves it hidden.
        handlerLocal.postDelayed(r, 1500);

    }

    /**
     * Передаём параметры для АппВола
     */
    public static void passParamsToAppwall(Context context){
        // All values are staged in the editor and written only by the commit at the end, so an
        // exception before that point leaves the preferences unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // передаем информацию в диалог какие параметры
        String tmpTime = AppUtils.getRandomTimeBatteryOptimizate(context, 5);
        // The resource string is used as a format pattern with tmpTime as its argument, and a
        // store link built from this app's package name is then appended.
        String shareText = String.format(context.getResources().getString(R.string.shate_text_optimizer_battery), tmpTime);
        shareText += " - https://play.google.com/store/apps/details?id=" + context.getPackageName();
        editor.putString("share_result_text", shareText);
        editor.putString("result_label", context.getString(R.string.label_battery_optimization));
        editor.putString("event_to_click", "SHARE_BATTERY");

        //Сохраняем значение в активити
        editor.putString("value_offerwall", tmpTime);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.acquire();
        try {
            wl.release(); // А здесь "отпускаем" его
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything, so there is nothing to unregister later.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Integer division truncates: level 57 with scale 100 gives 57, and level 1 with scale 3
        // gives 33.
        int percent = (level * 100) / scale;

        // Температура
        int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is reported in tenths of a degree Celsius, so 315 becomes 31.5. A missing
        // extra yields -1, which becomes -0.1.
        double val_temp = temp / 10.0;
        if (batteryChangeListenerOptimize != null) {
            // SharedUtils.getSharedPrefs is called before reading through SharedPreferencesFile,
            // the same order setStyleApp uses.
            SharedUtils.getSharedPrefs(context);
            batteryChangeListenerOptimize.batteryLevelChanged(percent, SharedPreferencesFile.getNewTimeBattery(), val_temp);
        }

        // The listener has already been notified by this point; the appwall preferences are saved
        // only now.
        editor.commit();

    }

    // Для кнопки назад
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Every menu item, not only the home arrow, closes the activity through onBackPressed.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here so that its onFinish cannot open the appwall after the
        // activity is gone.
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
        // The saved theme number is used as an index into Constants.COLOR_PAGER_BACKGROUND_DRAW,
        // so it must lie within that array's bounds.
        findViewById(R.id.drawer_layout).setBackgroundColor(this.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]));
    }
}
