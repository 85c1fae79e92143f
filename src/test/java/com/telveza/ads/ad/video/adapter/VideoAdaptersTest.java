package com.telveza.ads.ad.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.VastClient;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdLoadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The video adapters as the ads SDK's mediation drives them, with the events they report to it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdaptersTest {

    /**
     * The full offer, with a click url, a video, 12 coins and a payout of 1.5.
     */
    private static final String OFFER = "{\"title\":\"Game\",\"url\":\"https://example.com/c\","
            + "\"video\":\"https://example.com/v.mp4\",\"coins\":12,\"payout\":1.5}";

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the response so that a later test does not load this test's offers.
        VastClient.setResponse("[]");
    }

    @Test
    public void vastAdShownOnRequestIsNotPlayedAgainByRequestIfPreloaded() throws InterruptedException {
        VastVideoAdapter adapter = vast("[" + OFFER + "]");
        adapter.requestAd();
        finishLoad();
        // Once loaded, the VAST adapter starts the player itself, without being asked to show.
        assertEquals(AdVideoPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());

        adapter.requestIfPreloaded();
        // getNextStartedActivity removes the intent it returns, so null here means nothing new was
        // started.
        assertNull(nextStarted());
        // Only "shown" is expected, and no "preloaded" event.
        assertEquals(Arrays.asList("shown"), events);
    }

    @Test
    public void vastResponseWithNoPlayableOfferFailsTheShow() throws InterruptedException {
        // This offer has no url, coins or payout. It is expected to fail at show, not at load.
        VastVideoAdapter adapter = vast("[{\"title\":\"Game\",\"video\":\"https://example.com/v.mp4\"}]");
        adapter.requestAd();
        finishLoad();
        assertNull(nextStarted());
        assertEquals(Arrays.asList("show failed"), events);
    }

    @Test
    public void vastOfferWithDecimalCoinsAndNullPayoutIsPlayedAndPaid() throws InterruptedException {
        // Coins given as 12.0 and payout as null must still play and pay.
        VastVideoAdapter adapter = vast("[" + OFFER.replace("\"coins\":12,\"payout\":1.5", "\"coins\":12.0,\"payout\":null") + "]");
        adapter.requestAd();
        finishLoad();
        assertEquals(AdVideoPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());

        adapter.onFinished();
        // onFinished stores the coins as the int 12.
        assertEquals(12, activity.getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).getInt("PAYOUT", -1));
    }

    @Test
    public void adColonyRequestIfPreloadedWithNoVideoReadyStartsNoPreload() {
        AdColonyVideoAdapter adapter = new AdColonyVideoAdapter() {
            @Override
            protected void notifyPreloaded() {
                events.add("preloaded");
            }

            @Override
            protected void notifyLoadFailed(String reason) {
                events.add("load failed");
            }
        };
        adapter.configure(activity, new AdConfig(), new AdLoadRequest());
        // Drops any events that configure reported, so that only the ones after requestIfPreloaded
        // count.
        events.clear();

        adapter.requestIfPreloaded();
        // Runs the main looper 31 s ahead so that any delayed callback would have fired before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Collections.emptyList(), events);
    }

    private VastVideoAdapter vast(String response) {
        VastClient.setResponse(response);
        VastVideoAdapter adapter = new VastVideoAdapter() {
            @Override
            protected void notifyPreloaded() {
                events.add("preloaded");
            }

            @Override
            protected void notifyLoadFailed(String reason) {
                events.add("load failed");
            }

            @Override
            protected void notifyShowFailed() {
                events.add("show failed");
            }

            @Override
            protected void notifyAdShown() {
                events.add("shown");
            }
        };
        adapter.configure(activity, new AdConfig(), new AdLoadRequest());
        return adapter;
    }

    /**
     * Waits for the offers fetch, which runs on a thread of its own, and runs its result on the main looper.
     */
    private static void finishLoad() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 500 × 10 ms = 5 s for the fetch to post its result, stopping as soon as the
        // looper has work. If nothing is posted, the asserts that follow fail.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
