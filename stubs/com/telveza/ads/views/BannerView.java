// Stand-in for the Telveza ads SDK's com.telveza.ads.views.BannerView, which no registry serves.
// Never fills: each loadAd ends in one onAdLoadFailed, given to the listener as soon as one is set
// (FourthFragment sets it after loadAd). destroy() drops a pending answer; loadAd works again after it.
package com.telveza.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.telveza.ads.ad.AdParameters;

public class BannerView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean failurePending;

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (failurePending && listener != null) {
                failurePending = false;
                listener.onAdLoadFailed();
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters parameters) {
        failurePending = true;
        handler.post(answer);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        answer.run();
    }

    public void destroy() {
        failurePending = false;
        handler.removeCallbacks(answer);
    }
}
