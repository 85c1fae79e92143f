// Stand-in for the Telveza ads SDK's com.telveza.ads.utils.BackgroundTask, which no registry serves.
// Work for TaskExecutor: doInBackground off the main thread, then onCompleted or onFailed on it.
package com.telveza.ads.utils;

public abstract class BackgroundTask {

    protected abstract Object doInBackground() throws Throwable;

    protected void onCompleted(Object result) {
    }

    protected void onFailed(Throwable e) {
    }
}
