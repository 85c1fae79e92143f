// Stand-in for the Telveza ads SDK's video player screen, com.telveza.ads.activities.AdVideoPlayerActivity,
// which no registry serves. Plays nothing: it keeps the lifecycle VastVideoAdapter hands it and, if
// started, closes at once without reporting a finished video.
package com.telveza.ads.activities;

import android.app.Activity;
import android.os.Bundle;

import com.telveza.ads.ad.video.adapter.VideoAdLifecycle;

public class AdVideoPlayerActivity extends Activity {
    private static VideoAdLifecycle lifecycle;

    public static void setLifecycle(VideoAdLifecycle videoAdLifecycle) {
        lifecycle = videoAdLifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
