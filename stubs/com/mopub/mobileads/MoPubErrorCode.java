// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubErrorCode, which no registry serves.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL here; MoPub's own enum has many more error codes.
     */
    NO_FILL
}
