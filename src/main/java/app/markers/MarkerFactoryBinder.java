/*
 * Holds one process-wide MarkerFactory, chosen in the static initializer. It uses the binding
 * class's factory, or DefaultMarkerFactory when that class is absent. The static getters delegate
 * to it.
 */
package app.markers;

import markerimpl.ReportUtil;

public class MarkerFactoryBinder {
  public static MarkerFactory factory;

  static {
    try {
      factory = createFactory();
    } catch (NoClassDefFoundError e) {
      factory = new markerimpl.DefaultMarkerFactory();
    } catch (Exception e) {
      // Any other exception is only reported, which leaves factory null for the delegating
      // methods.
      ReportUtil.report("Unexpected failure while binding MarkerFactory", e);
    }

  }

  public static MarkerFactory createFactory() throws NoClassDefFoundError {
    try {
      return markerbinding.MarkerBinder.getInstance().getMarkerFactory();
    } catch (NoSuchMethodError e) {
      // Fall back to the static instance when the accessor method is missing
      return markerbinding.MarkerBinder.INSTANCE.getMarkerFactory();
    }
  }

  public static Marker getDetachedMarker(String msg) {
    return factory.getDetachedMarker(msg);
  }

  public static MarkerFactory getFactory() {
    return factory;
  }

  public static Marker getMarker(String msg) {
    return factory.getMarker(msg);
  }
}
