package markerimpl;

import app.markers.Marker;
import app.markers.MarkerFactory;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps one marker per name; detached markers are made fresh and only their names are kept.
 */
public class DefaultMarkerFactory implements MarkerFactory {

  private final ConcurrentMap<String, Marker> markers = new ConcurrentHashMap<>();
  private final Set<String> detachedNames = ConcurrentHashMap.newKeySet();

  @Override
  public Marker getMarker(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Marker name cannot be null");
    }
    Marker marker = markers.get(name);
    if (marker == null) {
      marker = new DefaultMarker(name);
      Marker old = markers.putIfAbsent(name, marker);
      if (old != null) {
        marker = old;
      }
    }
    return marker;
  }

  @Override
  public boolean hasMarker(String name) {
    return name != null && markers.containsKey(name);
  }

  @Override
  public Marker getDetachedMarker(String name) {
    Marker marker = new DefaultMarker(name);
    detachedNames.add(name);
    return marker;
  }

  @Override
  public boolean hasDetachedMarker(String name) {
    return name != null && detachedNames.contains(name);
  }
}
