package projector.map;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.text.FieldPosition;

import projector.map.resources.Resources;
import projector.math.Angle;
import projector.text.AngleFormat;
import projector.util.Dimension2Dx;
import projector.util.Mathx;

/**
 * This class describes a lon/lat coordinate object or a simple x-y-coordinate.
 * The units of length are meters. The attributes in this class are stored as
 * radian.
 */
public class Coordinate2D extends Coordinate implements Serializable {
  /** The longitude. */
  public double x;

  /** The latitude. */
  public double y;

  /**
   * Length of a nautical mile in meters. This value is only an approximation
   * for a zero degrees latitude.
   * 
   * Components of the local toolkit should use the more accurate method
   * {@link Coordinate2D#nmToMeters}.
   */
  public static final double NM_EQUATOR = 1842.78;

  /**
   * Length of a nautical mile in meters. This value is only an approximation
   * for a 90 degrees latitude. The true length is only 1852 meters.
   */
  public static final double NM_POLE = 1861.67;

  /**
   * The nominal length of a nautical mile in meters. This value is a simple
   * average between the length of a nautical mile on equator and at a pole.
   * Mainly useful for performance reasons.
   */
  public static final double NM_STANDARD = 1852;

  /**
   * Constructs a default Coordinate2D. The (x,y) are both setted to NaN.
   */
  public Coordinate2D() {
    this.y = Double.NaN;
    this.x = Double.NaN;
  }

