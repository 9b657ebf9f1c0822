/*
 * Projects longitude and latitude in radians onto a Lambert conformal cone and back, on a sphere
 * or an ellipsoid depending on isEllipsoidalModel. The setters keep the lower parallel, central
 * latitude and upper parallel ordered as phi1 <= phi0 <= phi2, and each ends by calling
 * reinitialize. initialize derives the transient terms n, F and rho0 from those latitudes, and
 * doProject and doInverseProject read only these terms, so they match the current latitudes only
 * after initialize has run. setBounds drives the same setters from a longitude and latitude
 * rectangle, and equality and hashing add the three latitudes to the base class state.
 */
package projector.map.proj;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import projector.map.Coordinate2D;
import projector.map.Latitude;
import projector.map.resources.Resources;
import projector.util.Mathx;

/**
 * Lambert conformal conic projection with one or two standard parallels,
 * on a sphere or an ellipsoid. If both standard parallels are equal the
 * cone is tangent, otherwise it is secant.
 */
public class LambertConformalConical extends EllipsoidalMapProjection {
    /**
     * The central latitude and the two standard parallels.
     */
    private double phi0 = Math.toRadians(40.0),
	    phi1 = phi0, phi2 = phi0;

    /**
     * The cone constant, the scaling term and the radius at the central latitude.
     */
    private transient double n, F, rho0;

