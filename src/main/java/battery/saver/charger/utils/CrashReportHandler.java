package battery.saver.charger.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was
 * installed before, so the app still stops as it would have.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashReportHandler.class.getSimpleName();
    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Installs the handler once per process; later calls keep the installed one.
     */
    public static void attach(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second attach would wrap the installed handler in a new one, and
        // each crash would be logged twice.
        if (!(current instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Crash in thread " + thread.getName(), throwable);
        // With no earlier handler, the crash ends here once it is logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
