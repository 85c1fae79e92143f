/*
 * Static helpers for the cleaning and optimizing screens: they scan launcher apps and their sizes,
 * clear caches, delete, back up and install packages, check for root, format sizes, estimate
 * battery time and open ad or offer-wall screens. Most methods stand alone and take a Context.
 * getInstalledApps fills the shared appInfos list that getAppInfos returns, and reports progress
 * and completion through an IAppInfo callback. The Random instance, the white list and the
 * previous-package list are static and shared by every caller. Several calls reach hidden
 * PackageManager methods through reflection, so they throw if the platform lacks them.
 */
package battery.saver.charger.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.CachePackageDataObserver;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.activities.OptimizeActivity;
import battery.saver.charger.activities.OptimizeActivityTest;
import battery.saver.charger.activities.RecyclerAppallActivity;
import battery.saver.charger.analytics.AnalyticsHelper;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.interfaces.IAppInfo;
import battery.saver.charger.models.AppInfo;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.models.AppInstall;

import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.tracking.ModernTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppUtils {
    private static final long CONT_TIME_ONE = 6 * 60 * 60 * 1000;  //hours * minutes *seconds * m-seconds
    private static final long CONT_TIME_TWO = 7 * 60 * 60 * 1000;     //hours * min * sec * m-sec
    private static final long LEFT_TIME_ONE = 8 * 60 * 60 * 1000;   //hours * min * sec * m-sec
    private static final long LEFT_TIME_TWO = 15 * 60 * 60 * 1000;  //hours * min * sec * m-sec
    private static final long MS_IN_DAY = 24 * 60 * 60 * 1000;
    private static final long CACHE_APP = Long.MAX_VALUE;
    /**
     * Created on the first clearCache call and reused after that.
     */
    private static CachePackageDataObserver mClearCacheObserver;
    /**
     * Filled by the size callbacks of getInstalledApps and cleared at the start of each scan;
     * getAppInfos returns this same list object.
     */
    private static List<AppInfo> appInfos = new ArrayList<AppInfo>();
    private static int countCompletedPackage = 0;
    private static int countNotSystemPackage = 0;
    /**
     * Holds the index of the launcher entry the scan loop visited last; it equals packs.size() - 1
     * only once the loop has gone through every entry, system apps included.
     */
    private static int finalI = 0;
    private static Random random = null;
    private static List<String> whiteListApps = new ArrayList<String>();
    /**
     * Package names already returned by getSpecialAppsList, used to skip duplicates; it is cleared
     * at the start of each call.
     */
    private static List<String> prevPackName = new ArrayList<String>();

    /**
     * Shares the lazily created Random with getRandomTimeBatteryOptimizate. A negative draw is
     * flipped to positive before the remainder is taken, so for n = 10 a draw of -37 gives 7.
     */
    public static int getRandomNumber(int n) {
        if (null == random) random = new Random();
        int temp = random.nextInt();
        if (temp < 0) {
            temp = -temp;
        }
        return temp % n;
    }

    public static void getWhiteList() {
        for (int i = 0; i < Constants.WHITE_APPS_LIST.length; i++) {
            whiteListApps.add(Constants.WHITE_APPS_LIST[i]);
        }
    }

    /**
     * getWhiteList runs first so that the list holds the Constants entries; the match is on the
     * whole package name, unlike getSpecialAppsList, which checks the white list by substring.
     */
    public static boolean isWhiteList(String packageName) {
        getWhiteList();
        return whiteListApps.contains(packageName);
    }

    /**
     * Lists the launcher apps that are not system apps and asks for each one's size
     * asynchronously. iAppInfo.nextActivity() fires when the number of completed callbacks matches
     * the number of counted non-system apps. These counters are static, so only one scan should
     * run at a time; the callbacks, which come on other threads, count under the same lock once
     * the scan has ended.
     */
    public static synchronized void getInstalledApps(final Context context, final IAppInfo iAppInfo) {
        // Resetting the shared counters and list starts a fresh scan and discards the results of
        // the previous one.
        countNotSystemPackage = 0;
        countCompletedPackage = 0;
        appInfos.clear();
        finalI = 0;
        final List<ResolveInfo> packs;
        try {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (int i = 0; i < packs.size(); i++) {
                // finalI is set before the system-package check, so it still advances when the
                // last entries are system apps.
                finalI = i;
                ResolveInfo info = packs.get(i);
                final String finalPackageName = info.activityInfo.applicationInfo.packageName;
                if (isSystemPackage(info)) {
                    continue;
                }
                countNotSystemPackage++;
                final AppInfo appInfo = new AppInfo();
                appInfo.setIcon(info.activityInfo.loadIcon(context.getPackageManager()));
                final PackageManager pm = context.getPackageManager();
                // getNameAppPackage throws NameNotFoundException for an unknown package, which
                // ends the whole loop through the outer catch.
                appInfo.setNameApp(getNameAppPackage(context, finalPackageName));
                // getPackageSizeInfo is a hidden PackageManager method reached by reflection; the
                // observer is called back asynchronously with the package's sizes.
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, finalPackageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(final PackageStats packageStats, boolean succeeded) throws RemoteException {
                        appInfo.setPackageStats(packageStats);
                        // This one package is left out of appInfos and of progress, but it is
                        // still counted as completed below, so it does not hold up completion.
                        if (!finalPackageName.equals("booster.cleaner.optimizer")) {
                            synchronized (AppUtils.class) {
                                appInfos.add(appInfo);
                            }
                            try {
                                // The one-second pause runs on the callback thread before each
                                // progress update, which spaces the updates out.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Progress is reported as the package's internal plus external cache
                            // bytes.
                            iAppInfo.updateProgress(packageStats.cacheSize + packageStats.externalCacheSize);
                        }
                        synchronized (AppUtils.class) {
                            countCompletedPackage++;
                            if (countNotSystemPackage == countCompletedPackage) {
                                // Requiring finalI to be the last index means a callback fires
                                // nextActivity only after the loop has finished counting; if every
                                // callback finished earlier, the check after the loop fires it
                                // instead.
                                if (finalI == (packs.size() - 1)) {
                                    if (iAppInfo != null) {
                                        iAppInfo.nextActivity();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // After an error both counters are reset to 0, so neither the check below nor a later
            // callback calls nextActivity(); it is called here, with the apps gathered so far.
            Log.e("exception_cleaner", Log.getStackTraceString(e));
            countNotSystemPackage = 0;
            countCompletedPackage = 0;
            iAppInfo.nextActivity();
        }
        // Covers callbacks that all completed on this thread before the loop ended. Requiring
        // counts above zero means an empty app list never advances.
        if (countNotSystemPackage == countCompletedPackage && countNotSystemPackage > 0 && countCompletedPackage > 0) {
            iAppInfo.nextActivity();
        }
    }

    /**
     * Returns the label the PackageManager shows for the package; an unknown package throws to the
     * caller.
     */
    public static String getNameAppPackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        ai = pm.getApplicationInfo(packageName, 0);

        return ai != null ? pm.getApplicationLabel(ai).toString() : "";

    }

    public static List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public static boolean isSystemPackage(ResolveInfo ri) {
        return (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void clearCache(final PackageManager mPM) throws Exception {
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        // freeStorageAndNotify is a hidden PackageManager method that takes a byte count to free
        // and an observer. Passing Long.MAX_VALUE asks the system to free as much cache as it can
        // across apps, not for one package.
        Class<?>[] classes = new Class[]{Long.TYPE, IPackageDataObserver.class};
        Method localMethod = mPM.getClass().getMethod("freeStorageAndNotify", classes);
        localMethod.invoke(mPM, CACHE_APP, mClearCacheObserver);
    }

    public static String formatSizeApp(long size) {
        String[] arrayOfString;
        double fileSize;
        arrayOfString = new String[] { "B", "KB", "MB", "GB", " TB" };
        fileSize = size;
        int i = 0;
        while (true) {
            // The loop divides by 1024 until the value no longer exceeds 1024 of the next unit,
            // then prints one decimal with the default locale's grouping. For 1536 bytes,
            // 1536/1024 = 1.5 > 1, so it moves on to 1.5; then 1.5/1024 <= 1, which gives "1.5KB".
            // Exactly 1024 stops at once and prints in bytes, and so do sizes of 0 or less.
            if (fileSize <= 1.0D || (fileSize / 1024.0D) <= 1.0D)
                return String.format("%1$,.1f", fileSize) + arrayOfString[i];
            fileSize /= 1024.0D;
            i++;
            continue;
        }
    }

    public static void transferApp(Context context, String packageApp) {
        Uri packageUri = Uri.parse("package:" + packageApp);
        Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen.
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailsIntent);
    }

    /**
     * Deletes children depth-first and stops at the first failure. A null file reaches
     * file.delete(); a directory that can't be listed only gets the delete() attempt.
     */
    public static synchronized boolean deleteDir(File file) throws Exception {
        if (null != file && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // The package name arrives as uri; the result is true exactly when getPackageInfo
            // finds the package without throwing.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until the end of the stream; neither stream is closed here, so
        // callers must close them.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static boolean isDeviceRooted() {
        // Runs two separate checks, first for known su and Superuser.apk paths, then by asking
        // which for su; either one finding something makes the result true.
        return checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod2() {
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any output line from which means su is on the path. A missing which binary or any
            // other error counts as not rooted, and the process is destroyed in every case.
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public static void deleteApp(Context context, AppInfoAM applicationInfo) {
        Uri packageUri = Uri.parse("package:" + applicationInfo.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        // Starts the system uninstall prompt; the user has to confirm, so the package is still
        // installed when this returns.
        context.startActivity(uninstallIntent);
    }

    public static void backupApp(Context context, AppInfoAM applicationInfo, File directory) throws IOException {
        File apkFile = new File(applicationInfo.getPublicSourceDir());
        // The copy is written as directory/<app name>.apk; nothing happens when the recorded APK
        // path does not exist.
        if (apkFile.exists()) {
            InputStream in = new FileInputStream(apkFile);
            OutputStream out = new FileOutputStream(directory + "/" + applicationInfo.getNameApp() + ".apk");
            copyFile(in, out);
            Toast.makeText(context, "Bla-bla", Toast.LENGTH_LONG).show();
            in.close();
            out.flush();
            out.close();
        }
    }

    public static void deleteCache(Context context, AppInfo applicationInfo) throws Exception {
        Context fileContext;
        File cache = null;
        // packageStats must already be set, as the callback in getInstalledApps does.
        // CONTEXT_IGNORE_SECURITY lets a context be created for the other package.
        fileContext = context.createPackageContext(applicationInfo.getPackageStats().packageName, Context.CONTEXT_IGNORE_SECURITY);
        PackageManager mPM = fileContext.getPackageManager();
        // The external cache dir is null while external storage is unavailable.
        cache = fileContext.getExternalCacheDir();
        if (null != cache) {
            deleteDir(cache);
        }
        // After the app's external cache folder is removed, clearCache asks the system to free
        // cache storage in general.
        clearCache(mPM);
    }

    public static void installApp(Context context, AppInstall appInstall) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the APK file with the package-installer MIME type.
        intent.setDataAndType(Uri.fromFile(appInstall.getFileInstall()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static ApplicationInfo receiptInfoFile(Context context, String applicationFile) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        // getPackageArchiveInfo returns null for a file it can't parse, and null is then returned.
        // For a parsed archive the source paths are pointed at the file, so its label and icon can
        // be loaded from it.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(applicationFile, PackageManager.GET_ACTIVITIES);
        if (null != packageInfo) {
            appInfo = packageInfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = applicationFile;
                appInfo.publicSourceDir = applicationFile;
            }
        }
        return appInfo;
    }

    public static long getTotalSizeApp(AppInfoAM applicationInfo) {
        // A null total becomes 1; any other value is unboxed and returned.
        return applicationInfo.getTotalSize() == null ? 1 : applicationInfo.getTotalSize();
    }

    public static String getRandomTimeBatteryOptimizate(Context context, int battery) {
        if (null == random) random = new Random();
        // Integer arithmetic throughout. For example, battery 50 gives 50*24*60/100 = 720, and a
        // factor of 15 then gives 720*15/100 = 108 minutes.
        int minutes = battery * 24 * 60 / 100 * (10 + random.nextInt(10)) / 100;
        // (10 + nextInt(10)) picks 10 to 19 percent. roundMinutes holds the leftover minutes: for
        // 108, hours is 1 and (1 - 1.8) * 60 gives -48, which is made positive below, so the text
        // reads 1, the hours label, " 48 " and the minutes label. A whole number of hours shows
        // "00".
        int hours = minutes / 60;
        int roundMinutes = (int) ((minutes / 60 - minutes / 60.0) * 60);
        if (roundMinutes < 0) roundMinutes = -roundMinutes;
        String resultDate = (hours > 0 ? (hours + context.getString(R.string.hours) + " ") : "")
                + (roundMinutes > 0 ? (roundMinutes + " ") : "00 ")
                + context.getString(R.string.minutes);
        SharedUtils.getSharedPrefs(context);
        SharedUtils.getSharedPrefs(context);
        SharedPreferencesFile.setExtraTime(SharedPreferencesFile.getExtraTime() + roundMinutes);
        return resultDate;
    }

    /**
     * Builds smart-banner ad parameters from the app's string resources with a fixed placement
     * key.
     */
    public static AdParameters getAdParams(Context context) {
        AdParametersBuilder builder = new AdParametersBuilder();
        builder.setAppKey(context.getString(R.string.app_key));
        builder.setAffId(context.getString(R.string.aff_id));
        builder.setPlacementKey("r_game");
        builder.setPublisherId(context.getString(R.string.user_id));
        builder.setMarket(context.getString(R.string.market));
        builder.setScaleToFit(true);
        builder.setSize(AdSize.SMART_BANNER);
        return builder.build();
    }

    /**
     * context must be an Activity: it is cast for the offer wall and, when isFinish is set,
     * finished whether or not the device is online. Offline, only a toast is shown.
     */
    public static void showAppwall(Context context, boolean isFinish) {
        boolean isInternetConnected = ConnectivityHelper.isInternetConnected(context);
        if (isInternetConnected) {
            ModernTracker.getInstance(context).sendEvent("FINAL_SCREEN_OFERWALL", AnalyticsHelper.constructParamsAppWall(context));
            OptimizeActivityTest.passParamsToAppwall(context);

            SDKManager.showAppWall((Activity) context, true, context.getString(R.string.title_success), false, false);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.optimized), Toast.LENGTH_LONG).show();
        }

        if (isFinish) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Always logs the same event as showAppwall but opens the in-app RecyclerAppallActivity
     * without checking connectivity, and the extras configure that screen. isShowTime only decides
     * whether parameters are first passed through OptimizeActivity.
     */
    public static void showCustomAppwall(Context context, boolean isFinish, boolean isShowTime) {
        ModernTracker.getInstance(context).sendEvent("FINAL_SCREEN_OFERWALL", AnalyticsHelper.constructParamsAppWall(context));
        if (isShowTime) {
            OptimizeActivity.passParamsToAppwall(context);
        }

        Intent intent = new Intent(context, RecyclerAppallActivity.class);
        intent.putExtra("needShowBigOffer", true);
        intent.putExtra("activityTitle", context.getString(R.string.title_success));
        intent.putExtra("isInfinite", false);
        intent.putExtra("isContainAdd", true);
        ((Activity) context).startActivity(intent);

        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    /**
     * Returns running services of non-system apps after dropping this app's own packages,
     * white-listed packages, packages with an optimize entry whose time is still ahead, and
     * packages in the created-link list. It keeps one service per package.
     */
    public static List<ActivityManager.RunningServiceInfo> getSpecialAppsList(Context context) {
        CreateLinkUtils.initMapCreatedLink();
        prevPackName.clear();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isWhiteList;
        boolean isOptimizeTime;
        // Integer.MAX_VALUE asks for every running service the system reports.
        List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(Integer.MAX_VALUE);
        List<ActivityManager.RunningServiceInfo> newAllProcInfos = new ArrayList<>();
        List<OptimizeAppItem> itemList = ProfilesUtils.getOptimizeAppList();
        if (procInfos != null) {
            for (int i = 0; i < procInfos.size(); i++) {
                try {
                    final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(procInfos.get(i).service.getPackageName(), 0);
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        isWhiteList = false;
                        isOptimizeTime = false;
                        long currentTime = new Date().getTime();
                        for (int k = 0; k < itemList.size(); k++) {
                            String packName = itemList.get(k).getPackageName();
                            // Matching is by substring, so an entry com.example also covers
                            // com.example.extra.
                            if (procInfos.get(i).service.getPackageName().contains(packName)) {
                                // An entry protects the package only while its time is at or after
                                // the current time in milliseconds.
                                if (itemList.get(k).getTime() >= currentTime) {
                                    isOptimizeTime = true;
                                }
                            }
                        }
                        for (int k = 0; k < Constants.WHITE_APPS_LIST.length; k++) {
                            if (procInfos.get(i).service.getPackageName().contains(Constants.WHITE_APPS_LIST[k]) == true) {
                                isWhiteList = true;
                            }
                        }
                        if (!procInfos.get(i).service.getPackageName().contains(context.getPackageName())
                                && procInfos.get(i).service.getPackageName() != ""
                                && isWhiteList == false
                                && isOptimizeTime == false
                                && !CreateLinkUtils.getArrayCreatedLink().contains(procInfos.get(i).service.getPackageName())) {
                            // A package with several running services would otherwise appear more
                            // than once; prevPackName keeps only its first service.
                            if (!prevPackName.contains(procInfos.get(i).service.getPackageName())) {
                                newAllProcInfos.add(procInfos.get(i));
                                prevPackName.add(procInfos.get(i).service.getPackageName());
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can't be found when its info is looked up is skipped.
                    e.printStackTrace();
                }
            }
        }
        return newAllProcInfos;
    }
}
