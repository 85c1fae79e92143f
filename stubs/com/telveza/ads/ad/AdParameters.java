// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.AdParameters, which no registry serves.
// Holds what AdParametersBuilder was given.
package com.telveza.ads.ad;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdParameters implements Serializable {
    String appKey;
    String affId;
    String placementKey;
    String publisherId;
    String market;
    boolean scaleToFit;
    AdSize size;

    AdParameters() {
    }

    public String getPlacementKey() {
        return placementKey;
    }

    /**
     * The string parameters by name; unset ones are left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        put(map, "app_key", appKey);
        put(map, "aff", affId);
        put(map, "placement", placementKey);
        put(map, "pub", publisherId);
        put(map, "market", market);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
