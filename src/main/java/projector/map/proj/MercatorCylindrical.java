package projector.map.proj;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import projector.map.Coordinate2D;
import projector.map.resources.Resources;

/**
 * Transformation from geographic coordinate ( latitude, longitude ) to cartesian
 * coordinate ( <var>x</var>,<var>y</var> ) using the Mercator cylindrical projection.
 *
 */
public class MercatorCylindrical extends EllipsoidalMapProjection {
    /**
     * Scale factor for the latitude of true scale, multiplied by the semi-major axis.
     */
    private transient double k0;

    /**
     * Latitude of true scale.
     */
    private double lat_ts;

    /** Returns the projection localized name. An example would be "Transverse Mercator" */
    public String getLocalizedName() {
        return Resources.format("ProjectionName", Resources.format("Mercator"));
    }
    
    /**
     * Returns the latitude of true scale. The returned latitude is always positive,
     * even if a southern latitude of true scale was specified.
     *
     * @return The latitude of true scale, in radians.
     */
    public double getLatitudeTrueScale() {
        return lat_ts;
    }

    /**
     * Set the latitude of true scale. <code>latitude</code> should be positive if the value was
     * expressed as "north of the equator", or negative if as "south of equator".
     *
     * @param latitude The latitude of true scale, in radians.
     * @throws IllegalArgumentException if at least one input parameter is out of range.
     */
    public void setLatitudeTrueScale(final double latitude) throws IllegalArgumentException {
        ensureValidCoordinate(latitude, Double.NaN, false);
        lat_ts = Math.abs(latitude);
        reinitialize();
    }

    /**
     * Set the projection bounds. The <var>x</var> coordinate is the central longitude and the
     * <var>y</var> coordinate is the latitude of true scale.
     *
     * @param area Area of interest expressed as <var>x</var> value for central longitude and
     *        <var>y</var> value for latitude of true scale, in radians. The latitude is always
     *        <code>Rectangle2D.getCenterY()</code> and the central longitude is always
     *        <code>Rectangle2D.getCenterX()</code>.
     * @throws IllegalArgumentException if at least one of the input parameters is out of range.
     */
    public void setBounds(final Rectangle2D area) throws IllegalArgumentException {
        setCentralLongitude(     area.getCenterX());
        setLatitudeTrueScale(area.getCenterY());
    }

    /**
     * Initialize the projection.
     *
     * @throws MapProjectionException if some mandatory parameters
     *         are missing or out of range.
     */
    protected void initialize() throws MapProjectionException {
        super.initialize();
        if (isEllipsoidalModel()) {
            k0 = msfn(Math.sin(lat_ts), Math.cos(lat_ts));
        } else {
            k0 = Math.cos(lat_ts);
        }
        k0 *= a;
    }

    /**
     * Transforms geographic coordinate (angles in radians) and stores the result
     * in <code>p</code>. Points at a pole can't be projected.
     */
    protected void doProject(final Point2D.Double p) throws MapProjectionException
    {
        if (Math.abs(Math.abs(p.y) - Math.PI/2)<1e-6) throw new PoleProjectionException(p.y);
        p.x = (p.x - lam0) * k0;
        if (isEllipsoidalModel()) {
            p.y = -Math.log(tsfn(p.y, Math.sin(p.y)));
        } else {
            p.y = Math.log(Math.tan(Math.PI/4 + 0.5*p.y));
        }
        p.y *= k0;
    }

    /**
     * Transforms cartesian coordinate and stores the result in <code>geog</code>.
     *
     * Inverse projection : geographic = f(cartesian)
     */
    protected void doInverseProject(final Coordinate2D geog) throws MapProjectionException
    {
        geog.x = geog.x/k0 + lam0;
        geog.y = Math.exp(-geog.y/k0);
        if (isEllipsoidalModel()) {
            geog.y = cphi2(geog.y);
        } else {
            geog.y = Math.PI/2 - 2.0*Math.atan(geog.y);
        }
    }

    /**
     * Returns a hash value for this projection.
     */
    public int hashCode()
    {
        final long code = Double.doubleToLongBits(lat_ts);
        return (int)code ^ (int)(code >>> 32) ^ super.hashCode();
    }

    /**
     * Compares the specified object with this projection for equality.
     */
    public boolean equals( final Object object )
    {
        if ( super.equals( object ) ) {
            final MercatorCylindrical that = (MercatorCylindrical) object;
            return this.lat_ts == that.lat_ts;
        } else {
            return false;
        }
    }
}
