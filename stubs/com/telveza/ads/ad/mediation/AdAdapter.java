// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.mediation.AdAdapter, the base of the
// project's video adapters, which no registry serves. It keeps what configure gives it; the
// notify calls report to no one, since the stand-in has no mediation behind it.
package com.telveza.ads.ad.mediation;

import android.app.Activity;
import android.content.Context;

public abstract class AdAdapter {
    private Context context;
    private AdConfig config;
    private AdLoadRequest request;

    public void configure(Context context, AdConfig config, AdLoadRequest request) {
        this.context = context;
        this.config = config;
        this.request = request;
    }

    public abstract void preload();

    public abstract void requestAd();

    public abstract void requestIfPreloaded();

    public void destroy() {
    }

    public void reset(AdLoadRequest request) {
        this.request = request;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public Context getContext() {
        return context;
    }

    public AdLoadRequest getAdRequest() {
        return request;
    }

    public AdNetwork getAdNetwork() {
        return config != null ? config.getNetwork() : new AdNetwork();
    }

    protected void notifyPreloaded() {
    }

    protected void notifyLoadFailed(String reason) {
    }

    protected void notifyShowFailed() {
    }

    protected void notifyAdShown() {
    }

    protected void notifyVideoCompleted() {
    }

    protected void notifyClosed() {
    }
}
