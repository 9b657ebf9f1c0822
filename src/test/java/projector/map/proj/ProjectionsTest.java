/*
 * Exercises the map projections on known points and round trips: earth models, Lambert conformal
 * conic, Mercator, stereographic, and transverse Mercator in UTM and MTM zones. Angles go in and
 * out in radians, with the helpers converting from degrees, and projected values are metres.
 * Further tests cover setBounds, which derives projection parameters from a geographic rectangle,
 * as well as the failure exceptions, batch calls over arrays, shape projection, and how cloning,
 * datum shifts and parameters affect equality.
 */
package projector.map.proj;

import static org.junit.Assert.*;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

import projector.map.Coordinate2D;
import projector.map.Latitude;
import projector.map.datum.DatumTransform;
import projector.map.resources.Resources;

public class ProjectionsTest {

  private static Coordinate2D deg(final double lon, final double lat) {
    return new Coordinate2D(Math.toRadians(lon), Math.toRadians(lat));
  }

  private static void assertProjects(final MapProjection p, final double lon,
      final double lat, final double x, final double y) throws Exception {
    final Point2D.Double xy = p.project(deg(lon, lat), null);
    assertEquals(x, xy.x, 0.1);
    assertEquals(y, xy.y, 0.1);
  }

  private static void assertRoundTrip(final MapProjection p, final double lon,
      final double lat) throws Exception {
    // The helper projects and then inverts, and both coordinates must come back exact to 1e-7
    // degrees.
    final Coordinate2D back = p.inverseProject(p.project(deg(lon, lat), null), null);
    assertEquals(lon, Math.toDegrees(back.x), 1e-7);
    assertEquals(lat, Math.toDegrees(back.y), 1e-7);
  }

