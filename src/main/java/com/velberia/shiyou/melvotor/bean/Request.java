package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;

/**
 * Seconds between load rounds of a type.
 */
public class Request implements Serializable {
    private String adType;
    private int interval;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
