// Stand-in for the MoPub SDK's obfuscated com.mopub.common.MoPub, which no registry serves.
// Only the statics MoPubVideoAdapter calls; each does nothing, so no video ever loads.
package com.mopub.common;

import android.app.Activity;

import com.mopub.mobileads.n;

public class MoPub {

    public static void a(Activity activity, k[] settings) {
    }

    public static void a(n listener) {
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }

    public static void a(String adUnitId, k[] settings) {
    }

    public static void a(String adUnitId) {
    }
}