  private static void assertFails(final MapProjection p, final double lon,
      final double lat, final Class<?> type, final String message) {
    try {
      p.project(deg(lon, lat), null);
      // fail throws an AssertionError, which the catch below does not intercept.
      fail("projected");
    } catch (final MapProjectionException e) {
      // The thrown exception must be of the requested subtype, and a null message skips the text
      // check.
      assertTrue(type.isInstance(e));
      if (message != null)
        assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void earthModels() throws Exception {
    final EarthModel[] models = EarthModel.getAvailableModels();
    assertSame(EarthModel.SPHERE, models[0]);
    assertSame(EarthModel.INTERNATIONAL_1909, models[12]);
    assertEquals("International 1909 (Hayford)",
        EarthModel.INTERNATIONAL_1909.getDescription());
    final MercatorCylindrical m = new MercatorCylindrical();
    assertSame(EarthModel.SPHERE, m.getModel());
    assertFalse(m.isEllipsoidalModel());
    final double lat = Math.toRadians(50);
    // With no model set, Mercator uses a sphere of radius 6370997 m, so y = R·ln tan(π/4 + φ/2).
    assertEquals(6370997 * Math.log(Math.tan(Math.PI / 4 + lat / 2)),
        m.project(new Coordinate2D(0, lat), null).y, 1e-6);
    m.setModel(EarthModel.WGS_84);
    assertTrue(m.isEllipsoidalModel());
    assertSame(EarthModel.WGS_84, m.getModel());
    final double e = Math.sqrt(EarthModel.WGS_84.getEccentricitySquared());
    final double sin = Math.sin(lat);
    // After switching to WGS 84 the ellipsoidal formula applies, using a = 6378137 and e taken
    // from the model.
    assertEquals(6378137 * 0.5 * (Math.log((1 + sin) / (1 - sin))
        - e * Math.log((1 + e * sin) / (1 - e * sin))),
        m.project(new Coordinate2D(0, lat), null).y, 1e-6);
  }

  @Test
  public void lambertConformalConic() throws Exception {
    final LambertConformalConical l = new LambertConformalConical();
    l.setModel(EarthModel.CLARKE_1866);
    l.setCentralLongitude(Math.toRadians(-96));
    l.setCentralLatitude(Math.toRadians(23));
    // Index −1 sets the southern standard parallel and index 1 the northern one.
    l.setSecantIntersectionLatitude(-1, Math.toRadians(33));
    l.setSecantIntersectionLatitude(1, Math.toRadians(45));
    assertProjects(l, -75, 35, 1894410.9, 1564649.5);
    assertRoundTrip(l, -75, 35);
    l.setModel(EarthModel.SPHERE);
    assertRoundTrip(l, -75, 35);
    // one standard parallel: a tangent cone
    l.setSecantIntersectionLatitude(1, Math.toRadians(33));
    assertRoundTrip(l, -80, 60);
    l.setModel(EarthModel.WGS_84);
    assertRoundTrip(l, -80, 60);
    // A pole must raise PoleProjectionException, and its message names the latitude.
    assertFails(l, 0, -90, PoleProjectionException.class,
        Resources.format("PoleProjectionError", new Latitude(-Math.PI / 2)));
  }

  @Test
  public void lambertBoundsAndSymmetricParallels() throws Exception {
    final LambertConformalConical l = new LambertConformalConical();
    // Latitudes 0.4–0.8 give a central latitude of 0.6 and put the standard parallels at a quarter
    // and three quarters of the span, 0.5 and 0.7. The central longitude becomes 0.2, the middle
    // of 0.1–0.3.
    l.setBounds(new Rectangle2D.Double(0.1, 0.4, 0.2, 0.4));
    assertEquals(0.6, l.getCentralLatitude(), 1e-12);
    assertEquals(0.5, l.getSecantIntersectionLatitude(-1), 1e-12);
    assertEquals(0.7, l.getSecantIntersectionLatitude(1), 1e-12);
    assertEquals(0, l.project(new Coordinate2D(0.2, 0.6), null).x, 1e-6);
    // A span symmetric about the equator puts the parallels at −0.2 and 0.2, which the projection
    // refuses.
    l.setBounds(new Rectangle2D.Double(0, -0.4, 0.2, 0.8));
    assertFails(l, 0, 10, MapProjectionException.class, Resources.format(
        "LambertProjectionError", new Latitude(-0.2), new Latitude(0.2)));
  }

  @Test
  public void mercator() throws Exception {
    final MercatorCylindrical m = new MercatorCylindrical();
    m.setModel(EarthModel.CLARKE_1866);
    m.setCentralLongitude(-Math.PI);
    assertProjects(m, -75, 35, 11688673.7, 4139145.7);
    assertRoundTrip(m, -75, 35);
    m.setLatitudeTrueScale(Math.toRadians(-60));
    // A negative true-scale latitude is stored as its absolute value.
    assertEquals(Math.toRadians(60), m.getLatitudeTrueScale(), 0);
    assertRoundTrip(m, -75, 35);
    m.setModel(EarthModel.SPHERE);
    // A zero-height box still sets the central longitude to its middle, 0.1.
    m.setBounds(new Rectangle2D.Double(0, 0, 0.2, 0));
    assertEquals(0, m.project(new Coordinate2D(0.1, 0.3), null).x, 1e-6);
    assertRoundTrip(m, 20, -70);
    // Both poles lie at infinite y and must fail.
    assertFails(m, 0, 90, PoleProjectionException.class, null);
    assertFails(m, 0, -90, PoleProjectionException.class, null);
  }

  @Test
  public void stereographic() throws Exception {
    final Stereographic s = new Stereographic();
    s.setModel(EarthModel.INTERNATIONAL_1909);
    s.setCentralLatitude(-Math.PI / 2);
    s.setLatitudeTrueScale(Math.toRadians(-71));
    s.setCentralLongitude(Math.toRadians(-100));
    // A central latitude of −90° makes this a south polar projection.
    assertEquals(Stereographic.SOUTH_POLE, s.getType());
    assertProjects(s, 150, -75, -1540033.6, -560526.4);
    // Each case is {central latitude, test longitude, test latitude}, covering north polar, south
    // polar, equatorial and oblique, and each runs on the sphere and on an ellipsoid.
    final double[][] cases = { { 90, 40, 70 }, { -90, 40, -70 },
        { 0, 30, 20 }, { 45, -30, 70 } };
    for (final EarthModel model : new EarthModel[] { EarthModel.SPHERE,
        EarthModel.INTERNATIONAL_1909 }) {
      s.setModel(model);
      for (final double[] c : cases) {
        s.setCentralLatitude(Math.toRadians(c[0]));
        s.setLatitudeTrueScale(Math.toRadians(c[0]));
        s.setCentralLongitude(0);
        assertRoundTrip(s, c[1], c[2]);
      }
    }
    // The box centre (0.3, 0.4) becomes the projection centre and maps to the origin.
    s.setBounds(new Rectangle2D.Double(0.2, 0.2, 0.2, 0.4));
    assertEquals(Stereographic.OBLIQUE, s.getType());
    final Point2D.Double centre = s.project(new Coordinate2D(0.3, 0.4), null);
    assertEquals(0, centre.x, 1e-6);
    assertEquals(0, centre.y, 1e-6);
    s.setModel(EarthModel.SPHERE);
    // The antipode of the centre, at longitude 0.3 − π and latitude −0.4, projects to infinity on
    // the sphere. With a central latitude of 0 the antipode lies on the equator instead.
    assertFails(s, Math.toDegrees(0.3) - 180, -Math.toDegrees(0.4),
        InfinityProjectionException.class, null);
    s.setCentralLatitude(0);
    assertFails(s, Math.toDegrees(0.3) - 180, 0,
        InfinityProjectionException.class, null);
  }

  @Test
  public void transverseMercator() throws Exception {
    final UniversalTransverseMercator utm = new UniversalTransverseMercator();
    utm.setModel(EarthModel.CLARKE_1866);
    utm.setZone(18);
    assertProjects(utm, -73.5, 40.5, 627106.5, 4484124.4);
    assertRoundTrip(utm, -73.5, 40.5);
    utm.setModel(EarthModel.WGS_84);
    utm.setZone(32);
    assertProjects(utm, 10, 48, 574595.1, 5316784.0);
    utm.setModel(EarthModel.SPHERE);
    assertRoundTrip(utm, 7, -33);
    // UTM zone 18 spans −78° to −72°.
    utm.setBounds(new Rectangle2D.Double(Math.toRadians(-78), 0, Math.toRadians(6), 1));
    assertEquals(18, utm.getZone());
    // Zones 0 and 61 lie outside the UTM range 1–60 and must be rejected with the matching
    // message.
    for (final int zone : new int[] { 0, 61 }) {
      try {
        utm.setZone(zone);
        fail("zone " + zone);
      } catch (final IllegalArgumentException e) {
        assertEquals(Resources.format("IllegalTMZone", "UTM", zone), e.getMessage());
      }
    }
    final ModifiedTransverseMercator mtm = new ModifiedTransverseMercator();
    mtm.setModel(EarthModel.GRS_80);
    mtm.setZone(1);
    // Zone 1's central meridian is −52.5°, where x equals the false easting of 304800 m.
    assertEquals(304800, mtm.project(deg(-52.5, 47), null).x, 1e-6);
    assertRoundTrip(mtm, -51, 47);
    mtm.setBounds(new Rectangle2D.Double(Math.toRadians(-57), 0, Math.toRadians(3), 1));
    assertEquals(2, mtm.getZone());
    mtm.setBounds(new Rectangle2D.Double(Math.toRadians(-53), 0, Math.toRadians(2), 1));
    assertEquals(1, mtm.getZone());
    try {
      mtm.setZone(121);
      fail("zone 121");
    } catch (final IllegalArgumentException e) {
      assertEquals(Resources.format("IllegalTMZone", "MTM", 121), e.getMessage());
    }
  }

  @Test
  public void mapperAndBatchCalls() throws Exception {
    final MercatorCylindrical m = new MercatorCylindrical();
    final Point2D xy = m.mapCoordinate(deg(10, 20), null);
    // mapCoordinate and mapPixel wrap project and inverseProject, and failures there surface as
    // IllegalArgumentException.
    final Coordinate2D back = (Coordinate2D) m.mapPixel(xy, null);
    assertEquals(Math.toRadians(20), back.y, 1e-12);
    try {
      m.mapCoordinate(deg(10, 90), null);
      fail("pole");
    } catch (final IllegalArgumentException expected) {
    }
    try {
      // x = 1e8 m is 1e8 / 6370997 ≈ 15.7 rad of longitude, past ±π, so the inverse fails and the
      // message shows that coordinate.
      m.inverseProject(new Point2D.Double(1e8, 0), null);
      fail("beyond 180°");
    } catch (final MapProjectionException e) {
      assertEquals(Resources.format("InverseProjectionError",
          new Coordinate2D(1e8 / 6370997, 0)), e.getMessage());
    }

    final Coordinate2D[] src = { deg(10, 20), deg(0, 90), deg(-10, -20) };
    final Point2D.Double[] dst = new Point2D.Double[3];
    try {
      // The batch call projects every point before throwing: the failing slot stays null while the
      // next one is still filled.
      m.project(src, 0, dst, 0, 3);
      fail("pole");
    } catch (final PoleProjectionException expected) {
    }
    assertNull(dst[1]);
    assertEquals(-xy.getX(), dst[2].x, 1e-6);
    final Coordinate2D[] geo = new Coordinate2D[2];
    m.inverseProject(new Point2D.Double[] { dst[0], dst[2] }, 0, geo, 0, 2);
    assertEquals(Math.toRadians(-20), geo[1].y, 1e-12);

    // These are pairs of longitude and latitude in radians. The second pair has latitude 2, and
    // source and destination are the same array.
    final double[] d = { 0.1, 0.2, 0.1, 2, 0.3, 0.4 };
    try {
      m.project(d, 0, d, 0, 3);
      fail("latitude 2");
    } catch (final MapProjectionException e) {
      assertEquals(Resources.format("LatitudeOutOfRange", new Latitude(2)), e.getMessage());
    }
    // The failed pair's output is set to NaN, while the third pair is still projected and inverts
    // back to 0.4.
    assertTrue(Double.isNaN(d[2]));
    m.inverseProject(d, 4, d, 4, 1);
    assertEquals(0.4, d[5], 1e-12);
    final float[] f = { 0.1f, 0.2f };
    m.project(f, 0, f, 0, 1);
    m.inverseProject(f, 0, f, 0, 1);
    assertEquals(0.2f, f[1], 1e-6f);
  }

  @Test
  public void shapes() throws Exception {
    final MercatorCylindrical m = new MercatorCylindrical();
    final Shape line = new Line2D.Double(0, 0, 0.1, 0.1);
    final Shape projected = m.project(line);
    final double[] c = new double[6];
    final PathIterator it = projected.getPathIterator(null);
    it.next();
    it.currentSegment(c);
    assertEquals(m.project(new Coordinate2D(0.1, 0.1), null).y, c[1], 1e-6);
    // The projected shape keeps its source, so inverting it returns the very same object.
    assertSame(line, m.inverseProject(projected));
    // The line rises 0.1 rad, about 637 km on the default sphere.
    assertTrue(projected.getBounds2D().getHeight() > 600000);

    final double ten = Math.toRadians(10);
    final Shape square = m.project(new Rectangle2D.Double(0, 0, ten, ten));
    // A 10° square measures roughly 1100 km on a side here, so (500000, 500000) lies inside and x
    // = 2000000 does not.
    assertTrue(square.contains(500000, 500000));
    assertTrue(square.intersects(100000, 100000, 200000, 200000));
    assertTrue(square.contains(new Rectangle2D.Double(100000, 100000, 200000, 200000)));
    assertFalse(square.contains(-5, -5));
    assertFalse(square.contains(2000000, 500000));
    final Shape geographic = m.inverseProject(new Rectangle2D.Double(0, 0, 1113194.9, 1118889.97));
    assertTrue(geographic.contains(Math.toRadians(5), Math.toRadians(5)));
    assertTrue(geographic.intersects(0.01, 0.01, 0.02, 0.02));
    assertFalse(geographic.contains(Math.toRadians(11), Math.toRadians(5)));
    assertFalse(geographic.contains(4, 0));

    final boolean[] asked = new boolean[1];
    final ProjectableShape own = new SelfProjectingShape(asked);
    // A ProjectableShape is asked for its own path iterator together with the projection, and the
    // flag records that call.
    m.project(own).getPathIterator(null);
    assertTrue(asked[0]);
  }

  /** A caller's shape that projects itself. */
  private static class SelfProjectingShape extends Rectangle2D.Double implements ProjectableShape {
    /**
     * This single-element array is shared with the test so that the call can be observed from
     * outside.
     */
    private final boolean[] asked;

    SelfProjectingShape(final boolean[] asked) {
      this.asked = asked;
    }

    /**
     * Records the call and returns the unprojected outline, which is enough for the test.
     */
    public PathIterator getPathIterator(final MapProjection p, final AffineTransform at) {
      asked[0] = true;
      return getPathIterator(at);
    }

    public PathIterator getPathIterator(final MapProjection p, final AffineTransform at,
        final double flatness) {
      // The flattened variant delegates to the two-argument form, so the flag is set either way.
      return getPathIterator(p, at);
    }
  }

  @Test
  public void datumCloneAndEquality() throws Exception {
    final LambertConformalConical l = new LambertConformalConical();
    final LambertConformalConical copy = (LambertConformalConical) l.clone();
    assertEquals(l, copy);
    assertEquals(l.hashCode(), copy.hashCode());
    // A datum is not part of equality: l still equals copy, but its projected x differs by more
    // than 1 m.
    l.setDatumTransformation(new DatumTransform("ED50", 87, 98, 121, 0, 0, 0, 1));
    l.setModel(EarthModel.INTERNATIONAL_1909);
    copy.setModel(EarthModel.INTERNATIONAL_1909);
    assertEquals(l, copy);
    assertNotEquals(copy.project(deg(10, 50), null).x, l.project(deg(10, 50), null).x, 1);
    // The round trip must undo the datum shift as well.
    assertRoundTrip(l, 10, 50);
    copy.setCentralLatitude(0.5);
    assertNotEquals(l, copy);
    copy.setCentralLatitude(l.getCentralLatitude());
    copy.setCentralLongitude(0.1);
    assertNotEquals(l, copy);
    assertNotEquals(new MercatorCylindrical(), new Stereographic());
  }
}
