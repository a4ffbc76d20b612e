package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;

/**
 * One ad unit of a platform.
 */
public class AdUnits implements Serializable {
    private String adId;
    private String adType;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
