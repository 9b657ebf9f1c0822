/*
 * Marks an angle as a longitude, so Coordinate2D.setLocation can order its components.
 */
package projector.map;

import projector.math.Angle;

public class Longitude extends Angle {

  public Longitude(final double angle) {
    super(angle);
  }
}
