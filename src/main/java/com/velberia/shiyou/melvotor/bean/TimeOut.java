package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;

/**
 * Seconds a load or show of a type may take.
 */
public class TimeOut implements Serializable {
    private String adType;
    private int timeoutProtect;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getTimeoutProtect() {
        return timeoutProtect;
    }

    public void setTimeoutProtect(int timeoutProtect) {
        this.timeoutProtect = timeoutProtect;
    }
}
