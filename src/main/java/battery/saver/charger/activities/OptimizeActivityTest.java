/*
 * Stops background services as soon as it is created and records each affected package in the
 * database, without any animation, timer or appwall launch. onCreate inflates
 * optimize_layout_test, finds the main layout and a TestAppsAnimSurfaceView, and then calls
 * killProcess. killProcess takes the list from AppUtils.getSpecialAppsList; for each entry it
 * signals and kills the pid, kills the package's background processes, and inserts an
 * OptimizeAppItem with an expiry time. The static passParamsToAppwall fills the "APPWALL_PREFS"
 * preferences and reports battery state to the static listener from setListener.
 */
package battery.saver.charger.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.interfaces.BatteryChangeListener;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;
import battery.saver.charger.widgets.TestAppsAnimSurfaceView;
import battery.saver.charger.utils.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Диалог при выборе оптимизации батареи
 */
public class OptimizeActivityTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Оповещалка об изменении
     */
    private static BatteryChangeListener batteryChangeListenerOptimize;

    /**
     * Список всех процессов, с искл.
     */
    private List<ActivityManager.RunningServiceInfo> newAllProcInfos;

    /**
     * Main layout
     */
    private LinearLayout mainLayout;
    /**
     * Для отображения бегущих сервисов
     */
    private TestAppsAnimSurfaceView sv;

    /**
     * Установка листенера
     *
     * @param listener Берется из главных активити для обратной связи
     */
    public static void setListener(BatteryChangeListener listener) {
        // The static field is shared by all instances; passParamsToAppwall calls it only when it
        // is set.
        batteryChangeListenerOptimize = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize_layout_test);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // The cast requires the layout to declare a TestAppsAnimSurfaceView under this id; any
        // other view type there throws a ClassCastException.
        sv = (TestAppsAnimSurfaceView) findViewById(R.id.surfaceView);
        killProcess();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Анализируем и остановые процессы фоновые
     */
    private void killProcess() {
        // Получаем список процессов выполняемых
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        manager.getRunningServices(Integer.MAX_VALUE);

        // The list is kept in a field. An empty result simply skips the loop, leaving nothing
        // stopped and nothing stored.
        newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();

        // Добавляем с искл. и добавляем в базу запись, что этот процесс остановлен
        newAllProcInfos.addAll(AppUtils.getSpecialAppsList(this));

        // Проходимся по всем и убиваем
        for (int i = 0; i < newAllProcInfos.size(); i++) {
            // останавливаем процесс и пакет
            android.os.Process.sendSignal(newAllProcInfos.get(i).pid, android.os.Process.SIGNAL_QUIT);
            android.os.Process.killProcess(newAllProcInfos.get(i).pid);
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            // This kills by package name, so several services from one package cause one call per
            // entry.
            activityManager.killBackgroundProcesses(newAllProcInfos.get(i).service.getPackageName());

            // запоминаем в базе данных пакет и время когда нет оптимизировано. В дальнейшем его не трогаем еще 1 ч.
            OptimizeAppItem optimizeAppItem = new OptimizeAppItem(newAllProcInfos.get(i).service.getPackageName(), new Date().getTime() + Constants.APP_LIFE_TIME);
            try {
                // Insert errors are printed and the loop carries on, so the remaining entries are
                // still stopped and recorded.
                HelperFactory.getHelper().getOptimizeAppItemDAO().create(optimizeAppItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Передаём параметры для АппВола
     */
    public static void passParamsToAppwall(Context context) {
        // Values are staged and written only by the commit at the end; if an exception occurs
        // first, the preferences are left unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // передаем информацию в диалог какие параметры
        String tmpTime = AppUtils.getRandomTimeBatteryOptimizate(context, 5);
        // tmpTime fills the format pattern, and a store link built from the package name is added
        // after it.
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
        // With a null receiver, registerReceiver returns the current sticky battery intent and
        // registers nothing.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // The percentage uses integer division, so level 2 with scale 3 gives 66.
        int percent = (level * 100) / scale;

        // Температура
        int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is in tenths of a degree Celsius: 300 becomes 30.0, and the -1 default becomes
        // -0.1.
        double val_temp = temp / 10.0;
        if (batteryChangeListenerOptimize != null) {
            SharedUtils.getSharedPrefs(context);
            batteryChangeListenerOptimize.batteryLevelChanged(percent, SharedPreferencesFile.getNewTimeBattery(), val_temp);
        }

        // This commit runs after the listener has been notified.
        editor.commit();

    }

    // Для кнопки назад
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Any menu item, not only home, closes the activity via onBackPressed.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
