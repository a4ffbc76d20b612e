package app.markers;

/**
 * An object known by a name, as handed out by {@link MarkerProvider}.
 */
public interface NamedInstance {

  /**
   * @return the name of this instance
   */
  String getName();
}
