package org.glowa.danube.components.utilities;

import java.awt.geom.Point2D;

import projector.ProjectionFactory;
import projector.map.Coordinate2D;
import projector.map.proj.MapProjection;

/**
 * Projects longitude and latitude in degrees to metres and back, with the
 * projection {@link ProjectionFactory#GLOWA_PROJECTION}. A point that cannot be
 * projected raises an IllegalArgumentException with the projection's message.
 */
public class GlowaProjector {

  private final MapProjection projection;

  /**
   * Creates a projector on {@link ProjectionFactory#GLOWA_PROJECTION}.
   */
  public GlowaProjector() {
    projection = ProjectionFactory
        .getMapProjection(ProjectionFactory.GLOWA_PROJECTION);
  }

  /**
   * Projects a point.
   * 
   * @param lon
   *          the longitude in degrees
   * @param lat
   *          the latitude in degrees
   * @return x and y in metres
   */
  public Point2D.Double project(final double lon, final double lat) {
    return (Point2D.Double) projection.mapCoordinate(new Coordinate2D(Math
        .toRadians(lon), Math.toRadians(lat)), new Point2D.Double());
  }

  /**
   * Projects points.
   * 
   * @param points
   *          longitudes (x) and latitudes (y) in degrees
   * @return x and y in metres, one point per input point
   */
  public Point2D.Double[] project(final Point2D.Double[] points) {
    final Point2D.Double[] projected = new Point2D.Double[points.length];
    for (int i = 0; i < points.length; i++)
      projected[i] = project(points[i].x, points[i].y);
    return projected;
  }

  /**
   * Inverse projects a point.
   * 
   * @param x
   *          x in metres
   * @param y
   *          y in metres
   * @return the longitude (x) and latitude (y) in degrees
   */
  public Point2D.Double inverseProject(final double x, final double y) {
    final Coordinate2D c = (Coordinate2D) projection.mapPixel(
        new Point2D.Double(x, y), null);
    return new Point2D.Double(Math.toDegrees(c.x), Math.toDegrees(c.y));
  }

  /**
   * Inverse projects points.
   * 
   * @param points
   *          x and y in metres
   * @return longitudes (x) and latitudes (y) in degrees, one point per input
   *         point
   */
  public Point2D.Double[] inverseProject(final Point2D.Double[] points) {
    final Point2D.Double[] projected = new Point2D.Double[points.length];
    for (int i = 0; i < points.length; i++)
      projected[i] = inverseProject(points[i].x, points[i].y);
    return projected;
  }
}
