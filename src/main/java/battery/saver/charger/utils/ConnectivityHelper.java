/*
 * Reports whether the device has an active network connection and whether that connection is
 * Wi-Fi, using the active network info from ConnectivityManager.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {


    public static boolean isInternetConnected(final Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // No active network, or any state other than CONNECTED such as CONNECTING, gives false.
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    public static String getTypeInternetConnected(Context context) {
        final NetworkInfo networkInfo = getNetworkInfo(context);
        // Anything other than a connected Wi-Fi network, including no network at all, is reported
        // as "WWAN".
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "WWAN";
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo;
    }
}