    public String getLocalizedName() {
	return Resources.format("ProjectionName", Resources.format("Lambert"));
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  projection-specific properties
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Gets the central latitude.
     * The default central latitude is 40 degrees.
     *
     * @return the central latitude in radians.
     */
    public double getCentralLatitude() {
	return phi0;
    }

    /**
     * Gets one of the latitudes along which the projection cone intersects the sphere.
     * A negative index returns the lower standard parallel, a positive index the
     * upper one, and 0 the central latitude. If both standard parallels are equal
     * the cone is tangent.
     *
     * @param n   an index where -1 is the lower parallel, +1 the
     * upper parallel, and 0 the central latitude.
     * @return the intersection latitude in radians.
     */
    public double getSecantIntersectionLatitude(int n){
	// The parameter n here is an index that shadows the cone constant field n, and only its sign
	// matters, so -5 acts like -1.
	if (n < 0) return phi1;
	if (n > 0) return phi2;
	return getCentralLatitude();
    }

    /**
     * Sets the central latitude. The standard parallels are widened, if
     * necessary, so that the central latitude lies between them.
     *
     * @param lat the central latitude in radians.
     * @throws IllegalArgumentException if the latitude cannot be represented
     * by the projection.
     */
    public void setCentralLatitude(double lat) throws IllegalArgumentException {
	// Validation comes before any field changes, so a rejected latitude leaves the projection as
	// it was.
	MapProjection.ensureValidCoordinate(lat, Double.NaN, true);
	phi0 = lat;
	// Only a parallel on the wrong side moves: with both parallels at about 0.698 rad, setting 0.9
	// raises phi2 to 0.9 and leaves phi1 at 0.698.
	if (phi1 > phi0) phi1 = phi0;
	if (phi2 < phi0) phi2 = phi0;
	reinitialize();
    }

    /**
     * Sets one of the latitudes along which the projection cone intersects the sphere.
     * The other standard parallel is left unchanged unless the given latitude
     * reverses the order, in which case the other parallel is set to the same latitude.
     *
     * @param n   an index where -1 is the lower parallel, +1 the
     * upper parallel, and 0 the central latitude.
     * @param lat the intersection latitude in radians.
     * @throws IllegalArgumentException if the latitude cannot be represented
     * by the projection.
     */
    public void setSecantIntersectionLatitude(int n, double lat) throws IllegalArgumentException {
	MapProjection.ensureValidCoordinate(lat, Double.NaN, true);
	if (n < 0) {
	    phi1 = lat;
	    // Pushing the upper parallel along keeps phi1 <= phi2, which initialize requires, but the
	    // central latitude is not adjusted here.
	    if (phi2 < phi1) phi2 = phi1;
	    reinitialize();
	    return;
	}
	if (n > 0) {
	    phi2 = lat;
	    if (phi1 > phi2) phi1 = phi2;
	    reinitialize();
	    return;
	}
	// Index 0 delegates so that the parallels are widened around the new central latitude.
	setCentralLatitude(lat);
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  bounded projection-specific properties
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Sets the central longitude and central latitude to the center of the
     * given bounds, and the standard parallels a quarter of the bounds' height
     * below and above the center.
     *
     * @param bounds the data region of longitude and latitude of the map.
     * @throws IllegalArgumentException if a resulting coordinate is invalid.
     */
    public void setBounds(Rectangle2D bounds) throws IllegalArgumentException {
        setCentralLongitude(bounds.getCenterX());
        double center = bounds.getCenterY();
        // For a latitude span from 0.4 to 0.8 rad, the center is 0.6 and the offset is 0.1, giving
        // parallels at 0.5 and 0.7.
        double offset = 0.25 * bounds.getHeight(); // parallels at a quarter of the height from the center
        // Counting up from -1 sets the lower parallel first, then the center, then the upper
        // parallel. A span centered on the equator yields parallels symmetric about it, which
        // initialize rejects.
        for (int s=-1; s<=1; ++s) // {-1, 0, 1}
            setSecantIntersectionLatitude(s, center + offset*s);
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  initialization
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Computes the cone constant and the projection terms from the
     * central latitude and the standard parallels.
     *
     * @throws MapProjectionException if the standard parallels are out of
     * order or symmetric about the equator, or the base class fails.
     */
    protected void initialize() throws MapProjectionException {
        // A sum near zero means the parallels are symmetric about the equator. On the sphere
        // cos(phi2)/cos(phi1) is then 1 and its log is 0, so n would be 0, and F below divides by
        // n.
        if (phi1 > phi2 || Math.abs(phi1+phi2) < 1e-06)
            throw new MapProjectionException(Resources.format("LambertProjectionError", new Latitude(phi1), new Latitude(phi2)));

        super.initialize();

        // Lambert Conformal Conic projection
        // or Polar Stereographic Projection

	double cosphi, sinphi, m1, t1, m2, t2;
	cosphi = Math.cos(phi1);
	sinphi = Math.sin(phi1);
	// For a tangent cone n is sin(phi1), about 0.643 at 0.698 rad, and only the secant branches
	// below replace it.
	n = sinphi;
	// Equal parallels would make both logarithms in the secant formula zero, so the 1e-6 test
	// keeps that case on the tangent value.
	boolean secant = Math.abs(phi1 - phi2) > 1e-06;
	if (isEllipsoidalModel()) {
	    m1 = msfn(sinphi, cosphi);
	    t1 = tsfn(phi1, sinphi);
	    if (secant){
		sinphi = Math.sin(phi2);
		m2 = msfn(sinphi, Math.cos(phi2));
		t2 = tsfn(phi2, sinphi);
		n = Math.log(m1 / m2) / Math.log(t1 / t2);
	    }
	    // F is chosen so that the radius at the first parallel, F*t1^n, equals m1/n.
	    F = m1 * Math.pow(t1, -n) / n;
	    // A central latitude within 1e-6 of pi/2 in magnitude puts the origin at the cone apex,
	    // where the radius is 0, and tsfn is then not evaluated at the pole.
	    if (Math.abs(Math.abs(phi0) - Math.PI/2) < 1e-06)
		rho0 = 0.;
	    else
		rho0 = F * Math.pow(tsfn(phi0, Math.sin(phi0)), n);
	} else { // Spherical:
	    if (secant)
		n = Math.log(cosphi / Math.cos(phi2)) /
		Math.log(Math.tan(Math.PI/4 + .5 * phi2) / Math.tan(Math.PI/4 + .5 * phi1));
	    // On the sphere the tan(pi/4 + phi/2) terms take the place of t, with the sign of the
	    // exponent reversed.
	    F = cosphi * Math.pow(Math.tan(Math.PI/4 + .5 * phi1), n) / n;
	    if (Math.abs(Math.abs(phi0) - Math.PI/2) < 1e-06)
		rho0 = 0.;
	    else
		rho0 = F * Math.pow(Math.tan(Math.PI/4 + .5 * phi0), -n);
	}
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  cartographic projection
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Does the actual projection of a point.
     *
     * @exception PoleProjectionException if the point is at the pole
     *            opposite the apex of the cone.
     */
    protected void doProject(Point2D.Double point) throws MapProjectionException {
	double T;
	// Within 1e-6 of a pole, the pole whose sign matches n is the cone apex and gets radius 0,
	// while the other would have infinite radius. With n about 0.643, latitude -pi/2 gives a
	// negative product and throws.
	if (Math.abs(Math.abs(point.y) - Math.PI/2) < 1e-06){
	    if (point.y*n <= 0.){ // projection would be infinite beyond the other pole
		throw new PoleProjectionException(point.y);
	    } else {
		T = 0.;
	    }
	} else {
	    if (isEllipsoidalModel())
		T = Math.pow(tsfn(point.y, Math.sin(point.y)), n);
	    else
		T = Math.pow(Math.tan(Math.PI/4 + 0.5*point.y), -n);
	    // T now holds the radius of the parallel through the point.
	    T *= F;
	}
	// point.x briefly holds the cone angle, so y must be computed from it before x is overwritten
	// with the final easting.
	point.x = n*(point.x - lam0);
	// y is measured from rho0, so a point on the central latitude and the central meridian gets y
	// = 0.
	point.y = a*(rho0 - T*Math.cos(point.x));
	point.x = a*(T*Math.sin(point.x));
    }

    /**
     * Does the actual inverse projection of a point.
     */
    protected final void doInverseProject (Coordinate2D coord)
    throws MapProjectionException {
	// Undoing the scaling and measuring y from the apex turns the coordinates into a vector from
	// the cone apex.
	coord.x /= a;
	coord.y = rho0 - coord.y/a;
        double u = Mathx.hypot(coord.x, coord.y); // radius relative to cone apex
	if (u > 1e-06) {
            // For negative n, u and both coordinates are negated before the angle and latitude are
            // derived.
            if (n < 0) { // return to southern hemisphere
                u = -u;
                coord.x = -coord.x;
                coord.y = -coord.y;
            }
            // Dividing by n undoes the n*(lon - lam0) applied in doProject.
            coord.x = lam0 + Math.atan2(coord.x, coord.y)/n;
            if (isEllipsoidalModel())
                coord.y = cphi2(Math.pow(u/F, 1./n));
            else
                coord.y = 2. * Math.atan(Math.pow(F/u, 1./n)) - Math.PI/2;
        } else {
            // A point within 1e-6 of the apex has no defined angle, so it gets the central
            // longitude and the pole on the apex side, chosen by the sign of n.
            coord.x = lam0;
            coord.y = (n < 0) ? -Math.PI/2 : Math.PI/2;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  equality testing
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Computes the hash code.
     *
     * @return the hash code.
     */
    public int hashCode() {
	long code = Double.doubleToLongBits(phi0);
	code += Double.doubleToLongBits(phi1);
	code += Double.doubleToLongBits(phi2);
	// The three bit patterns are summed into a long, folded to 32 bits by xoring its halves, and
	// combined with the base class hash.
	return ((int)code ^ (int)(code >>> 32)) ^ super.hashCode();
    }

    /**
     * Tests the base class equality and then the central latitude
     * and the standard parallels.
     *
     * @param object the object to be compared with this map projection.
     * @return true if the given object is equal to this projection.
     */
    public boolean equals(Object object) {
	if (super.equals(object)) {
	    // The cast is reached only after base class equality holds, and the latitudes are then
	    // compared exactly with ==.
	    LambertConformalConical that = (LambertConformalConical)object;
	    return (that.phi0 == this.phi0 &&
		    that.phi1 == this.phi1 &&
		    that.phi2 == this.phi2);
	} else {
	    return false;
	}
    }
}
