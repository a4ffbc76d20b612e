package app.markers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MarkerFactoryBinderTest {

  @Test
  public void bindsFactoryThatSharesMarkersAndRefusesCycles() {
    Marker a = MarkerFactoryBinder.getMarker("a");
    Marker b = MarkerFactoryBinder.getMarker("b");
    assertSame(a, MarkerFactoryBinder.getMarker("a"));
    a.add(b);
    b.add(a);
    assertTrue(a.contains("b"));
    assertFalse(b.hasReferences());
    assertFalse(MarkerFactoryBinder.getFactory().hasMarker("c"));
  }
}
