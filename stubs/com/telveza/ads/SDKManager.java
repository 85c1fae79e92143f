// Stand-in for the Telveza ads SDK's com.telveza.ads.SDKManager, which no registry serves.
// Lifecycle calls do nothing, an interstitial never fills (a preload answers onAdReadyFailed on the
// main looper), app walls open nothing, and reward listeners are paid only by the test hook
// deliverReward.
package com.telveza.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telveza.ads.appwall.utils.AppwallRewardListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDKManager {
    private static final List<AppwallRewardListener> rewardListeners = new CopyOnWriteArrayList<AppwallRewardListener>();
    private static Interstitial.InterstitialListener interstitialListener;

    public static void init(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void createInterstitialAd(Activity activity) {
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Never fills: posts onAdReadyFailed to the listener set at that time, unless the ad is
     * destroyed first.
     */
    public static void preloadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Interstitial.InterstitialListener listener = interstitialListener;
                if (listener != null) {
                    listener.onAdReadyFailed(Interstitial.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public static void showInterstitialAd() {
    }

    public static void destroyInterstitialAd() {
        interstitialListener = null;
    }

    public static void showAppWall(Activity activity, boolean b1, String title, boolean b2, boolean b3) {
    }

    public static void showIncentAppWall(Activity activity, boolean b1, String title, boolean b2, String currency, int i) {
    }

    public static void addRewardListener(AppwallRewardListener listener) {
        if (listener != null && !rewardListeners.contains(listener)) {
            rewardListeners.add(listener);
        }
    }

    public static void removeRewardListener(AppwallRewardListener listener) {
        rewardListeners.remove(listener);
    }

    /**
     * Test hook: pays every registered reward listener, as a completed offer would. Returns how
     * many listeners were paid.
     */
    public static int deliverReward(int payout) {
        int paid = 0;
        for (AppwallRewardListener listener : rewardListeners) {
            listener.onInstallOffer(payout);
            paid++;
        }
        return paid;
    }
}
