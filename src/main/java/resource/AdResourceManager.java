package resource;

import mediation.AdProxyFactory;

/**
 * Shared ad resources released when the host activity goes away.
 */
public class AdResourceManager {
    public static final AdResourceManager instance = new AdResourceManager();

    public static AdResourceManager getInstance() {
        return instance;
    }

    public void release() {
        AdProxyFactory.release();
    }
}
