/*
 * Holds one app entry for a list: a view, package size statistics, a display name, a checked flag
 * and an icon, each reached through a plain getter and setter.
 */
package battery.saver.charger.models;

import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AppInfo {

    private View view;

    private PackageStats packageStats;

    private String nameApp;

    private boolean checkApp;

    private Drawable icon;

    public AppInfo() {
    }

    /**
     * Copies every field from another instance; the view, stats and icon are shared by reference,
     * so both instances point at the same objects.
     */
    public AppInfo (AppInfo appInfo) {
        view = appInfo.getView();

        packageStats = appInfo.getPackageStats();

        nameApp = appInfo.getNameApp();

        checkApp = appInfo.isCheckApp();

        icon = appInfo.getIcon();
    }

    public PackageStats getPackageStats() {
        return packageStats;
    }

    public void setPackageStats(PackageStats packageStats) {
        this.packageStats = packageStats;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public boolean isCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean checkApp) {
        this.checkApp = checkApp;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
