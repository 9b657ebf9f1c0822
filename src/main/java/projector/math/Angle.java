package projector.math;

import projector.text.AngleFormat;

/**
 * An angle, stored in radians. {@link projector.map.Latitude} and
 * {@link projector.map.Longitude} extend it so that a format or a coordinate
 * can tell which kind of angle it holds.
 */
public class Angle extends Number {
  /**
   * The format shared by all angles.
   */
  private static final AngleFormat FORMAT = new AngleFormat();

  /**
   * The angle in radians.
   */
  private final double radians;

  /**
   * Constructs a new angle.
   * 
   * @param radians
   *          the angle in radians
   */
  public Angle(final double radians) {
    this.radians = radians;
  }

  /**
   * Returns the format shared by all angles. Callers synchronize on it.
   * 
   * @return the shared angle format
   */
  public static AngleFormat getFormat() {
    return FORMAT;
  }

  /**
   * Returns the angle in radians.
   */
  public double doubleValue() {
    return radians;
  }

  /**
   * Returns the angle in radians as a float.
   */
  public float floatValue() {
    return (float) radians;
  }

  /**
   * Returns the angle in radians, truncated to a long.
   */
  public long longValue() {
    return (long) radians;
  }

  /**
   * Returns the angle in radians, truncated to an int.
   */
  public int intValue() {
    return (int) radians;
  }

  /**
   * Returns the angle in degrees, minutes and seconds.
   */
  public String toString() {
    synchronized (FORMAT) {
      return FORMAT.format(this);
    }
  }
}
