/*
 * Wraps the AdColony video SDK entirely through reflection and dynamic proxies, so a missing SDK
 * shows up only as a caught runtime exception and a load failure. configure loads the SDK class,
 * configures it with the network's first key and a single zone taken from the second key, and
 * registers an availability listener. preload clears the state flags and arms a 30-second timeout;
 * whichever comes first, an available report or the timeout polling the zone status, marks the
 * video ready and reports it preloaded. requestAd shows the video when ready, otherwise remembers
 * the request and preloads, replaying it once readiness arrives. The timeout task and the
 * availability listener both lock this adapter instance while touching the shared flags.
 */
package com.telveza.ads.ad.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.telveza.ads.ad.mediation.AdAdapter;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdLoadRequest;
import com.telveza.ads.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public class AdColonyVideoAdapter extends AdAdapter
{
    /**
     * Stays null until configure loads the class; onStart and onStop skip their calls while it is
     * null.
     */
    private Class<?> adColonyClass;
    /**
     * The second network key, registered as the only zone in configure and used for the status
     * poll and for each ad object.
     */
    private String zoneId;
    /**
     * Set once the timeout has run; after that an availability report no longer marks the video
     * ready, so preloaded is not reported twice.
     */
    private boolean timerEnded=false;
    /**
     * Set by either readiness path and cleared by preload and by a finished show attempt;
     * requestAd shows only while it is true.
     */
    private boolean videoReady=false;
    /**
     * Set when the ad starts; a finished attempt reads it to tell a played video from a failed
     * show.
     */
    private boolean videoPlayed=false;
    /**
     * Records a requestAd that arrived before readiness; preload leaves it alone, so it survives
     * until a readiness path replays the request and clears it.
     */
    private boolean playWhenReady=false;
    private String stateDescription()
    {
        return String.format("isTimerEnd = %s, isVideoReceived = %s, isVideoShowed = %s",timerEnded,videoReady,videoPlayed);
    }
    // Runs when the preload timeout expires and asks AdColony for the zone status directly
    private Runnable timeoutTask=new Runnable()
    {
        @Override
        public void run()
        {
            // Locks the same monitor as the availability listener, so the two readiness paths
            // cannot interleave their flag updates.
            synchronized (AdColonyVideoAdapter.this)
            {
                try {
                    Logger.log("AdcolonyVideoAdapter","handler is finished, "+stateDescription());
                    // Set before the status check, so an availability report arriving after this
                    // point is ignored even if the poll fails.
                    timerEnded=true;
                    if(!videoReady)
                    {
                        // Static method, invoked with a null receiver. "active" leads to
                        // preloaded; any other status, null included, leads to a timeout load
                        // failure.
                        String status = (String)adColonyClass.getMethod("statusForZone", String.class).invoke(null,  zoneId);
                        Logger.log("AdcolonyVideoAdapter","handler is finished, statusForZone: "+status);
                        if ("active".equals(status))
                        {
                            videoReady = true;
                            notifyPreloaded();
                            if(playWhenReady)
                            {
                                // videoReady is already true here, so requestAd takes its show
                                // path instead of preloading again; the flag is cleared only after
                                // the call.
                                requestAd();
                                playWhenReady = false;
                            }
                        }
                        else
                            notifyLoadFailed("Timeout loading video for AdColony");
                    }
                }
                catch (Exception e)
                {
                    // Reflection errors, a missing method or a failing invocation, become a load
                    // failure.
                    Logger.log("AdcolonyVideoAdapter", "timeoutReadyFailed error: " + e.getMessage());
                    notifyLoadFailed(e.getMessage());
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be built on a thread that has one, and the timeout runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void configure(Context context, AdConfig config, AdLoadRequest request)
    {
        Logger.log("AdcolonyVideoAdapter", "configureInterstitial");
        super.configure(context, config, request);
        try
        {
            adColonyClass = Class.forName("com.jirbo.adcolony.AdColony");
            // At least two keys are needed; with fewer, keys[1] throws and the catch below turns
            // it into a load failure.
            String[] keys =  getAdNetwork().getKeys().toArray(new String[getAdNetwork().getKeys().size()]);
            Method configure = adColonyClass.getMethod("configure", Activity.class, String.class, String.class, String[].class);
            zoneId = keys[1];
            // Static call with a null receiver; the zone array holds only this adapter's zone.
            configure.invoke(null, getActivity(), "version:1.0", keys[0], new String[] { zoneId });

            // Cleared here so availability reports that come before any preload still count.
            timerEnded=false;
            Class adColonyAdAvailabilityListenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdAvailabilityListener");
            // The proxy routes every listener method through invoke, acts only on
            // onAdColonyAdAvailabilityChange and returns null for all of them.
            Object adColonyAdAvailabilityListener = java.lang.reflect.Proxy.newProxyInstance(adColonyAdAvailabilityListenerClass.getClassLoader(),
                    new Class[]{adColonyAdAvailabilityListenerClass},
                    new InvocationHandler()
                    {
                @Override
                public Object invoke(Object o, Method method, Object[] objects)
                        throws Throwable
                {
                    // Logs before taking the lock, so the printed state may change before the
                    // handling below.
                    Logger.log("AdcolonyVideoAdapter","adColonyAdAvailabilityListener: " + method.getName() + "(" + Arrays.toString(objects) + ") "+stateDescription());
                    synchronized (AdColonyVideoAdapter.this)
                    {
                        if (method.getName().equals("onAdColonyAdAvailabilityChange"))
                        {
                            // Only an available report cancels the pending timeout; after a false
                            // one the timeout still asks for the zone status and reports the result.
                            if (handler != null && (Boolean) objects[0])
                                handler.removeCallbacks(timeoutTask);
                            if ((Boolean) objects[0])
                            {
                                Logger.log("AdcolonyVideoAdapter", "onAdColonyAdAvailabilityChange "+stateDescription());
                                // If the timeout has already decided the outcome, a late available
                                // report changes nothing.
                                if (!timerEnded)
                                {
                                    videoReady = true;
                                    notifyPreloaded();
                                    if(playWhenReady)
                                    {
                                        requestAd();
                                        playWhenReady = false;
                                    }
                                }
                            }
                        }
                        return null;
                    }
                }
            }
            );
            // Registered last, so the listener is added only after configure succeeded.
            adColonyClass.getMethod("addAdAvailabilityListener", adColonyAdAvailabilityListenerClass)
                    .invoke(null, adColonyAdAvailabilityListener);
        }
        catch(Exception e)
        {
            // Any failure in the steps above, not only a missing class, is logged with this
            // message and reported as a load failure; adColonyClass may already be set.
            Logger.log("AdcolonyVideoAdapter", "configureInterstitial AdColony not found");
            notifyLoadFailed(e.getMessage());
        }
    }

    /**
     * Forwards the activity to the SDK's resume; errors are only logged.
     */
    public void onStart(Activity activity)
    {
        Logger.log("AdcolonyVideoAdapter", "onStart");
        try
        {
            if (adColonyClass != null)
            {
                adColonyClass.getMethod("resume", Activity.class).invoke(null, activity);
            }
        }
        catch (Exception e)
        {
            Logger.log("AdcolonyVideoAdapter", "onStart error: " + e.getMessage());
        }
    }

    /**
     * Forwards to the SDK's pause; errors are only logged.
     */
    public void onStop()
    {
        Logger.log("AdcolonyVideoAdapter", "onStop");
        try
        {
            if (adColonyClass != null)
            {
                adColonyClass.getMethod("pause").invoke(null);
            }
        }
        catch (Exception e)
        {
            Logger.log("AdcolonyVideoAdapter", "onStart error: " + e.getMessage());
        }
    }

    @Override
    public void requestAd()
    {
        Logger.log("AdcolonyVideoAdapter", "requestInterstitialAd");
        // Not ready: remember the request and restart preloading, which also restarts the
        // 30-second window.
        if (!videoReady)
        {
            playWhenReady = true;
            preload();
            return;
        }

        try
        {
            Class<?> adColonyAdClass = Class.forName("com.jirbo.adcolony.AdColonyVideoAd");
            // A new ad object is built for the zone on every show.
            Object ad = adColonyAdClass.getDeclaredConstructor(String.class).newInstance(zoneId);

            Class adColonyAdListenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdListener");
            Object adColonyAdListener = java.lang.reflect.Proxy.newProxyInstance(adColonyAdListenerClass.getClassLoader(),
                    new Class[]{adColonyAdListenerClass},
                    new InvocationHandler()
                    {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable
                        {
                            Logger.log("AdcolonyVideoAdapter", "adColonyAdListener: " + method.getName() + "(" + Arrays.toString(objects) + ")");
                            // The ad listener proxy takes no lock, unlike the availability
                            // listener.
                            if (method.getName().equals("onAdColonyAdStarted"))
                            {
                                Logger.log("AdcolonyVideoAdapter", "onAdColonyAdStarted "+stateDescription());
                                notifyAdShown();
                                videoPlayed = true;
                            }
                            else if (method.getName().equals("onAdColonyAdAttemptFinished"))
                            {
                                Logger.log("AdcolonyVideoAdapter", "onAdColonyAdAttemptFinished "+stateDescription());
                                // A finished attempt without a start counts as a failed show. Both
                                // flags are then cleared, so the next requestAd goes through
                                // preload again.
                                if (!videoPlayed)
                                {
                                    notifyShowFailed();
                                }
                                videoPlayed = false;
                                videoReady = false;
                            }
                            return null;
                        }
                    }
            );
            adColonyAdClass.getMethod("withListener", adColonyAdListenerClass).invoke(ad, adColonyAdListener);
            // The listener is attached to the ad before show is invoked.
            adColonyAdClass.getMethod("show").invoke(ad);
        }
        catch (Exception e)
        {
            // Reflection failures while showing are reported as a show failure, not a load
            // failure.
            Logger.log("AdcolonyVideoAdapter", "requestInterstitialAd AdColonyVideoAd not found");
            notifyShowFailed();
        }
    }

    @Override
    public void requestIfPreloaded()
    {
        Logger.log("AdcolonyVideoAdapter", "requestIfPreloaded");
        // Shows only a video that is already ready; unlike requestAd it never starts a preload.
        if (videoReady)
            requestAd();
    }

    @Override
    public void preload()
    {
        Logger.log("AdcolonyVideoAdapter", "preloadInterstitialAd");
        // Clears the three state flags but not playWhenReady, so a pending request is kept.
        timerEnded=false;
        videoReady=false;
        videoPlayed=false;
        Logger.log("AdcolonyVideoAdapter", "starting handler");
        // Removing first leaves a single pending timeout and restarts the window. Example: preload
        // at 0 s and again at 10 s gives one check at 40 s; an available report at 15 s cancels
        // that check.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30000);
    }
}
