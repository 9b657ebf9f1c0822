package projector.map.proj;

import projector.map.resources.Resources;

/**
 * Base class for the projections that are computed on a sphere or on an ellipsoid. It holds the
 * {@linkplain EarthModel earth model}'s semi-major axis and eccentricity, the central longitude,
 * and the functions that the conformal projections share.
 *
 */
public abstract class EllipsoidalMapProjection extends MapProjection {
    /** The maximum number of iterations of {@link #cphi2}. */
    private static final int MAX_ITER = 15;

    /** Semi-major axis, in metres. A new projection starts on {@link EarthModel#SPHERE}. */
    protected double a = EarthModel.SPHERE.getSemiMajorAxis();

    /** Eccentricity. */
    protected double e = Math.sqrt(EarthModel.SPHERE.getEccentricitySquared());

    /** Square of the eccentricity. */
    protected double es = EarthModel.SPHERE.getEccentricitySquared();

    /** Central longitude, in radians. */
    protected double lam0;

    /**
     * Returns <code>true</code> if the earth model is an ellipsoid, <code>false</code> if it is
     * a sphere.
     */
    public boolean isEllipsoidalModel() {
        return e != 0;
    }

    /**
     * Set the central longitude.
     *
     * @param longitude The central longitude, in radians.
     * @throws IllegalArgumentException if the longitude is out of range.
     */
    public void setCentralLongitude( final double longitude ) throws IllegalArgumentException {
        ensureValidCoordinate(Double.NaN, longitude, true);
        lam0 = longitude;
        reinitialize();
    }

    /**
     * Returns cos(phi) / sqrt(1 - e^2 sin^2(phi)).
     */
    protected final double msfn( final double sinphi, final double cosphi ) {
        return cosphi / Math.sqrt(1 - es * sinphi * sinphi);
    }

    /**
     * Returns tan(PI/4 - phi/2) / ((1 - e sin(phi)) / (1 + e sin(phi)))^(e/2).
     */
    protected final double tsfn( final double phi, double sinphi ) {
        sinphi *= e;
        return Math.tan(0.5 * (Math.PI/2 - phi)) / Math.pow((1 - sinphi) / (1 + sinphi), 0.5 * e);
    }

    /**
     * Returns the latitude whose {@link #tsfn} is <code>ts</code>.
     *
     * @throws MapProjectionException if the iteration does not converge.
     */
    protected final double cphi2( final double ts ) throws MapProjectionException {
        final double eccnth = 0.5 * e;
        double phi = Math.PI/2 - 2 * Math.atan(ts);
        for ( int i = MAX_ITER; --i >= 0; ) {
            final double con = e * Math.sin(phi);
            final double dphi = Math.PI/2 - 2 * Math.atan(ts * Math.pow((1 - con) / (1 + con), eccnth)) - phi;
            phi += dphi;
            if ( Math.abs(dphi) <= 1e-10 ) {
                return phi;
            }
        }
        throw new MapProjectionException(Resources.format("NoConvergenceError"));
    }

    /**
     * Returns a hash value for this projection.
     */
    public int hashCode() {
        final long code = Double.doubleToLongBits(a) + 31 * Double.doubleToLongBits(e)
                        + 37 * Double.doubleToLongBits(lam0);
        return (int) code ^ (int) (code >>> 32);
    }

    /**
     * Compares the specified object with this projection for equality: only an object of the
     * very same class, with the same semi-major axis, eccentricity and central longitude, is
     * equal.
     */
    public boolean equals( final Object object ) {
        if ( object != null && object.getClass() == getClass() ) {
            final EllipsoidalMapProjection that = (EllipsoidalMapProjection) object;
            return this.a == that.a && this.e == that.e && this.lam0 == that.lam0;
        }
        return false;
    }
}
