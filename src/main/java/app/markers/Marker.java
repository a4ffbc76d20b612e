package app.markers;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Markers constitute a named object and can potentially contain references to other Markers.
 */
public interface Marker extends Serializable {

  /**
   * Wildcard names by their constant names; this interface gives them no behaviour, so any
   * matching rule lies with implementations.
   */
  String ANY_MARKER = "*";
  /**
   * Marker extends Serializable, so any referenced markers an implementation holds as fields must
   * also serialize for the marker to serialize.
   */
  String ANY_NON_NULL_MARKER = "+";

  /**
   * Does this marker contain the passed reference marker?
   *
   * @param reference
   *          the marker sought
   * @return true if this marker contains the argument marker, false otherwise.
   */
  public boolean contains(Marker reference);

  /**
   * Does this marker contain a marker named 'name'?
   *
   * @param name
   *          The marker name to search for.
   * @return true if a marker with the name 'name' is found, false otherwise.
   */
  public boolean contains(String name);

  /**
   * Get the name of this Marker.
   * @return name of marker
   */
  public String getName();

  /**
   * Add a marker reference to this marker.
   *
   * @param reference
   *          A marker to be added as a reference.
   */
  public void add(Marker reference);


  /**
   * Remove a marker reference from this marker.
   *
   * @param reference
   *                a marker reference to remove
   * @return true if reference was found and removed, otherwise return false
   */
  public boolean remove(Marker reference);

  /**
   * Does this marker have any references?
   * @return true if this marker has references, false otherwise
   */
  public boolean hasReferences();

  /**
   * Returns an Iterator which can be used to iterate over references of this
   * marker.
   * @return Iterator over the references of this marker
   */
  public Iterator<Marker> iterator();

  /**
   * Does this marker have any children?
   * @return true if this marker has children, false otherwise
   */
  public boolean hasChildren();

  /**
   * Compare this marker object to the specified object.
   *
   * @param o the object to compare this marker against.
   * @return true if the markers are equal, false otherwise.
   */
  @Override
  public boolean equals(Object o);

  /**
   *
   * @return the hashCode for this instance.
   */
  @Override
  public int hashCode();
}
