// Stand-in for the Telveza ads SDK's com.telveza.ads.Interstitial, which no registry serves.
// Only the listener and error code types the app uses.
package com.telveza.ads;

import com.telveza.ads.ad.models.Ad;

public class Interstitial {

    public enum ErrorCode {
        NO_FILL
    }

    public interface InterstitialListener {
        void onAdClick(Ad ad);

        void onDismiss(Ad ad);

        void onAdShow(Ad ad);

        void onOptLoadFailed(Interstitial.ErrorCode errorCode);

        void onAdReady(Ad ad);

        void onAdReadyFailed(Interstitial.ErrorCode errorCode);
    }
}
