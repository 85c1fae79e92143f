/*
 * Builds string maps of affiliate, publisher and app identifiers read from string resources, with
 * optional extra keys for an ad placement or an app wall request. Each call returns a new HashMap
 * that the caller may modify.
 */
package battery.saver.charger.analytics;

import android.content.Context;

import battery.saver.charger.R;

import com.telveza.ads.ad.AdParameters;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Starts from the base map and adds the placement key, so the result holds four entries.
     */
    public static Map<String, String> constructParams(Context context, AdParameters adParams) {
        Map<String, String> result = constructParams(context);
        result.put("placement", adParams.getPlacementKey());
        return result;
    }

    public static Map<String, String> constructParams(Context context) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("aff", context.getString(R.string.aff_id));
        result.put("pub", context.getString(R.string.user_id));
        result.put("app", context.getString(R.string.user_id));
        return result;
    }

    /**
     * Repeats the three base entries rather than calling constructParams, then tags the request
     * type, giving four entries.
     */
    public static Map<String, String> constructParamsAppWall(Context context) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("aff", context.getString(R.string.aff_id));
        result.put("pub", context.getString(R.string.user_id));
        result.put("app", context.getString(R.string.user_id));
        result.put("request_type", "appwall");
        return result;
    }


}
