// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.AdSize, which no registry serves.
package com.telveza.ads.ad;

public enum AdSize {
    SMART_BANNER
}
