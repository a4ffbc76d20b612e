package com.velberia.shiyou.melvotor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cache sizes, request intervals (s), show caps and intervals (ms), timeouts (s) per ad type.
 */
public class Strategy implements Serializable {
    private List<Cache> cache;
    private List<Request> request;
    private List<Show> show;
    private List<TimeOut> timeout;
    private List<TimeOut> timeoutSup;

    public List<Cache> getCache() {
        return cache;
    }

    public void setCache(List<Cache> cache) {
        this.cache = cache;
    }

    public List<Request> getRequest() {
        return request;
    }

    public void setRequest(List<Request> request) {
        this.request = request;
    }

    public List<Show> getShow() {
        return show;
    }

    public void setShow(List<Show> show) {
        this.show = show;
    }

    public List<TimeOut> getTimeout() {
        return timeout;
    }

    public void setTimeout(List<TimeOut> timeout) {
        this.timeout = timeout;
    }

    public List<TimeOut> getTimeoutSup() {
        return timeoutSup;
    }

    public void setTimeoutSup(List<TimeOut> timeoutSup) {
        this.timeoutSup = timeoutSup;
    }
}
