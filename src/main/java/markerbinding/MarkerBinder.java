package markerbinding;

import app.markers.MarkerFactory;
import markerimpl.DefaultMarkerFactory;

/**
 * The binding that MarkerFactoryBinder looks up: one instance holding the marker factory.
 */
public class MarkerBinder {

  public static final MarkerBinder INSTANCE = new MarkerBinder();

  private final MarkerFactory markerFactory = new DefaultMarkerFactory();

  private MarkerBinder() {
  }

  public static MarkerBinder getInstance() {
    return INSTANCE;
  }

  public MarkerFactory getMarkerFactory() {
    return markerFactory;
  }
}
