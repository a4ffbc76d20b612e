package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;

/**
 * How many ads of a type are kept.
 */
public class Cache implements Serializable {
    private String adType;
    private int count;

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
}
