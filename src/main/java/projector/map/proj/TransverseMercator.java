package projector.map.proj;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import projector.map.Coordinate2D;

/**
 * Transverse Mercator projection, computed with the ellipsoidal series, on a sphere or an
 * ellipsoid. The scale factor is <var>k0</var> along the central meridian {@link #lam0}, the
 * false easting is added to <var>x</var> and the false northing is 0. Subclasses give
 * <var>k0</var>, the false easting and the numbered zones.
 *
 */
public abstract class TransverseMercator extends EllipsoidalMapProjection {
    /** The zone, or 0 if none is set. */
    private int zone;

    /** Scale factor along the central meridian. */
    private transient double k0;

    /** False easting, in metres. */
    private transient double falseEasting;

    /** Second eccentricity squared: e^2 / (1 - e^2). */
    private transient double esp;

    /**
     * Set the zone number. Subclasses check the zone and set the central longitude.
     *
     * @param zone The zone number.
     */
    public void setZone( final int zone ) throws IllegalArgumentException {
        this.zone = zone;
        reinitialize();
    }

    /**
     * Returns the zone number, or 0 if no zone is set.
     */
    public int getZone() {
        return zone;
    }

    /**
     * Set the projection bounds: the central longitude is the bounds' centre, and the zone is
     * cleared.
     *
     * @param bounds The area of interest, in radians.
     * @throws IllegalArgumentException if the central longitude is out of range.
     */
    public void setBounds( final Rectangle2D bounds ) throws IllegalArgumentException {
        setCentralLongitude(bounds.getCenterX());
        zone = 0;
    }

    /**
     * Initialize the projection with the given scale factor and false easting.
     *
     * @param k0 Scale factor along the central meridian.
     * @param falseEasting False easting, in metres.
     * @throws MapProjectionException if the base initialization fails.
     */
    protected void initialize( final double k0, final double falseEasting ) throws MapProjectionException {
        super.initialize();
        this.k0 = k0;
        this.falseEasting = falseEasting;
        esp = es / (1 - es);
    }

    /**
     * Returns the meridian distance from the equator to the latitude <code>phi</code>.
     */
    private double mlfn( final double phi ) {
        final double e4 = es * es;
        final double e6 = e4 * es;
        return a * ((1 - es/4 - 3*e4/64 - 5*e6/256) * phi
                  - (3*es/8 + 3*e4/32 + 45*e6/1024) * Math.sin(2*phi)
                  + (15*e4/256 + 45*e6/1024) * Math.sin(4*phi)
                  - (35*e6/3072) * Math.sin(6*phi));
    }

    /**
     * Transforms geographic coordinate (angles in radians) and stores the result in
     * <code>p</code>.
     */
    protected void doProject( final Point2D.Double p ) throws MapProjectionException {
        final double sinphi = Math.sin(p.y);
        final double cosphi = Math.cos(p.y);
        final double n = a / Math.sqrt(1 - es * sinphi * sinphi);
        final double tanphi = sinphi / cosphi;
        final double t = tanphi * tanphi;
        final double c = esp * cosphi * cosphi;
        final double al = (p.x - lam0) * cosphi;
        final double al2 = al * al;
        p.x = falseEasting + k0 * n * al * (1 + al2 / 6 * ((1 - t + c)
                    + al2 / 20 * (5 - 18*t + t*t + 72*c - 58*esp)));
        p.y = k0 * (mlfn(p.y) + n * tanphi * al2 / 2 * (1 + al2 / 12 * ((5 - t + 9*c + 4*c*c)
                    + al2 / 30 * (61 - 58*t + t*t + 600*c - 330*esp))));
    }

    /**
     * Transforms cartesian coordinate and stores the result in <code>geog</code>.
     */
    protected void doInverseProject( final Coordinate2D geog ) throws MapProjectionException {
        final double e4 = es * es;
        final double mu = geog.y / k0 / (a * (1 - es/4 - 3*e4/64 - 5*e4*es/256));
        final double r = Math.sqrt(1 - es);
        final double e1 = (1 - r) / (1 + r);
        final double phi1 = mu + (3*e1/2 - 27*e1*e1*e1/32) * Math.sin(2*mu)
                          + (21*e1*e1/16 - 55*e1*e1*e1*e1/32) * Math.sin(4*mu)
                          + (151*e1*e1*e1/96) * Math.sin(6*mu)
                          + (1097*e1*e1*e1*e1/512) * Math.sin(8*mu);
        final double sinphi = Math.sin(phi1);
        final double cosphi = Math.cos(phi1);
        final double tanphi = Math.tan(phi1);
        final double c = esp * cosphi * cosphi;
        final double t = tanphi * tanphi;
        final double con = 1 - es * sinphi * sinphi;
        final double n = a / Math.sqrt(con);
        final double rho = a * (1 - es) / (con * Math.sqrt(con));
        final double d = (geog.x - falseEasting) / (n * k0);
        final double d2 = d * d;
        geog.y = phi1 - (n * tanphi / rho) * d2 * (0.5 - d2 / 24 * ((5 + 3*t + 10*c - 4*c*c - 9*esp)
                    - d2 / 30 * (61 + 90*t + 298*c + 45*t*t - 252*esp - 3*c*c)));
        geog.x = lam0 + d * (1 - d2 / 6 * ((1 + 2*t + c)
                    - d2 / 20 * (5 - 2*c + 28*t - 3*c*c + 8*esp + 24*t*t))) / cosphi;
    }
}
