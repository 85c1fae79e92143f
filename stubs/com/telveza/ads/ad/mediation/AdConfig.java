// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.mediation.AdConfig, which no registry serves.
package com.telveza.ads.ad.mediation;

public class AdConfig {
    private final AdNetwork network = new AdNetwork();

    public AdNetwork getNetwork() {
        return network;
    }
}
