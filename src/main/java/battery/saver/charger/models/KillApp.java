package battery.saver.charger.models;

import android.view.View;

/**
 * A running app on the fourth page: its process, its package, and whether it is checked for
 * stopping.
 */
public class KillApp {

    private final int pid;
    private final String packageName;
    /**
     * The only field that changes after construction.
     */
    private boolean check;

    /**
     * @param root the page the app is listed on; not kept
     */
    public KillApp(View root, int pid, String packageName, boolean check) {
        // The root is not stored, so an instance never holds the page.
        this.pid = pid;
        this.packageName = packageName;
        this.check = check;
    }

    public int getPid() {
        return pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
