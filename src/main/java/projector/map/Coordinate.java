package projector.map;

/**
 * This class is the abstract superclass for all coordinates.
 */
public abstract class Coordinate {

  /**
   * Returns the name of the coordinate system.
   * 
   * @return String
   */
  public abstract String getCoordinateSystemName();
}
