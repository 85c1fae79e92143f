// Stand-in for the Telveza ads SDK's com.telveza.ads.appwall.utils.AppwallRewardListener, which no
// registry serves.
package com.telveza.ads.appwall.utils;

public interface AppwallRewardListener {
    void onInstallOffer(int payout);
}
