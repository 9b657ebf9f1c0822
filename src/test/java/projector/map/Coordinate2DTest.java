/*
 * Checks Coordinate2D, whose x is longitude and y latitude in radians: distances in metres and
 * nautical-mile lengths, moving by a metric offset, setting axes from typed Latitude and Longitude
 * values, and text, equality and hashing.
 */
package projector.map;

import static org.junit.Assert.*;

import org.junit.Test;

import projector.map.resources.Resources;

public class Coordinate2DTest {

  @Test
  public void distanceAndNauticalMiles() {
    final Coordinate2D a = new Coordinate2D(0, 0);
    // This is one arc-minute of latitude north of the equator, which should measure one nautical
    // mile at the equator.
    final Coordinate2D b = new Coordinate2D(0, Math.toRadians(1. / 60));
    assertEquals(Coordinate2D.NM_EQUATOR, a.distance(b), 0.01);
    assertEquals(a.distance(b) * a.distance(b), a.distanceSq(b), 1e-6);
    assertEquals(Coordinate2D.NM_POLE, Coordinate2D.nmToMeters(Math.PI / 2), 0.01);
    // A NaN latitude selects the standard nautical mile.
    assertEquals(Coordinate2D.NM_STANDARD, Coordinate2D.nmToMeters(Double.NaN), 0);
    assertEquals(Coordinate2D.NM_EQUATOR, a.nmToMeters(), 0);
    try {
      // 2 rad is 114.5916°, or 114°35'29.6", which the message rounds to 114°35'30".
      Coordinate2D.nmToMeters(2);
      fail("latitude 2");
    } catch (final IllegalArgumentException e) {
      assertEquals("The latitude 114°35'30\" is out of range.", e.getMessage());
    }
  }

  @Test
  public void translateMovesByTheOffset() {
    final Coordinate2D start = new Coordinate2D(0.1, Math.toRadians(45));
    final double[][] offsets = { { 1000, 0 }, { 0, 1000 }, { -700, 700 } };
    for (final double[] o : offsets) {
      final Coordinate2D moved = new Coordinate2D();
      moved.translate(start, o[0], o[1]);
      final double length = Math.hypot(o[0], o[1]);
      // Offsets are metres east and north, and the distance moved must match their length within
      // 0.5%.
      assertEquals(length, start.distance(moved), 0.005 * length);
      final Coordinate2D self = new Coordinate2D(start);
      self.translate(o[0], o[1]);
      // The two-argument form moves the coordinate itself and must agree with translating from a
      // start point.
      assertEquals(moved, self);
    }
    final Coordinate2D west = new Coordinate2D();
    west.translate(start, -1000, 0);
    assertTrue(west.x < start.x);
  }

  @Test
  public void setLocationInEitherOrder() {
    final Coordinate2D c = new Coordinate2D(new Latitude(0.2), new Longitude(0.1));
    assertEquals(new Coordinate2D(0.1, 0.2), c);
    c.setLocation(new Longitude(0.3), new Latitude(0.4));
    assertEquals(new Coordinate2D(0.3, 0.4), c);
    // A plain Number fills whichever axis the typed argument leaves open.
    c.setLocation(new Longitude(0.5), Double.valueOf(0.6));
    assertEquals(new Coordinate2D(0.5, 0.6), c);
    try {
      c.setLocation(new Latitude(0.1), new Latitude(0.2));
      fail("two latitudes");
    } catch (final IllegalArgumentException e) {
      assertEquals(Resources.format("NonOrthogonalError"), e.getMessage());
    }
  }

  @Test
  public void textEqualityAndHash() {
    final Coordinate2D c = new Coordinate2D(Math.toRadians(8.5), Math.toRadians(50.25));
    // Latitude prints first, then longitude, each with a hemisphere letter, and 8.5° becomes
    // 8°30'00".
    assertEquals("50°15'00\"N 8°30'00\"E", c.toString());
    assertEquals("0°30'00\"S 1°00'00\"W",
        new Coordinate2D(Math.toRadians(-1), Math.toRadians(-0.5)).toString());
    final Coordinate2D same = new Coordinate2D(c);
    assertEquals(c, same);
    assertEquals(c.hashCode(), same.hashCode());
    assertNotEquals(c, new Coordinate2D(c.y, c.x));
    assertNotEquals(c, null);
    assertEquals(Resources.format("Coordinate2D"), c.getCoordinateSystemName());
  }
}
