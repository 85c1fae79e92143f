/*
 * Lists the installed apps that can be launched, leaving out those AppUtils flags as system or
 * whitelisted, and marks each as an exception when its package name is in
 * CreateLinkUtils.getArrayCreatedLink(). The scan runs from a Handler 200 ms after
 * getInstalledApps is called, fills the static appInfosAM list and then attaches an
 * ExceptionListPagerAdapter with tabs to the pager. getListAm splits that static list by the
 * exception flag. Because the list and the Handler are static, a list from an earlier instance is
 * shown straight away in onCreate, and each new scan cancels one still waiting.
 */
package battery.saver.charger.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import battery.saver.charger.R;
import battery.saver.charger.adapters.ExceptionListPagerAdapter;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.CrashReportHandler;
import battery.saver.charger.utils.CreateLinkUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExceptionListActivity extends BaseActivity {
    /**
     * Static, so it outlives the activity and is reused by the next onCreate. It is replaced by a
     * new empty list at the start of each scan, so during a scan it holds only the apps found so
     * far.
     */
    public static List<AppInfoAM> appInfosAM;
    public static List<AppInfoAM> appInfosExcAM;
    private ViewPager exceptionFilePager;
    private TabLayout tabLayout;
    private int numberTheme;
    /**
     * Static and replaced on every getInstalledApps call; onDestroy clears whatever is pending on
     * it.
     */
    private static Handler handler;

    /**
     * The scan posted most recently.
     */
    private Runnable runnable;
    private int countIteration = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateLinkUtils.initMapCreatedLink();
        setContentView(R.layout.activity_exception_list);

        CrashReportHandler.attach(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.list_of_exceptions));

        // Read before setStyleApp, which indexes the Constants colour arrays with it.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Must run before setStyleApp and the branch below, which use the pager and tabLayout it
        // looks up.
        initView();

        SharedPreferencesFile.initSharedReferences(this);

        countIteration = 0;

        setStyleApp();

        // Cached static lists from an earlier load are shown at once. Otherwise a load is
        // scheduled, and onResume schedules another one anyway, which takes its place.
        if(appInfosAM != null && appInfosAM.size() != 0) {
            exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), ExceptionListActivity.this));
            exceptionFilePager.setVisibility(View.VISIBLE);
            exceptionFilePager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(exceptionFilePager);
            tabLayout.setVisibility(View.VISIBLE);
        }
        else {
            getInstalledApps(ExceptionListActivity.this);
        }
    }

    private void setStyleApp() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(Constants.COLOR_TAB_BACKGROUND[numberTheme]);
        findViewById(R.id.appBar).setBackgroundResource(Constants.COLOR_TAB_BACKGROUND[numberTheme]);
        // Tint the tab indicator through the support library's private tab strip
        try {
            // Any failure, such as the field or class not existing in the support library in use,
            // is caught and printed, and the indicator keeps its default colour.
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            Object ob = field.get(tabLayout);
            Class<?> c = Class.forName("android.support.design.widget.TabLayout$SlidingTabStrip");
            Method method = c.getDeclaredMethod("setSelectedIndicatorColor", Integer.TYPE);
            method.setAccessible(true);
            method.invoke(ob, getResources().getColor(Constants.COLOR_ACCENT[numberTheme]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        exceptionFilePager = (ViewPager)findViewById(R.id.list_exceptions_file_pager);
        // This class has no onClick of its own, so the click on the menu icon is handled by
        // BaseActivity.
        findViewById(R.id.icon_menu).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A scan is scheduled on every resume, including the first one after onCreate. The
        // application context is enough because the scan only uses it for the package manager.
        getInstalledApps(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null-token call removes every pending callback on the shared handler, so a scan
        // posted by this activity does not run after it is destroyed.
        if(handler != null) {
            handler.removeCallbacksAndMessages(runnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels any waiting scan, then posts a new one. The Handler is created on the calling
     * thread, which is the main thread when called from onCreate or onResume, so the scan and its
     * view updates run there too.
     */
    public void getInstalledApps(final Context context) {
        CreateLinkUtils.initMapCreatedLink();

        if (handler != null) {
            // A load still waiting from an earlier call is dropped, so only the latest one runs.
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                appInfosAM = new ArrayList<>();
                appInfosExcAM = new ArrayList<>();
                try {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Queries activities in the launcher category, so apps without a launcher
                    // entry are never listed. The result holds one entry per activity, not per
                    // package.
                    List<ResolveInfo> packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                    if (packs != null && packs.size() > 0) {
                        for (int i = 0; i < packs.size(); i++) {
                            try {
                                ResolveInfo p = packs.get(i);
                                String packageName = p.activityInfo.applicationInfo.packageName;
                                // Apps that AppUtils reports as system packages or as on its
                                // whitelist are left out of the list.
                                boolean isSystemPackage = AppUtils.isSystemPackage(p);
                                if (!isSystemPackage) {
                                    boolean isWhiteList = AppUtils.isWhiteList(packageName);
                                    if (!isWhiteList) {
                                        PackageManager pm = context.getPackageManager();
                                        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                                        // Only installLocation is taken from this PackageInfo.
                                        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                                        Drawable icon = p.activityInfo.loadIcon(context.getPackageManager());

                                        AppInfoAM appInfoAM = new AppInfoAM();
                                        appInfoAM.setPackageName(packageName);
                                        appInfoAM.setIconApp(icon);
                                        appInfoAM.setPublicSourceDir(ai.publicSourceDir);
                                        // installLocation is set only on Lollipop and later; on
                                        // older versions AppInfoAM keeps whatever it starts with.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            appInfoAM.setInstallLocation(packageInfo.installLocation);
                                        }
                                        String label = pm.getApplicationLabel(ai).toString();
                                        appInfoAM.setNameApp(label);
                                        // Every scan resets the selection flag to false.
                                        appInfoAM.setCheck(false);

                                        // An app is an exception exactly when its package name is
                                        // in CreateLinkUtils.getArrayCreatedLink(): a package
                                        // found there is flagged true, and any other is flagged
                                        // false.
                                        if (!CreateLinkUtils.getArrayCreatedLink().contains(packageName)) {
                                            appInfoAM.setIsException(false);
                                        } else {
                                            appInfoAM.setIsException(true);
                                        }

                                        appInfosAM.add(appInfoAM);
                                    }
                                    else{
                                        // The pager is set up for each skipped system or whitelisted
                                        // app, so it can be rebuilt many times during one scan while
                                        // the list is still being filled; it is set up once more
                                        // after the scan, so the pages show the whole list.
                                        exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), ExceptionListActivity.this));
                                        exceptionFilePager.setVisibility(View.VISIBLE);
                                        exceptionFilePager.setOffscreenPageLimit(2);
                                        tabLayout.setupWithViewPager(exceptionFilePager);
                                        tabLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                else{
                                    exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), ExceptionListActivity.this));
                                    exceptionFilePager.setVisibility(View.VISIBLE);
                                    exceptionFilePager.setOffscreenPageLimit(2);
                                    tabLayout.setupWithViewPager(exceptionFilePager);
                                    tabLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // One app that fails (removed during the scan) is skipped; the
                                // others are still listed.
                                Log.e("exception_saver", Log.getStackTraceString(e));
                            }
                        }
                        // Runs only when the query returned at least one activity; with none, the
                        // pager is left as it was.
                        exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), ExceptionListActivity.this));
                        exceptionFilePager.setVisibility(View.VISIBLE);
                        exceptionFilePager.setOffscreenPageLimit(2);
                        tabLayout.setupWithViewPager(exceptionFilePager);
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A failure outside the per-app handling, such as in the query itself, is
                    // logged and leaves the lists holding whatever was added before it.
                    Log.e("exception_saver", Log.getStackTraceString(e));
                }
            }
        };
        // The 200 ms delay postpones the scan past the current call, and a later call within that
        // window cancels this one.
        handler.postDelayed(runnable, 200);
    }

    /**
     * Returns a new list holding the same AppInfoAM objects whose exception flag equals typeList:
     * true gives the exceptions and false the rest. For three apps flagged true, false, true,
     * passing true returns the first and third. appInfosAM must not be null, which holds only
     * after a scan has started.
     */
    public static List<AppInfoAM> getListAm(boolean typeList){
        List<AppInfoAM> appInfoAMs = new ArrayList<>();

        for(AppInfoAM appInfo: appInfosAM){
            if(appInfo.getIsException() == typeList){
                appInfoAMs.add(appInfo);
            }
        }

        return appInfoAMs;
    }
}
