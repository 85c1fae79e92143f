// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.VastClient, which no registry serves.
// Asks no server: the answer is an empty offer list, or the offers a test set with setResponse.
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.Ad;

public class VastClient {
    private static final VastClient INSTANCE = new VastClient();
    private static String response = "[]";

    /**
     * Test hook: the offers JSON every later request answers with.
     */
    public static void setResponse(String json) {
        response = json;
    }

    public static VastClient getInstance(Context context) {
        return INSTANCE;
    }

    public String requestVideoOffers(Ad ad, AdParameters parameters) throws Exception {
        return response;
    }
}
