package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;

/**
 * At most count shows of a type within timeLimit ms.
 */
public class Show implements Serializable {
    private String adType;
    private int count;
    private long timeLimit;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }
}
