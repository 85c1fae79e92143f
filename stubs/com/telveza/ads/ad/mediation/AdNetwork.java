// Stand-in for the Telveza ads SDK's mediation network description (what AdConfig.getNetwork() and
// AdAdapter.getAdNetwork() return), which no registry serves. Its keys are the network's ids.
package com.telveza.ads.ad.mediation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdNetwork {
    private final List<String> keys = new ArrayList<String>();

    public Collection<String> getKeys() {
        return keys;
    }

    public String getKey(int index) {
        return index < keys.size() ? keys.get(index) : null;
    }
}
