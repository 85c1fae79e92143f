// Stand-in for the Telveza ads SDK's com.telveza.ads.offers.VideoOffer, which no registry serves.
// The fields VastVideoAdapter sets and reads.
package com.telveza.ads.offers;

import java.io.Serializable;
import java.util.List;

public class VideoOffer implements Serializable {
    private String icon;
    private String title;
    private String description;
    private String packageName;
    private String url;
    private String videoUrl;
    private int coins;
    private double payout;
    private List<String> beacons;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }

    public double getPayout() {
        return payout;
    }

    public void setBeacons(List<String> beacons) {
        this.beacons = beacons;
    }
}
