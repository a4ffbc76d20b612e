package melvotor.config;

/**
 * The strategy address, with %s for the app id. A setting: the host sets it before init.
 */
public class ApiUrls {
    public static String STRATEGY_URL_FORMAT = System.getProperty("melvotor.strategyUrlFormat", "");
}
