package projector.map;

import projector.math.Angle;

/**
 * This class describes a latitude value and has to be used for latitude values
 * only.
 */
public class Latitude extends Angle {

  /**
   * Constructs a new Latitude with the specified latitude angle.
   * 
   * @param angle
   *          the latitude angle
   */
  public Latitude(final double angle) {
    super(angle);
  }
}
