/*
 * Drives MoPub through its static calls with the first network key as the ad unit. preload and
 * requestAd make the same call and differ only in the preloading flag. The failure method a reads
 * that flag to choose between a load failure and a show failure.
 */
package com.telveza.ads.ad.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telveza.ads.ad.mediation.AdAdapter;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdLoadRequest;
import com.telveza.ads.utils.Logger;
import com.mopub.common.MoPub;
import com.mopub.common.k;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.n;

public class MoPubVideoAdapter extends AdAdapter implements n
{
    private String adUnitId;
    /**
     * True after preload and false after requestAd; decides which failure a reports.
     */
    private boolean preloading = false;

    @Override
    public void configure(Context context, AdConfig config, AdLoadRequest request)
    {
        super.configure(context, config, request);
        MoPub.a(getActivity(), new k[0]);
        MoPub.a(this);
        // The network's first key is the unit id used by every later call.
        adUnitId = config.getNetwork().getKey(0);
        MoPub.a(getActivity());
        MoPub.c(getActivity());
    }

    @Override
    public void preload()
    {
        preloading = true;
        MoPub.a(adUnitId, new k[0]);
    }

    @Override
    public void requestAd()
    {
        preloading = false;
        MoPub.a(adUnitId, new k[0]);
    }

    @Override
    public void requestIfPreloaded()
    {
        MoPub.a(adUnitId);
    }

    public void onStart(Activity activity)
    {
        Logger.log(this.getClass().getName(), "onStart");
        MoPub.c(activity);
    }

    public void onStop()
    {
        Logger.log(this.getClass().getName(), "onStop");
        MoPub.b(getActivity());
    }
    /**
     * While preloading, reports a load failure carrying the error code text; otherwise reports a
     * show failure.
     */
    @Override
    public void a(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode)
    {
        if (preloading)
        {
            notifyLoadFailed("onRewardedVideoLoadFailure - " + errorCode.toString());
        }
        else
        {
            notifyShowFailed();
        }
    }
}
