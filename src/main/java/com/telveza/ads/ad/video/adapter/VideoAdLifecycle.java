package com.telveza.ads.ad.video.adapter;

/**
 * What the video player reports back to the adapter that started it; VastVideoAdapter hands itself
 * to AdVideoPlayerActivity.setLifecycle.
 */
public interface VideoAdLifecycle
{
    /**
     * How the player tells the adapter that the video is over.
     */
    void onFinished();
}
