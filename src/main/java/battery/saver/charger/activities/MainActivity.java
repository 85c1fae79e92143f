/*
 * Runs the app's main screen: a tab bar with four icons kept in step with a view pager of
 * fragments, coloured from a stored theme number. On creation it seeds default profile rows when
 * their tables are empty. It counts starts to decide when to send a conversion event, show a
 * full-screen ad or clear the optimize-app list. It also starts a background load of installed
 * apps and a loop that keeps reapplying brightness. When the IAppInfo callback fires, cache sizes
 * are totalled and the formatted sum is stored in preferences; onDestroy stops the loop and
 * cancels the load, and onResume relaunches the activity if the theme changed.
 */
package battery.saver.charger.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.enumerations.HomeTypeBlock;
import battery.saver.charger.fragments.FirstFragment;
import battery.saver.charger.fragments.FourthFragment;
import battery.saver.charger.fragments.SecondFragmentNewNew;
import battery.saver.charger.fragments.ThirdFragment;
import battery.saver.charger.interfaces.IAppInfo;
import battery.saver.charger.interfaces.ICurrentPagePositionChange;
import battery.saver.charger.models.AppInfo;
import battery.saver.charger.receivers.BatteryLevelService;
import battery.saver.charger.receivers.TimeProfileService;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import com.flurry.android.FlurryAgent;
import com.telveza.ads.Interstitial;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.tracking.ModernTracker;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Acts as tab listener for the tab host, click listener for the menu icon, and IAppInfo callback
 * whose nextActivity triggers the cache scan.
 */
public class MainActivity extends BaseActivity implements MaterialTabListener, View.OnClickListener, IAppInfo {

