package markerimpl;

/**
 * Reports internal failures of the marker binding on the error stream.
 */
public final class ReportUtil {

  private ReportUtil() {
  }

  public static void report(String msg, Throwable t) {
    System.err.println(msg);
    System.err.println("Reported exception:");
    t.printStackTrace();
  }
}
