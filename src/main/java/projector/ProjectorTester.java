/*
 * Runs the shared GlowaProjector and a DatumTransform from a main method and prints the results.
 * It projects and inverse-projects single values and one-element arrays, applies fromWGS84 and
 * toWGS84 to separate copies of the same pair using the International 1909 model, prints that
 * model's description, and finally inverse-projects coordinate pairs read from a file.
 */
package projector;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;

import org.glowa.danube.components.utilities.GlowaProjector;

import projector.map.Coordinate2D;
import projector.map.datum.DatumTransform;
import projector.map.proj.EarthModel;

public class ProjectorTester {

  /**
   * Shared by main and projectCoordsFromAFile, so both use one projector instance.
   */
  static public GlowaProjector gp = new GlowaProjector();

  static public void main(final String[] args) throws IOException {
    final Coordinate2D c1 = new Coordinate2D(8., 50.);
    final Coordinate2D c2 = new Coordinate2D(8., 50.);

    final Coordinate2D[] c3 = { new Coordinate2D(8., 50.) };
    final Coordinate2D[] c4 = { new Coordinate2D(8., 50.) };

    final Point2D.Double[] point1 = { new Point2D.Double(-179007.5206823696,
        -107821.0575156603) };
    final Point2D.Double[] p1 = { new Point2D.Double(8., 50.) };
    final Point2D.Double p2 = new Point2D.Double(8., 50.);

    final EarthModel em = EarthModel.INTERNATIONAL_1909;

    System.out.println(gp.project(8., 50.));
    System.out.println(gp.inverseProject(-179007.5206823696, -107821.0575156603));
    System.out.println(gp.project(p1)[0]);
    System.out.println(gp.inverseProject(point1)[0]);


    final DatumTransform dt = new DatumTransform("DHDN-Potsdam", -585.663,
        -86.978, -409.184, 0.524304, 0.154908, -2.821608, 0.999991222977);

    System.out.println(p1);

    dt.fromWGS84(c1, em);
    System.out.println(c1.x + "\t" + c1.y);
    dt.fromWGS84(c3, em);
    System.out.println(c3[0].x + "\t" + c3[0].y);

    dt.toWGS84(p2, em);
    System.out.println(p2);
    dt.toWGS84(c2, em);
    System.out.println(c2.x + "\t" + c2.y);
    dt.toWGS84(c4, em);
    System.out.println(c4[0].x + "\t" + c4[0].y);
    
    System.out.println(em.getDescription());


    projectCoordsFromAFile();

  }

  public static void projectCoordsFromAFile() throws IOException {
    final ProjectorIO pio = new ProjectorIO();
    final File file = new File("D:/GLOWA/GIS/LonLatTester/outputkoords_lamb.dat");
    // Reads comma-separated pairs through ProjectorIO, inverse-projects every pair, and writes the
    // result into the input file's directory; any read or write IOException reaches the caller.
    final Point2D.Double[] projected = gp.inverseProject(pio.readCoordsFromFile(file));
    pio.writeCoordsToFile(projected, new File(file.getParent(), "outputkoords_lonlat.dat"));
  }

}