    private MaterialTabHost tabHost;
    private ViewPager pager;
    /**
     * Holds the last fragment the adapter built for pages one to three; each getItem call for
     * those pages overwrites it.
     */
    private Fragment fragment = null;
    /**
     * Kept so the page-change listener can tell the fourth page which page is selected; it stays
     * null until the adapter builds that page.
     */
    private Fragment fourthFragment = null;
    private TabLayout tabLayout;
    /**
     * Running services captured once in onCreate and handed to the fourth page when it is built.
     */
    private List<ActivityManager.RunningServiceInfo> procInfos;
    /**
     * Theme number read at creation, compared in onResume to detect a theme change made elsewhere.
     */
    private int numberSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.init(this);
        FlurryAgent.init(this, FLURRY_API_KEY);
        setContentView(R.layout.main_layout_new);
        // Must run before any SharedPreferencesFile read, including the theme number on the next
        // line.
        SharedPreferencesFile.initSharedReferences(this);
        numberSkin = SharedPreferencesFile.getNumberThemeApp();
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.just_saver));
        BatteryLevelService.BatteryLevelReceiver.closePushChargeBattery();
        TimeProfileService.TimeProfileReceiver.closePushPercent();
        TimeProfileService.TimeProfileReceiver.closePushOptimize();
        TimeProfileService.TimeProfileReceiver.closePushAuto();
        // Runs before the profile reads below and counts this creation as one start.
        sendConversion();
        // Needs the content view already set; it also assigns tabHost, which is looked up again
        // below.
        setStyleApp();
        FragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        tabHost = (MaterialTabHost) findViewById(R.id.materialTabHost);
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one, so with four tabs every fragment
        // stays attached and keeps its state while swiping.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        // Swiping moves the tab highlight here; tab taps drive the pager in the other direction
        // through onTabSelected.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
                // The cast requires the fourth page to implement ICurrentPagePositionChange;
                // before that page exists the update is skipped.
                if (fourthFragment != null) {
                    ((ICurrentPagePositionChange) fourthFragment).changeCurrentPosition(position);
                }
            }
        });
        // Icons are indexed by tab position, so the adapter count must not exceed the four entries
        // added here or get(i) throws.
        List iconList = new ArrayList<Drawable>();
        iconList.add(getResources().getDrawable(R.drawable.toolbar_first));
        iconList.add(getResources().getDrawable(R.drawable.toolbar_second));
        iconList.add(getResources().getDrawable(R.drawable.toolbar_third));
        iconList.add(getResources().getDrawable(R.drawable.toolbar_fourth));
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(tabHost.newTab().setIcon((Drawable) iconList.get(i)).setTabListener(this));
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap.
        procInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        findViewById(R.id.icon_menu).setOnClickListener(this);
        List<Item> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getItemDAO().getAllItems());
            // Seeds two default rows only when the table is empty, so later starts leave existing
            // items alone.
            if (profilesListNew.size() == 0) {
                Item newSavingProfile = new Item("Saving", false, 15, false, 120F,0,0);
                Item newHomeProfile = new Item("Home",  true, 60, false, 255F,0,0);
                HelperFactory.getHelper().getItemDAO().create(newSavingProfile);
                HelperFactory.getHelper().getItemDAO().create(newHomeProfile);
            }
        } catch (SQLException e1) {
            // A database failure is printed and creation continues without the defaults.
            e1.printStackTrace();
        }
        List<ProfileItem> profilesListNewNew = new ArrayList<>();
        try {
            profilesListNewNew.addAll(HelperFactory.getHelper().getProfileItemDAO().getAllItems());
            // Same seeding for the profile table, with the scheduling fields set to zero and the
            // last argument -1.
            if (profilesListNewNew.size() == 0) {
                ProfileItem newSavingProfile = new ProfileItem("Saving", false, 15, false, 120F,0,0, 0,0,0,0,0,-1);
                ProfileItem newHomeProfile = new ProfileItem("Home", true, 60, false, 255F,0,0,0,0,0,0,0, -1);
                HelperFactory.getHelper().getProfileItemDAO().create(newSavingProfile);
                HelperFactory.getHelper().getProfileItemDAO().create(newHomeProfile);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // The single-thread executor runs the installed-app load off the UI thread; calling
        // shutdown right after submit lets that task finish but accepts no further tasks.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        runnable = new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstalledApps(MainActivity.this, MainActivity.this);
            }
        };
        // The Future is kept so onDestroy can cancel the load with interruption.
        longRunningTaskFuture = threadPoolExecutor.submit(runnable);
        threadPoolExecutor.shutdown();
        // Set before the thread starts so the loop's first check passes.
        isRunning = true;
        // Re-applies the brightness on the UI thread every two seconds while the activity lives
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeBrightness();
                        }
                    });
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag; the loop still ends only once isRunning is
                        // false, which onDestroy sets before interrupting.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        thread.start();
        initQuiz();
    }

    private View itemAppCache;
    private List<AppInfo> listAppCache;
    /**
     * Sum in bytes of internal plus external cache over every app that has any, reset at the start
     * of each scan.
     */
    private long allCacheSize;

    /**
     * Walks the app list held by AppUtils, marking each app with cache as checked and adding its
     * two cache sizes, then stores the formatted total. Example: apps with 1,000 + 500 and 0 + 0
     * bytes give 1,500, and only the first is marked. An exception, such as missing stats for one
     * app, stops the walk and keeps the partial sum.
     */
    private void scanAppCache() {
        listAppCache = new ArrayList<AppInfo>();
        allCacheSize = 0;
        if (AppUtils.getAppInfos() != null) {
            try {
                for (AppInfo appInfo : AppUtils.getAppInfos()) {
                    PackageStats packageStats = appInfo.getPackageStats();
                    if (packageStats.cacheSize + packageStats.externalCacheSize > 0) {
                        allCacheSize = allCacheSize + packageStats.cacheSize + packageStats.externalCacheSize;
                        appInfo.setView(itemAppCache);
                        appInfo.setCheckApp(true);
                    }
                }
            } catch (Exception e) {
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }
        // The size that is saved is the allCacheSize gathered above.
        String sizeCache = AppUtils.formatSizeApp(allCacheSize);
        SharedUtils.getSharedPrefs(this);
        SharedPreferencesFile.setAllAppsCacheSize(sizeCache);
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab taps set the pager page; onPageSelected then echoes the position back to the tab
        // host.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void nextActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (allCacheSize <= 0) {
                    scanAppCache();
                } else {
                    scanAppCache();
                }
            }
        });
    }

    @Override
    public void updateProgress(long size) {

    }

    @Override
    public void onClick(View v) {
        // Every click, including the menu icon's, is forwarded to BaseActivity's handler.
        v.getId();
        super.onClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A different stored theme means it was changed while this activity was away; finishing
        // and relaunching with the same intent rebuilds the views in the new colours.
        if (numberSkin != SharedPreferencesFile.getNumberThemeApp()) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        // The SDK is told of the stop before the framework's own onStop runs.
        SDKManager.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDKManager.destroyInterstitialAd();
        SDKManager.onDestroy(this);
        // isRunning is cleared before the interrupt, so a sleep cut short leads straight to loop
        // exit and neither background job outlives the activity.
        isRunning = false;
        if (thread != null) {
            thread.interrupt();
        }
        // Assigned in onCreate, so it is non-null here once onCreate has completed.
        longRunningTaskFuture.cancel(true);
        super.onDestroy();
    }

    private Future longRunningTaskFuture;
    private Thread thread;
    private boolean isRunning;
    private Runnable runnable;

    /**
     * Builds one fragment per HomeTypeBlock constant chosen by position, so the enum needs at
     * least getCount() constants.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (HomeTypeBlock.values()[position]) {
                case ONE:
                    fragment = FirstFragment.newInstance(0);
                    break;
                case TWO:
                    fragment = SecondFragmentNewNew.newInstance(0);
                    break;
                case THREE:
                    fragment = ThirdFragment.newInstance(0);
                    break;
                case FOURTH:
                    // The fourth page is returned directly and remembered for the page listener;
                    // it receives the running services captured in onCreate.
                    fourthFragment = FourthFragment.newInstance(procInfos);
                    return fourthFragment;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count comes from Constants.BLOCK_LIST and must line up with the four icons
            // and the enum entries.
            return Constants.BLOCK_LIST.length;
        }
    }

    /**
     * Creates the extra tables, then counts one start and uses the count for periodic actions.
     * Example: starts 2 and 4 show the interstitial, 3 sends the conversion, 6 does both, and 30
     * does those two and also clears the stored optimize-app list.
     */
    private void sendConversion() {
        // The tables may already exist; failures are ignored
        try {
            HelperFactory.getHelper().getWritableDatabase().execSQL("CREATE TABLE batteryvalueitem (id INTEGER PRIMARY KEY, percent INTEGER, time INTEGER);");
            HelperFactory.getHelper().getWritableDatabase().execSQL("CREATE TABLE optimizeappitem (id INTEGER PRIMARY KEY, name TEXT, time INTEGER);");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HelperFactory.getHelper().getWritableDatabase().execSQL("CREATE TABLE profileitem (id INTEGER PRIMARY KEY, name TEXT, wifi BOOLEAN, screen_timeout INTEGER, bluetooth BOOLEAN, brightness FLOAT, vibration INTEGER, sound_effects INTEGER, minute_from INTEGER, second_from INTEGER, minute_to INTEGER, second_to INTEGER, battery_lvl INTEGER, type INTEGER);");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedUtils.getSharedPrefs(this);
        SharedUtils.getSharedPrefs(this);
        // Increments and stores the start counter; the next lines read the new value back.
        SharedPreferencesFile.setCountStart(SharedPreferencesFile.getCountStart() + 1);
        SharedUtils.getSharedPrefs(this);
        int analyticsCount = SharedPreferencesFile.getCountStart();
        // The conversion event fires only on multiples of three; start 1 is excluded.
        if (analyticsCount % 3 != 0 || analyticsCount == 1) {
        } else {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("aff", getString(R.string.aff_id));
            analyticsParams.put("pub", getString(R.string.user_id));
            analyticsParams.put("app", getString(R.string.user_id));
            analyticsParams.put("market", getString(R.string.market));
            analyticsParams.put("created_date", getString(R.string.created_date));
            ModernTracker tracker = ModernTracker.getInstance(this.getApplicationContext());
            tracker.sendEvent(ModernTracker.TrackEvent.CONVERSION, analyticsParams);
        }
        // The full-screen ad is requested only on even, non-zero counts.
        if (analyticsCount % 2 != 0 || analyticsCount == 0) {
        } else {
            showFullScreen();
        }
        // The optimize-app list is deleted only on every thirtieth start.
        if (analyticsCount % 30 != 0 || analyticsCount == 1) {
        } else {
            List<OptimizeAppItem> optimizeAppList = ProfilesUtils.getOptimizeAppList();
            try {
                HelperFactory.getHelper().getOptimizeAppItemDAO().delete(optimizeAppList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the ad and registers its listener before preloading, so the listener is in place
     * when loading finishes. A ready ad is shown at once, and dismissal or any load failure
     * destroys it.
     */
    private void showFullScreen() {
        SDKManager.createInterstitialAd(this);
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onAdClick(Ad ad) {
            /* Ad is clicked */
            }

            @Override
            public void onDismiss(Ad ad) {
            /* Ad is dismissed from screen */
                SDKManager.destroyInterstitialAd();
            }

            @Override
            public void onAdShow(Ad ad) {
            /* Ad is shown */
            }

            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
            /* Ad loading failed */
                SDKManager.destroyInterstitialAd();
            }

            @Override
            public void onAdReady(Ad ad) {
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
            /* Ad failed to load */
                SDKManager.destroyInterstitialAd();
            }

        });

        SDKManager.preloadInterstitialAd();

    }

    @Override
    public void onBackPressed() {
        // On the first page, back asks for exit confirmation; on any other page it scrolls back to
        // the first page instead of leaving.
        if (pager.getCurrentItem() == 0) {
            AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.exit_message)).setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    System.gc();
                    finish();
                    System.gc();
                }
            }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                }
            }).create();

            alert.show();

        } else {
            pager.setCurrentItem(0, true);
        }
    }


    /**
     * numberTheme indexes each colour array, so it must be a valid index in all three.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.pager).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        tabHost = (MaterialTabHost) findViewById(R.id.materialTabHost);
        tabHost.setPrimaryColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        tabHost.setAccentColor(getResources().getColor(Constants.COLOR_ACCENT[numberTheme]));
        tabHost.setIconColor(getResources().getColor(Constants.COLOR_ACCENT[numberTheme]));
    }

    /**
     * Launch count used by initQuiz; the dialog's cancel button also rewrites it.
     */
    private int launchCount;
    private static final int QUIZ_REQUEST_CODE = -1;
    private final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * Shows the quiz prompt only on a launch whose stored count is exactly 5. The count rises by
     * one per launch up to 6 and then stays there, so the prompt does not return unless cancel
     * resets it. Trace: a stored 5 shows the dialog and stores 6 at once, since show does not
     * block. Cancel then stores 1, so later launches read 1, 2, 3, 4 and then 5, which shows the
     * prompt again.
     */
    private void initQuiz() {
        launchCount = SharedUtils.getSharedPrefs(this).getLaunchCount();
        Log.d("MobiBatterySaver", "Mobi : MainActivity : launchCount = " + launchCount);
        if (launchCount == 5) {
            ModernTracker.getInstance(getApplicationContext()).sendEvent("QUIZ_SHOW_DIALOG", getAnalyticsParams());
            try {
                // Any exception from building or showing the dialog is swallowed, and the count
                // update below still runs.
                new AlertDialog.Builder(this)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivityForResult(new Intent(MainActivity.this, QuizActivity.class), QUIZ_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // After cancel the count is 1 and is stored. The increment below
                                // runs on this same value once the dialog has returned, so it ends
                                // up 2 only if the dialog were dismissed first. Here the increment
                                // has already happened, so the stored value stays 1.
                                launchCount = 1;
                                SharedUtils.getSharedPrefs(MainActivity.this).setLaunchCount(launchCount);
                                ModernTracker.getInstance(getApplicationContext()).sendEvent("QUIZ_CANCEL", getAnalyticsParams());
                            }
                        })
                        .setMessage(R.string.quiz_dialog_message)
                        .setTitle(R.string.quiz_dialog_title)
                        .show();
            } catch (Exception ignored) {
            }
        }
        if (launchCount <= 5) {
            SharedUtils.getSharedPrefs(this).setLaunchCount(++launchCount);
        }
    }

    /**
     * Builds the three-key map sent with the quiz events, filled from string resources; each call
     * returns a new map.
     */
    public Map<String, String> getAnalyticsParams() {
        HashMap<String, String> result = new HashMap<>();
        result.put("aff", getString(R.string.aff_id));
        result.put("pub", getString(R.string.user_id));
        result.put("app", getString(R.string.app_key));
        return result;
    }
}
