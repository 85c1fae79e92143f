/*
 * Fetches video offers on a background task, parses the JSON array into VideoOffer objects, sorts
 * them by payout from highest to lowest and starts AdVideoPlayerActivity for the first offer that
 * has a title, a click URL and a video URL. The preloading flag decides whether a fetched response
 * is held until requestIfPreloaded or shown at once, and whether errors become load or show
 * failures. The adapter hands itself to the player activity as its lifecycle; onFinished stores
 * the offer's coins in shared preferences and tracks the package before reporting completion.
 * reset detaches it again.
 */
package com.telveza.ads.ad.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.VastClient;
import com.telveza.ads.ad.mediation.AdAdapter;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdLoadRequest;
import com.telveza.ads.offers.VideoOffer;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastVideoAdapter extends AdAdapter implements VideoAdLifecycle
{
    /**
     * Created in configure, cleared and refilled by parseOffers, and set to null by reset.
     */
    private List<VideoOffer> videoOffers;
    /**
     * A non-empty response held while preloading; requestIfPreloaded parses it once and drops it.
     */
    private JSONArray pendingResponse;
    /**
     * The most recent task; onFailed compares against it, so a failure from a superseded task is
     * not reported.
     */
    private ContentLoadTask loadTask = null;
    private boolean preloading = false;
    private boolean active = false;
    /**
     * Set only when an offer is launched; onFinished reads it to record the payout.
     */
    VideoOffer selectedOffer = null;


    @Override
    public void configure(Context context, AdConfig config, AdLoadRequest request)
    {
        super.configure(context, config, request);
        videoOffers = new ArrayList<VideoOffer>();
    }


    @Override
    public void preload()
    {
        Logger.log(getClass().getSimpleName(), "preloadAd()");
        preloading = true;
        loadTask = new ContentLoadTask();
        TaskExecutor.getInstance().execute(loadTask);
    }

    @Override
    public void requestAd()
    {
        // The flag is cleared right after the task is handed to the executor, so a response
        // handled afterwards plays at once and its failures count as show failures.
        preload();
        preloading = false;
    }

    @Override
    public void requestIfPreloaded()
    {
        // Cleared first, so failures from here on are show failures; with no held response nothing
        // happens.
        preloading = false;
        if (pendingResponse != null)
        {
            parseOffers(pendingResponse);
            pendingResponse = null;
        }
    }

    private class ContentLoadTask extends BackgroundTask
    {
        @Override
        protected Object doInBackground() throws Throwable
        {
            return fetchResponse();
        }

        @Override
        protected void onCompleted(Object results)
        {
            // doInBackground returns the response text, so the result is cast back to String.
            handleResponse((String) results);
        }

        protected String fetchResponse() throws Exception
        {
            Logger.log("VastVideoAdapter", "doInBackground");
            String response = VastClient.getInstance(getActivity()).requestVideoOffers(getAdRequest().getAd(), getAdRequest().getParameters());
            return response;
        }

        protected void handleResponse(String result)
        {
            Logger.log("Video", "onCompleted() result -> " + result);
            // A null or empty response fails with "empty response".
            if (!TextUtils.isEmpty(result))
            {
                try
                {
                    // Kept for requestIfPreloaded only when preloading; a response shown at once is
                    // not kept, so it is not shown again.
                    JSONArray response = new JSONArray(result);

                    // A valid but empty array such as "[]" fails instead of being held or shown.
                    if (response.length() > 0)
                    {
                        if (!preloading)
                        {
                            parseOffers(response);
                        }
                        else
                        {
                            pendingResponse = response;
                            notifyPreloaded();
                        }
                    }
                    else
                    {
                        fail("Empty Json Response");
                    }
                }
                catch (JSONException e)
                {
                    // Malformed JSON is logged and reported through fail.
                    Logger.logException(getClass().getSimpleName(), e);
                    fail("JSON failure");
                }
            }
            else
            {
                fail("empty response");
            }
        }

        @Override
        protected void onFailed(Throwable e)
        {
            Logger.log("VastVideoAdapter", "onFailed");
            if (loadTask == this)
                notifyLoadFailed("Ad loading failed: " + e.getMessage());
        }

    }

    @Override
    public void onFinished()
    {
        // When an offer was launched, its coins are written as PAYOUT in SP_APP_INSTALLS and its
        // package is tracked with incentive set to true; completion is reported either way.
        if (selectedOffer != null)
        {
            Map<String, String> args = new HashMap<String, String>();
            args.put("package", selectedOffer.getPackageName());
            args.put("incentive", "true");
            SharedPreferences.Editor spe = getContext().getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).edit();
            spe.putInt("PAYOUT", selectedOffer.getCoins());
            // commit writes synchronously, so the payout is stored before tracking runs.
            spe.commit();

            Track.getInstance(getContext()).track(args);
        }
        notifyVideoCompleted();
    }

    @Override
    public void destroy()
    {
        // Destroying only reports the ad as closed.
        notifyClosed();
    }

    private void parseOffers(JSONArray jsonOffers)
    {
        try
        {
            // Cleared first, so a second parse replaces the list instead of adding to it.
            videoOffers.clear();
            for (int i = 0; i < jsonOffers.length(); i++)
            {
                JSONObject offer = jsonOffers.getJSONObject(i);

                VideoOffer videoOffer = new VideoOffer();

                videoOffer.setIcon(optString(offer, "icon"));
                videoOffer.setTitle(optString(offer, "title"));
                videoOffer.setCoins(optInt(offer, "coins"));
                videoOffer.setDescription(optString(offer, "description"));
                videoOffer.setPackageName(optString(offer, "package"));
                videoOffer.setUrl(optString(offer, "url"));
                videoOffer.setVideoUrl(optString(offer, "video"));
                videoOffer.setPayout(optDouble(offer, "payout"));

                // Beacons are optional and blank entries are dropped; a beacons value that is not
                // an array throws and ends in fail.
                if (offer.has("beacons"))
                {
                    List<String> beacons = new ArrayList<String>();

                    JSONArray beaconList = offer.getJSONArray("beacons");
                    for (int j = 0; j < beaconList.length(); j++)
                    {
                        String beacon = beaconList.getString(j);
                        if (!TextUtils.isEmpty(beacon)) beacons.add(beacon);
                    }
                    videoOffer.setBeacons(beacons);
                }
                videoOffers.add(videoOffer);
            }

            // Sorted from highest to lowest payout, with equal payouts keeping their order because
            // Collections.sort is stable. Example: payouts 0.5, 2.0 and 1.2 give 2.0, 1.2, 0.5; a
            // missing payout counts as 0.0.
            Collections.sort(videoOffers, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    return compareOffers((VideoOffer) o1, (VideoOffer) o2);
                }

                public int compareOffers(VideoOffer o1, VideoOffer o2)
                {
                    // The arguments are swapped relative to the usual order to get the descending
                    // sort.
                    return Double.compare(o2.getPayout(), o1.getPayout());
                }
            });

            selectOffer();
        }
        catch (JSONException e)
        {
            Logger.logException(getClass().getSimpleName(), e);
            fail(e.getMessage());
        }

    }

    private void selectOffer()
    {
        // Checks for VideoOffer validity, and starts the player activity for it
        if (videoOffers == null || videoOffers.size() == 0)
        {
            fail("Render Exception");
            return;
        }

        // An offer is played only with a title, a click url and a video url; when none qualifies
        // nothing is launched and the show fails.
        for (VideoOffer v : videoOffers)
        {
            if (v == null || TextUtils.isEmpty(v.getTitle()))
                continue;

            if (TextUtils.isEmpty(v.getUrl()))
                continue;

            if (TextUtils.isEmpty(v.getVideoUrl()))
                continue;

            selectedOffer = v;
            launchPlayer(v);
            // Shown is reported as soon as the activity is started, not when playback begins.
            notifyAdShown();
            return;
        }
        fail("Render Exception");
    }

    private void launchPlayer(VideoOffer v)
    {
        // Registered statically on the activity class before the intent is sent; reset clears it
        // with null.
        AdVideoPlayerActivity.setLifecycle(this);
        Intent intent = new Intent(getContext(), AdVideoPlayerActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("com.telveza.ads.models.video", v);
        extras.putSerializable("com.telveza.ads.ad.models.InterstitialAd", getAdRequest().getAd());
        extras.putSerializable("com.telveza.ads.ad.models.AdParameters", getAdRequest().getParameters());
        intent.putExtras(extras);
        getContext().startActivity(intent);
    }

    /**
     * Missing or null values become "" or 0. The int and double helpers take a number or numeric
     * text, a decimal coin count cut to a whole one; other text throws JSONException.
     */
    private static String optString(JSONObject offer, String name) throws JSONException
    {
        if (!offer.has(name)) return "";
        Object obj = offer.get(name);
        // A non-string value is kept as its text, so a numeric title 5 becomes "5".
        if (obj != JSONObject.NULL) return obj.toString();
        return "";
    }

    private static double optDouble(JSONObject offer, String name) throws JSONException
    {
        if (!offer.has(name)) return 0.0;
        Object obj = offer.get(name);
        if (obj != JSONObject.NULL) return offer.getDouble(name);
        return 0.0;
    }

    private static int optInt(JSONObject offer, String name) throws JSONException
    {
        if (!offer.has(name)) return 0;
        Object obj = offer.get(name);
        if (obj != JSONObject.NULL) return offer.getInt(name);
        return 0;
    }

    private void fail(String description)
    {
        // While preloading, errors become load failures carrying the description; otherwise only a
        // show failure is reported and the description is dropped.
        if (preloading)
        {
            notifyLoadFailed(description);
        }
        else
        {
            notifyShowFailed();
        }
    }

    @Override
    public void reset(AdLoadRequest loadRequest)
    {
        super.reset(loadRequest);
        // Back to preloading, so later errors count as load failures until a request clears the
        // flag.
        preloading = true;

        {
            // With loadTask null, a failure from a task still in flight is no longer reported.
            loadTask = null;
            videoOffers = null;
        }

        AdVideoPlayerActivity.setLifecycle(null);
    }
}