  /**
   * Constructs a Coordinate2D with the specified position in radians.
   */
  public Coordinate2D(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Constructs a Coordinate2D with the specified position in radians or
   * degrees.
   * 
   * @param x
   *          the longitude as a Number object.
   * @param y
   *          the latitude as a Number object.
   */
  public Coordinate2D(final Number x, final Number y) {
    setLocation(x, y);
  }

  /**
   * Constructs a new <code>Coordinate2D</code> from the specified
   * <code>coord</code>.
   */
  public Coordinate2D(final Coordinate2D coord) {
    this.x = coord.x;
    this.y = coord.y;
  }

  /**
   * Sets the position to the double values specified in <code>coord</code>.
   */
  public void setLocation(final Coordinate2D other) {
    x = other.x;
    y = other.y;
  }

  /**
   * Sets the position to the values specified in <code>x</code> and
   * <code>y</code>, in radians or degrees. The order of x and y is not
   * significant: if a latitude is given for x and a longitude is given for y,
   * then the two values are swapped.
   * 
   * @param x
   *          the longitude or latitude as a Number object.
   * @param y
   *          the longitude or latitude as a Number object.
   * @exception IllegalArgumentException
   *              if the two components are not orthogonal (e.g. both given as
   *              latitudes)
   */
  public void setLocation(final Number x, final Number y) throws IllegalArgumentException{
    if ((x instanceof Longitude || y instanceof Latitude)
        && !(x instanceof Latitude) && !(y instanceof Longitude)) {
      this.x = x.doubleValue();
      this.y = y.doubleValue();
    } else if ((x instanceof Latitude || y instanceof Longitude)
        && !(x instanceof Longitude) && !(y instanceof Latitude)) {
      this.x = y.doubleValue();
      this.y = x.doubleValue();
    } else
      throw new IllegalArgumentException(Resources
          .format("NonOrthogonalError"));
  }

  public void setLocation(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Returns the longitude, in radians.
   */
  public double getX() {
    return x;
  }

  /**
   * Returns the latitude, in radians.
   */
  public double getY() {
    return y;
  }

  /**
   * Returns the approximated length of a nautical mile, in meters. The value
   * depends on the latitude in order to model the flattening of the Earth.
   * 
   * @param latitude
   *          The latitude, in radians
   * @return The approximated length of a nautical mile, in meters.
   * @exception IllegalArgumentException
   *              If latitude is not between -PI/2 and +PI/2, inclusive.
   */
  public static double nmToMeters(final double latitude) {
    final double lat = Math.abs(latitude);
    if (lat <= (Math.PI / 2))
      return NM_EQUATOR + (NM_POLE - NM_EQUATOR) / (Math.PI / 2) * lat;
    else if (Double.isNaN(latitude))
      return NM_STANDARD;
    else
      throw new IllegalArgumentException(Resources.format(
          "LatitudeOutOfRange", new Angle(latitude)));
  }

  /**
   * Returns the approximated length of a nautical mile, in meters. The value
   * depends on the latitude in order to model the flattening of the Earth.
   * 
   */
  public final double nmToMeters() {
    return nmToMeters(y);
  }

  /**
   * Returns the distance in meters from this point to a specified point.
   */
  public final double distance(final Coordinate2D other) {
    final double ym = 0.5 * (y + other.y);
    final double mn = 60 * (180 / Math.PI) * nmToMeters(ym);
    return Mathx.hypot((x - other.x) * mn * Math.cos(ym), (y - other.y) * mn);
  }

  /**
   * Returns the size of the specified rectangle in meters. The <var>x</var>
   * and <var>y</var> coordinates are given in radians, and the spatial
   * dimension is given in meters.
   * 
   * @param rect
   *          The rectangle in radians.
   * @return The rectangle size in meters.
   */
  static Dimension2D dimension(final Rectangle2D rect) {
    final double ym = rect.getCenterY();
    final double mn = 60 * (180 / Math.PI) * nmToMeters(ym);
    return new Dimension2Dx(rect.getWidth() * mn * Math.cos(ym), rect
        .getHeight()
        * mn);
  }

  /**
   * Returns an approximated squared distance in square meters from this point
   * to the specified point.
   */
  public final double distanceSq(final Coordinate2D other) {
    final double ym = 0.5 * (y + other.y);
    final double mn = 60 * (180 / Math.PI) * nmToMeters(ym);
    final double x = (this.x - other.x) * mn * Math.cos(ym);
    final double y = (this.y - other.y) * mn;
    return x * x + y * y;
  }

  /**
   * Returns the squared distance from this point to a specified point without
   * any map projection.
   * 
   * @param other
   *          the other point
   * @return the squared distance in coordinate units
   */
  final double dsSqNoProj(final Coordinate2D other) {
    final double x = this.x - other.x;
    final double y = this.y - other.y;
    return x * x + y * y;
  }

  /**
   * Sets this point to the position of <code>coord</code> translated by
   * <code>x</code> and <code>y</code> meters. Axis directions assume that
   * latitude increases upward and longitude increases rightward. If x is
   * negative, then this point will be on the left side of <code>coord</code>.
   * If y is negative, then this point will be under <code>coord</code>.
   */
  public final void translate(final Coordinate2D coord, final double x,
      final double y) {
    final double latitude = coord.y + 0.5 * y
        / (60 * (180 / Math.PI) * nmToMeters(coord.y));
    final double mn = 60 * (180 / Math.PI) * nmToMeters(latitude);
    this.x = coord.x + x / (mn * Math.cos(latitude));
    this.y = coord.y + y / mn;
  }

  /**
   * Sets the position to a translated position. Axis directions assume that
   * latitude increases upward and longitude increases rightward. An x value
   * of 1 nautical mile will increase longitude by 1/(60 * cos(latitude))
   * degrees. If x is negative, then the new longitude will be lower. If y is
   * negative, then the new latitude will be lower. The actual position is
   * adjusted by the current latitude/longitude position.
   */
  public final void translate(final double x, final double y) {
    final double latitude = this.y + 0.5 * y
        / (60 * (180 / Math.PI) * nmToMeters(this.y));
    final double mn = 60 * (180 / Math.PI) * nmToMeters(latitude);
    this.x += x / (mn * Math.cos(latitude));
    this.y += y / mn;
  }

  /**
   * Compares this coordinate to the specified object. The result is
   * <code>true</code> if and only if the argument is not <code>null</code>
   * and is a <code>Coordinate2D</code> object that represents the same
   * coordinate with double values that are the same.
   */
  public boolean equals(final Object other) {
    if (other instanceof Coordinate2D) {
      if (other.getClass().isAssignableFrom(getClass())) {
        final Coordinate2D cast = (Coordinate2D) other;
        return x == cast.x && y == cast.y;
      }
      return other.equals(this);
    }
    return false; // null or not a coordinate.
  }

  /**
   * Returns a hash code value for this coordinate.
   */
  public int hashCode() {
    final long code = Double.doubleToLongBits(x)
        ^ Double.doubleToLongBits(y);
    return ((int) code) ^ ((int) (code >>> 32));
  }

  /**
   * Returns the string representation of this coordinate. This output is
   * localized.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    final FieldPosition pos = new FieldPosition(0);
    final AngleFormat format = Angle.getFormat();
    synchronized (format) {
      buffer = format.format(new Latitude(y), buffer, pos);
      buffer.append(' ');
      buffer = format.format(new Longitude(x), buffer, pos);
    }
    return buffer.toString();
  }

  /**
   * Returns the name of the coordinate system
   * 
   * @return the name of the coordinate system
   */
  public String getCoordinateSystemName() {
    return Resources.format("Coordinate2D");
  }
}
