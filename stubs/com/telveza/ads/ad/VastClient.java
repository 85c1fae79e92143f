// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.VastClient, which no registry serves.
// Asks no server: the answer is always an empty offer list.
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.Ad;

public class VastClient {
    private static final VastClient INSTANCE = new VastClient();

    public static VastClient getInstance(Context context) {
        return INSTANCE;
    }

    public String requestVideoOffers(Ad ad, AdParameters parameters) throws Exception {
        return "[]";
    }
}
