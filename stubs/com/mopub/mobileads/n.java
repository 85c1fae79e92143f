// Stand-in for the MoPub SDK's obfuscated com.mopub.mobileads.n (rewarded video listener), which no
// registry serves. Only the load failure callback MoPubVideoAdapter implements.
package com.mopub.mobileads;

public interface n {

    void a(String adUnitId, MoPubErrorCode errorCode);
}
