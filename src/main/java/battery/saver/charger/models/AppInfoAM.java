/*
 * Holds the details of one installed app: process id, install date, total size, icon, name,
 * package name, a checked flag, source directory, install location and an exception flag.
 * Instances are built either with every value at once, as a copy of another instance, or empty and
 * then filled through setters.
 */
package battery.saver.charger.models;

import android.graphics.drawable.Drawable;

import java.util.Date;

public class AppInfoAM {

    private int pid;

    private Date dateInstall;

    /**
     * Boxed while the constructor and setter take a primitive. An instance built with the
     * no-argument constructor therefore returns null from getTotalSize until setTotalSize is
     * called.
     */
    private Long totalSize;

    private Drawable iconApp;

    private String nameApp;

    private String packageName;

    private boolean check;

    private String publicSourceDir;

    private int installLocation;

    private boolean isException;

    /**
     * Fills every field in one call; totalSize is autoboxed from the primitive argument.
     */
    public AppInfoAM(int pid, Date dateInstall, long totalSize, Drawable iconApp, String nameApp, String packageName, boolean check, String publicSourceDir, int installLocation, boolean isException) {
        this.pid = pid;
        this.dateInstall = dateInstall;
        this.totalSize = totalSize;
        this.iconApp = iconApp;
        this.nameApp = nameApp;
        this.packageName = packageName;
        this.check = check;
        this.publicSourceDir = publicSourceDir;
        this.installLocation = installLocation;
        this.isException = isException;
    }

    /**
     * Field-by-field copy through the getters. The Date and Drawable are shared by reference, so
     * mutating the Date through one instance is visible through the other. A null totalSize is
     * copied as null.
     */
    public AppInfoAM(AppInfoAM appInfoAM) {
        pid = appInfoAM.getPid();

        dateInstall = appInfoAM.getDateInstall();

        totalSize = appInfoAM.getTotalSize();

        iconApp = appInfoAM.getIconApp();

        nameApp = appInfoAM.getNameApp();

        packageName = appInfoAM.getPackageName();

        check = appInfoAM.isCheck();

        publicSourceDir = appInfoAM.getPublicSourceDir();

        installLocation = appInfoAM.getInstallLocation();

        isException = appInfoAM.getIsException();
    }

    /**
     * Leaves pid and installLocation at 0, both flags false and every reference, totalSize
     * included, null.
     */
    public AppInfoAM() {
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public Date getDateInstall() {
        return dateInstall;
    }

    public void setDateInstall(Date dateInstall) {
        this.dateInstall = dateInstall;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    /**
     * Takes a primitive, so it cannot put totalSize back to null.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public Drawable getIconApp() {
        return iconApp;
    }

    public void setIconApp(Drawable iconApp) {
        this.iconApp = iconApp;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPublicSourceDir() {
        return publicSourceDir;
    }

    public void setPublicSourceDir(String publicSourceDir) {
        this.publicSourceDir = publicSourceDir;
    }

    public int getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(int installLocation) {
        this.installLocation = installLocation;
    }

    public boolean getIsException() {
        return isException;
    }

    public void setIsException(boolean exception) {
        isException = exception;
    }
}
