// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.mediation.AdLoadRequest, which no registry serves.
package com.telveza.ads.ad.mediation;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;

public class AdLoadRequest {
    private Ad ad;
    private AdParameters parameters;

    public Ad getAd() {
        return ad;
    }

    public AdParameters getParameters() {
        return parameters;
    }
}
