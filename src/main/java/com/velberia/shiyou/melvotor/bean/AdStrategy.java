package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The strategy answer: the rules and the platforms to pick from.
 */
public class AdStrategy implements Serializable {
    private Strategy strategy;
    private List<AdPlatform> adPlatformList;

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public List<AdPlatform> getAdPlatformList() {
        return adPlatformList;
    }

    public void setAdPlatformList(List<AdPlatform> adPlatformList) {
        this.adPlatformList = adPlatformList;
    }
}
