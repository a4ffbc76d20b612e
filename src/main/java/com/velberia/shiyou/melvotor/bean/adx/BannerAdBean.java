package com.velberia.shiyou.melvotor.bean.adx;

import java.io.Serializable;

/**
 * One of Melvotor's own banners.
 */
public class BannerAdBean implements Serializable {
    private String bannerUrl;
    private String adUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
