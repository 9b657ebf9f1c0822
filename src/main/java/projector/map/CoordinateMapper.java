package projector.map;

import java.awt.geom.Point2D;

/**
 * This interface has to be implemented by classes that are responsible of
 * mapping between a coordinate system and a pixel system.
 */
public interface CoordinateMapper {
  
  /**
   * Returns the coordinate object of the pixel.
   * 
   * @param pPixel
   *          the pixel point
   * @param c
   *          a coordinate object that can be changed by the method or
   *          <code>null</code>
   */
  public Coordinate mapPixel(Point2D pPixel, Coordinate c);

  /**
   * Returns the pixel representation of the coordinate.
   * 
   * @param c
   *          the coordinate object
   * @param pPixel
   *          a point that can be changed by the method
   */
  public Point2D mapCoordinate(Coordinate c, Point2D pPixel);

}
