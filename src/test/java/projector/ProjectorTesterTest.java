/*
 * Runs the projector command-line tool in a child JVM against a prepared coordinate file, then
 * checks the degree-based GlowaProjector, the factory that builds the GLOWA projection, and
 * ProjectorIO's coordinate and projection files. Each test works in its own TemporaryFolder. X and
 * Y are the expected projection of 8°E, 50°N, reused as inverse input and as the check on a
 * projection read back from disk.
 */
package projector;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.glowa.danube.components.utilities.GlowaProjector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import projector.map.Coordinate2D;
import projector.map.proj.EarthModel;
import projector.map.proj.LambertConformalConical;
import projector.map.proj.MapProjection;

public class ProjectorTesterTest {

  private static final double X = -179007.5206823696, Y = -107821.0575156603;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void testerRunsAndConvertsTheFile() throws Exception {
    // The path is resolved under the temporary root, which is also the child's working directory,
    // so the tool's input and output stay inside the test folder.
    final File dir = new File(folder.getRoot(), "D:/GLOWA/GIS/LonLatTester");
    assertTrue(dir.mkdirs());
    // The known point should come back as 8°, 50°, and the origin 0, 0 gives the second output
    // line.
    Files.write(new File(dir, "outputkoords_lamb.dat").toPath(),
        (X + " , " + Y + "\n0 , 0\n").getBytes(StandardCharsets.US_ASCII));
    // The child uses the same java binary and classpath as this JVM, and stderr is merged so that
    // a stack trace shows up in the assertion messages.
    final Process process = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        System.getProperty("java.class.path"), "projector.ProjectorTester")
        .directory(folder.getRoot()).redirectErrorStream(true).start();
    // All output is read before waitFor, because a child writing to a full, unread pipe can block
    // and never exit.
    final String out = new String(process.getInputStream().readAllBytes(),
        StandardCharsets.UTF_8);
    assertEquals(out, 0, process.waitFor());
    assertTrue(out, out.startsWith("Point2D.Double[-179007.52068"));
    assertTrue(out, out.contains("International 1909 (Hayford)"));
    final List<String> lines = Files.readAllLines(new File(dir,
        "outputkoords_lonlat.dat").toPath());
    assertEquals(2, lines.size());
    final String[] first = lines.get(0).split(",");
    assertEquals(8, Double.parseDouble(first[0]), 1e-7);
    assertEquals(50, Double.parseDouble(first[1]), 1e-7);
    // The origin maps back to about 10.5° longitude.
    assertEquals(10.5, Double.parseDouble(lines.get(1).split(",")[0]), 0.01);
  }

  @Test
  public void glowaProjector() {
    final GlowaProjector gp = new GlowaProjector();
    final Point2D.Double xy = gp.project(8, 50);
    assertEquals(X, xy.x, 1e-3);
    assertEquals(Y, xy.y, 1e-3);
    final Point2D.Double lonLat = gp.inverseProject(X, Y);
    assertEquals(8, lonLat.x, 1e-7);
    assertEquals(50, lonLat.y, 1e-7);
    final Point2D.Double[] many = gp.project(new Point2D.Double[] {
        new Point2D.Double(8, 50), new Point2D.Double(12, 48) });
    assertEquals(xy, many[0]);
    assertEquals(gp.project(12, 48), many[1]);
    assertEquals(12, gp.inverseProject(many)[1].x, 1e-7);
    try {
      // A longitude of 200° is rejected, not wrapped around.
      gp.project(200, 50);
      fail("longitude 200");
    } catch (final IllegalArgumentException expected) {
    }
  }

  @Test
  public void projectionFactory() {
    final MapProjection p = ProjectionFactory
        .getMapProjection(ProjectionFactory.GLOWA_PROJECTION);
    assertTrue(p instanceof LambertConformalConical);
    assertSame(EarthModel.INTERNATIONAL_1909, p.getModel());
    assertEquals(Math.toRadians(51), ((LambertConformalConical) p).getCentralLatitude(), 0);
    // An unknown code gives null, not an exception.
    assertNull(ProjectionFactory.getMapProjection(1));
  }

  @Test
  public void projectorIO() throws Exception {
    final ProjectorIO io = new ProjectorIO();
    assertTrue(io.getDatumTransformations()[0].startsWith("DHDN-Potsdam,"));

    final File coords = folder.newFile("coords.dat");
    io.writeCoordsToFile(new Point2D.Double[] { new Point2D.Double(1.5, -2) }, coords);
    assertEquals("1.5,-2.0", Files.readAllLines(coords.toPath()).get(0));
    assertEquals(new Point2D.Double(1.5, -2), io.readCoordsFromFile(coords)[0]);
    // Spaces around the comma are accepted, and blank lines are skipped, trailing ones included.
    Files.write(coords.toPath(), "1 , 2\n\n3,4\n\n".getBytes(StandardCharsets.US_ASCII));
    assertArrayEquals(new Point2D.Double[] { new Point2D.Double(1, 2),
        new Point2D.Double(3, 4) }, io.readCoordsFromFile(coords));

    final MapProjection glowa = ProjectionFactory
        .getMapProjection(ProjectionFactory.GLOWA_PROJECTION);
    // writeMapProjection appends ".prj" to this name, hence the suffix when the file is read back.
    final String name = new File(folder.getRoot(), "glowa").getPath();
    io.writeMapProjection(glowa, name);
    final MapProjection read = (MapProjection) io.readProjector(new File(name + ".prj"));
    assertEquals(glowa, read);
    final Point2D.Double xy = read.project(new Coordinate2D(Math.toRadians(8),
        Math.toRadians(50)), null);
    assertEquals(X, xy.x, 1e-3);
    assertEquals(Y, xy.y, 1e-3);

    // A serialized object of an unrelated class must make readProjector return null.
    final File foreign = folder.newFile("foreign.prj");
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign))) {
      out.writeObject(new javax.print.attribute.standard.Copies(2));
    }
    assertNull(io.readProjector(foreign));
  }
}
