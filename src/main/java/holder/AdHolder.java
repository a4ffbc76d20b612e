package holder;

/**
 * One cached ad with the time it was loaded.
 */
public class AdHolder {
    private Object ad;
    private long loadTime;

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
