package markerimpl;

import app.markers.Marker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named marker that holds references to other markers; made by {@link DefaultMarkerFactory}.
 */
class DefaultMarker implements Marker {

  private final String name;
  private final List<Marker> references = new CopyOnWriteArrayList<>();

  DefaultMarker(String name) {
    if (name == null) {
      throw new IllegalArgumentException("A marker name cannot be null");
    }
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void add(Marker reference) {
    if (reference == null) {
      throw new IllegalArgumentException("A null value cannot be added to a Marker as reference.");
    }
    // Skip markers already reachable, and refuse a reference that would close a cycle.
    if (this.contains(reference) || reference.contains(this)) {
      return;
    }
    references.add(reference);
  }

  @Override
  public boolean remove(Marker reference) {
    return references.remove(reference);
  }

  @Override
  public boolean hasReferences() {
    return !references.isEmpty();
  }

  @Override
  public boolean hasChildren() {
    return hasReferences();
  }

  @Override
  public Iterator<Marker> iterator() {
    return references.iterator();
  }

  @Override
  public boolean contains(Marker other) {
    if (other == null) {
      throw new IllegalArgumentException("Other cannot be null");
    }
    if (this.equals(other)) {
      return true;
    }
    for (Marker ref : references) {
      if (ref.contains(other)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean contains(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Other cannot be null");
    }
    if (this.name.equals(name)) {
      return true;
    }
    for (Marker ref : references) {
      if (ref.contains(name)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || (obj instanceof Marker && name.equals(((Marker) obj).getName()));
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return hasReferences() ? name + " " + references : name;
  }
}
