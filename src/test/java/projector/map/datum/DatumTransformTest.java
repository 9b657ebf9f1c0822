/*
 * Checks DatumTransform, which shifts geographic points in radians, in place, between WGS 84 and a
 * local datum on a given ellipsoid. It works on a single Point2D, a Coordinate2D or an array. The
 * tests also check that the datums loaded from the data file match ProjectorIO's lines.
 */
package projector.map.datum;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;

import org.junit.Test;

import projector.ProjectorIO;
import projector.map.Coordinate2D;
import projector.map.proj.EarthModel;

public class DatumTransformTest {

  /**
   * After the name come three translations, three rotations and a scale factor, in the order the
   * Helmert test relies on.
   */
  private static final DatumTransform DHDN = new DatumTransform("DHDN-Potsdam",
      -585.663, -86.978, -409.184, 0.524304, 0.154908, -2.821608, 0.999991222977);

  @Test
  public void roundTripInEachForm() {
    final double lon = Math.toRadians(8), lat = Math.toRadians(50);
    final EarthModel model = EarthModel.BESSEL_1841;
    final Point2D.Double p = new Point2D.Double(lon, lat);
    DHDN.fromWGS84(p, model);
    final Coordinate2D c = new Coordinate2D(lon, lat);
    DHDN.fromWGS84(c, model);
    assertEquals(p.x, c.x, 0);
    assertEquals(p.y, c.y, 0);
    // This guards against a transform that does nothing: the latitude must really move.
    assertTrue(Math.abs(p.y - lat) > 1e-6);
    DHDN.toWGS84(p, model);
    assertEquals(lon, p.x, Math.toRadians(1e-7));
    assertEquals(lat, p.y, Math.toRadians(1e-7));

    // cs[0] copies the shifted point before c is converted back, so converting the array must
    // reproduce c.
    final Coordinate2D[] cs = { new Coordinate2D(c), new Coordinate2D(-2, -1.5) };
    DHDN.toWGS84(c, model);
    assertEquals(lat, c.y, Math.toRadians(1e-7));
    DHDN.toWGS84(cs, model);
    assertEquals(c, cs[0]);
    DHDN.fromWGS84(cs, model);
    assertEquals(-2, cs[1].x, Math.toRadians(1e-7));
    assertEquals(-1.5, cs[1].y, Math.toRadians(1e-7));
  }

  @Test
  public void helmertShiftOnTheSameEllipsoid() {
    // A pure translation along Z on WGS 84 moves a point on the equator north.
    final DatumTransform t = new DatumTransform("Z", 0, 0, 100, 0, 0, 0, 1);
    final Point2D.Double p = new Point2D.Double(0.3, 0);
    t.fromWGS84(p, EarthModel.WGS_84);
    assertEquals(0.3, p.x, 1e-12);
    // The expected change is 100 m divided by a(1 − e²) for WGS 84, the meridian radius of
    // curvature at the equator.
    assertEquals(100 / 6335439.327, p.y, 1e-9);
    // A rotation of 1 arc-second about Z turns the frame, so longitudes fall by 1".
    final DatumTransform r = new DatumTransform("R", 0, 0, 0, 0, 0, 1, 1);
    r.fromWGS84(p, EarthModel.WGS_84);
    // One arc-second is π/648000 rad, since 180° × 3600 = 648000.
    assertEquals(0.3 - Math.PI / 648000, p.x, 1e-12);
  }

  @Test
  public void datumsFromTheFile() {
    final String[] lines = new ProjectorIO().getDatumTransformations();
    final DatumTransform[] datums = DatumTransform.getAvailableDatumTransformations();
    assertTrue(datums.length >= 2);
    assertEquals(lines.length, datums.length);
    for (int i = 0; i < lines.length; i++)
      assertTrue(lines[i].startsWith(datums[i].getName() + ","));
    assertEquals("DHDN-Potsdam", datums[0].getName());
    final Point2D.Double a = new Point2D.Double(0.1, 0.9);
    final Point2D.Double b = new Point2D.Double(0.1, 0.9);
    datums[0].fromWGS84(a, EarthModel.INTERNATIONAL_1909);
    DHDN.fromWGS84(b, EarthModel.INTERNATIONAL_1909);
    // The file's first datum must give exactly the same results as the DHDN constant above.
    assertEquals(b, a);
  }
}
