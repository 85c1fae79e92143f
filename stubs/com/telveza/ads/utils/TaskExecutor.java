// Stand-in for the Telveza ads SDK's com.telveza.ads.utils.TaskExecutor, which no registry serves.
// Runs each task's doInBackground on a daemon thread of its own and posts its result to the main looper.
package com.telveza.ads.utils;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final BackgroundTask task) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = task.doInBackground();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onCompleted(result);
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFailed(e);
                        }
                    });
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
