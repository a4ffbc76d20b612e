package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad network of the strategy, its key, its weight in the pick and its units.
 */
public class AdPlatform implements Serializable {
    private String platformName;
    private String platformKey;
    private double priority;
    private List<AdUnits> adUnits;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public double getPriority() {
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public List<AdUnits> getAdUnits() {
        return adUnits;
    }

    public void setAdUnits(List<AdUnits> adUnits) {
        this.adUnits = adUnits;
    }
}
