/*
 * Parses a decimal int and returns DEFAULT_VALUE, 999 unless reassigned, when parsing fails,
 * including for null input.
 */
package app.ads;

public class SafeIntParser {

    public static int DEFAULT_VALUE = 999;

    public static int parseIntOrDefault(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE;
        }
    }

}
