package app.markers;

/**
 * Creates and looks up {@link Marker} instances by name.
 */
public interface MarkerFactory {

  /**
   * Returns the {@link Marker} with the given name.
   *
   * @param name
   *          the name of the marker
   * @return a Marker instance
   */
  Marker getMarker(String name);

  /**
   * Checks if this marker factory contains a marker with the name 'name'.
   *
   * @param name
   *                the name of the marker to look for
   * @return
   *                true if a marker with name appears in this marker factory, false otherwise.
   */
  boolean hasMarker(String name);

  /**
   * Returns a marker with the given name that is detached from this MarkerFactory.
   *
   * @param name
   *              name of the marker
   * @return a detached marker
   */
  Marker getDetachedMarker(String name);

  /**
   * Check if a detached marker with the given name exists.
   * @param name marker name
   * @return true if it exists, false otherwise
   */
  boolean hasDetachedMarker(String name);

}
