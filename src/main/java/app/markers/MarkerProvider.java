package app.markers;

/**
 * Lookup by name that yields a NamedInstance rather than a Marker.
 */
public interface MarkerProvider {

  /**
   * Returns the instance for the given name.
   *
   * @param name the name to look up
   * @return the instance for that name
   */
  NamedInstance getMarker(String name);
}
