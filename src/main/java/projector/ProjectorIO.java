package projector;

import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.StringTokenizer;

import projector.map.proj.MapProjection;

/**
 * this class provides input/output functions for the map projection library
 * projector.
 */
public class ProjectorIO {

  public String[] getDatumTransformations() {
    final ArrayList lines = new ArrayList();
    try {
      final BufferedReader br = new BufferedReader(new InputStreamReader(
          this.getClass().getResourceAsStream("map/datum/datumtransforms.dat")));
      br.readLine(); // skip first line
      String lineIn;
      while ((lineIn = br.readLine()) != null)
        lines.add(lineIn);
      br.close();
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
    final String[] out = new String[lines.size()];
    System.arraycopy(lines.toArray(), 0, out, 0, lines.size());
    return out;
  }

  /**
   * reads a coordinate pair list from a file into a double array.The file must
   * have the following format: <br>
   * 
   * <pre>
   * 1234.5 , 2234.5
   * 1235.5 , 2235.5
   * 5444.0 , 3244.3
   * .
   * .
   * 344 , 4493
   * </pre>
   * 
   * @param file
   *          the file
   * @return a coordinate pair double array
   * @throws IOException
   *           if the file cannot be read
   */
  public Point2D.Double[] readCoordsFromFile(final File file)
      throws IOException {
    final ArrayList points = new ArrayList();
    try (final BufferedReader br = new BufferedReader(new FileReader(file))) {
      String lineIn;
      while ((lineIn = br.readLine()) != null) {
        if (lineIn.trim().length() == 0)
          continue;
        final StringTokenizer st = new StringTokenizer(lineIn, ",");
        final double x = Double.parseDouble(st.nextToken());
        final double y = Double.parseDouble(st.nextToken());
        points.add(new Point2D.Double(x, y));
      }
    }

    final Point2D.Double[] coords = new Point2D.Double[points.size()];
    System.arraycopy(points.toArray(), 0, coords, 0, points.size());

    return coords;
  }

  /**
   * writes a coordinate pair list to a file from a double array. The file will
   * have the following format: <br>
   * 
   * <pre>
   * 1234.5,2234.5
   * 1235.5,2235.5
   * 5444.0,3244.3
   * .
   * .
   * 344.0,4493.0
   * </pre>
   * 
   * @param coords
   *          the coordinate pair list
   * @param file
   *          the output file
   * @throws IOException
   *           if the file cannot be written
   */
  public void writeCoordsToFile(final Point2D.Double[] coords, final File file)
      throws IOException {
    try (final BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
      for (int i = 0; i < coords.length; i++) {
        final String lineOut = coords[i].x + "," + coords[i].y;
        bw.write(lineOut);
        bw.newLine();
      }
    }
  }

  /**
   * writes a map projection to a file.
   * 
   * @param mp
   *          the map projection
   * @param filename
   *          the filename
   */
  public void writeMapProjection(final MapProjection mp, final String filename) {
    try {
      final ObjectOutputStream oout = new ObjectOutputStream(
          new BufferedOutputStream(new FileOutputStream(filename + ".prj",
              false), 4096));
      oout.writeObject(mp);
      oout.flush();
      oout.close();
    }
    catch (final IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * reads a map projection or composite projection object from a file and
   * outputs it as objects
   * 
   * @param file
   *          the input file
   * @return a projector object
   */
  public Object readProjector(final File file) {
    Object o = null;
    try (final FileInputStream in = new FileInputStream(file);
        final ObjectInputStream oin = new ObjectInputStream(
            new BufferedInputStream(in)) {
        protected Class resolveClass(final ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          if (!isProjectorClass(desc.getName()))
            throw new InvalidClassException(desc.getName(),
                "class not allowed in projector file");
          return super.resolveClass(desc);
        }
      }) {
      o = oin.readObject();
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
    return o;
  }

  /**
   * checks whether a class stored in a projector file belongs to the projector
   * library or to the Java platform (arrays of these and of primitives
   * included).
   */
  private static boolean isProjectorClass(final String className) {
    String name = className;
    final boolean array = name.startsWith("[");
    while (name.startsWith("["))
      name = name.substring(1);
    if (array) {
      if (name.length() == 1)
        return true;
      if (name.startsWith("L") && name.endsWith(";"))
        name = name.substring(1, name.length() - 1);
    }
    return name.startsWith("projector.") || name.startsWith("java.");
  }
}
