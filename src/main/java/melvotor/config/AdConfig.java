package melvotor.config;

/**
 * Where Melvotor's own ads are asked for. A setting: the host sets it before ads load.
 */
public class AdConfig {
    public static String adServerUrl = System.getProperty("melvotor.adServerUrl", "");
}
