/*
 * Projects geographic coordinates in radians onto a stereographic plane and back, in either a
 * spherical or an ellipsoidal form. The setters store the central latitude and the latitude of
 * true scale, then call reinitialize. initialize picks a mode from the central latitude and caches
 * k0, already multiplied by a, along with the sine and cosine terms that mode needs. doProject and
 * doInverseProject read only these cached values, so they depend on initialize having seen the
 * current parameters. The ellipsoidal cases work through the conformal latitude from ssfn and
 * recover the geodetic latitude by fixed-point iteration.
 */
package projector.map.proj;

import static java.lang.Math.*;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import projector.map.Coordinate2D;
import projector.map.resources.Resources;

/**
 * Stereographic projection. Depending on the {@linkplain #getCentralLatitude central
 * latitude}, the projection is computed as a north pole, south pole, equatorial or
 * oblique stereographic projection.
 */
public class Stereographic extends EllipsoidalMapProjection
{

	/**
	 * The maximum number of iteration done by iterative algorithm.
	 */
	private static final int MAX_ITER = 10;

	/**
	 * The latitude of true scale and the central latitude.
	 */
	private double lat_ts=PI/2, phi0=PI/2;

	/**
	 * Constants computed once for ever to avoid too much computations.
	 */
	private transient double k0;
	/**
	 * Only the spherical oblique formulas use these two values, and initialize sets them only in
	 * that case.
	 */
	private transient double sinphi0, cosphi0;
	/**
	 * Conformal latitude of the centre and its sine and cosine, cached for the ellipsoidal
	 * equatorial and oblique cases.
	 */
	private transient double chi1, sinChi1, cosChi1;
	
	/**
	 * Constants identifying the type of projection to compute.
	 */
	public static final int NORTH_POLE = 2;
	public static final int SOUTH_POLE =-2;
	public static final int EQUATORIAL = 0;
	public static final int OBLIQUE    = 1;

	/**
	 * One of {@link #NORTH_POLE},
	 *        {@link #SOUTH_POLE},
	 *        {@link #EQUATORIAL}
	 *     or {@link #OBLIQUE}
	 */
	private transient int mode=NORTH_POLE;

	/**
	 * Returns the map projection's name.
	 */
	public String getLocalizedName()
	{return Resources.format("ProjectionName", Resources.format("Stereographic"));}

	/**
	 * Returns the map projection's type. This method returns one of
	 * {@link #NORTH_POLE}, {@link #SOUTH_POLE}, {@link #EQUATORIAL} or {@link #OBLIQUE}
	 * depending on the {@linkplain #getCentralLatitude central latitude} value.
	 */
	public int getType()
	{
		// A value within 1E-6 radians of ±π/2 counts as polar. For example, phi0 = -π/2 gives
		// SOUTH_POLE, 1E-7 gives EQUATORIAL and 0.5 gives OBLIQUE.
		if (abs(abs(phi0)-PI/2) < 1E-6) {
			return (phi0<0) ? SOUTH_POLE : NORTH_POLE;
		}
		return (abs(phi0) < 1E-6) ? EQUATORIAL : OBLIQUE;
	}

	/** 
	 * Returns the central latitude, in radians.
	 */
	public double getCentralLatitude()
	{return phi0;}

	/**
	 * Set the central latitude.
	 *
	 * @param lat The new central latitude in radians.
	 * @throws IllegalArgumentException If the latitude is out of range.
	 */
	public void setCentralLatitude(final double lat) throws IllegalArgumentException
	{
		ensureValidCoordinate(lat, Double.NaN, true);
		// The cached mode and constants are derived from phi0, so reinitialize runs after the
		// assignment.
		phi0=lat; reinitialize();
	}

	/**
	 * Returns the latitude of true scale, in radians.
	 */
	public double getLatitudeTrueScale()
	{return lat_ts;}

	/**
	 * Set the latitude of true scale. Only its absolute value is kept.
	 *
	 * @param lat The latitude of true scale in radians.
	 * @throws IllegalArgumentException If the latitude is out of range.
	 */
	public void setLatitudeTrueScale(final double lat) throws IllegalArgumentException
	{
		ensureValidCoordinate(lat, Double.NaN, true);
		// A negative value such as -π/3 is stored as π/3, so both polar cases use the same
		// true-scale latitude.
		lat_ts=abs(lat);
		reinitialize();
	}

	/**
	 * Sets the central longitude to the longitude of the center of the specified
	 * rectangle, and both the central latitude and the latitude of true scale to
	 * the latitude of that center.
	 *
	 * @param bounds The bounding box to set.
	 * @throws IllegalArgumentException The bounding box is out of latitude bounds.
	 */
	public void setBounds(final Rectangle2D bounds) throws IllegalArgumentException
	{
		// The rectangle's y axis is taken as latitude and its x axis as longitude. A box spanning
		// latitudes 0.2 to 0.6 gives φ = 0.4, which yields an oblique projection with true scale
		// at 0.4.
		final double φ=bounds.getCenterY();
		setCentralLongitude(bounds.getCenterX());
		setCentralLatitude(φ);
		setLatitudeTrueScale(φ);
	}	
	
	/**
	 * Initialize <code>Stereographic</code> constants once for all.
	 */
	protected void initialize() throws MapProjectionException
	{
		super.initialize();
		mode=getType();
		if (isEllipsoidalModel())
		{
			switch (mode)
			{
				case NORTH_POLE:
				case SOUTH_POLE:
				{
					// This sets true scale at the pole. With e = 0 the factor reduces to 2, the
					// same value the spherical pole case uses.
					if (abs(lat_ts-PI/2) < 1E-6)
					{
						k0 = 2/sqrt(pow(1+e, 1+e) * pow(1-e, 1-e));
					}
					else
					{
						final double t = sin(lat_ts);
						// Scales the projection so that distances are true along the parallel
						// lat_ts rather than at the pole.
						k0 = cos(lat_ts)/sqrt(1-es*t*t)/tsfn(lat_ts,t);
					}
					break;
				}
				case EQUATORIAL:
				{
					// On the equator the conformal latitude of the centre is 0, so its sine and
					// cosine are fixed here instead of computed.
					k0 = 2;
					chi1 = 0;
					cosChi1 = 1;
					sinChi1 = 0;
					break;
				}
				case OBLIQUE:
				{
					double t = sin(phi0);
					// Conformal latitude of the centre, 2·atan(ssfn) − π/2. It equals phi0 when e
					// is 0.
					chi1 = 2*atan(ssfn(phi0, t))-PI/2;
					cosChi1 = cos(chi1);
					sinChi1 = sin(chi1);
					k0 = 2*cos(phi0)/sqrt(1-es*t*t);
					break;
				}
				default:    // Should not occur.
				{
					unrecognizedType();
					break;
				}
			}
		}
		else
		{
			k0=2;
			switch (mode)
			{
				case NORTH_POLE:
				case SOUTH_POLE:
				{
					if (abs(lat_ts-PI/2) > 1E-6)
					{
						// Moves true scale to lat_ts. For example, lat_ts = π/6 gives k0 = 1.5
						// before the multiplication by a.
						k0 = 1 + sin(lat_ts);
					}
					break;
				}
				case EQUATORIAL:
				{
					break;
				}
				case OBLIQUE:
				{
					cosphi0 = cos(phi0);
					sinphi0 = sin(phi0);
					break;
				}
				default:
				{
					unrecognizedType();
					break;
				}
			}			
		}
		// k0 now includes the semi-major axis, so projected coordinates come out in the units of
		// a. doInverseProject divides a back out.
		k0 *= a;
	}

	/**
	 * Transform the specified coordinates.
	 *
	 * @param  point The coordinate point to be transformed.
	 * @throws MapProjectionException if the point cannot be transformed.
	 */
	protected void doProject(final Point2D.Double point) throws MapProjectionException
	{
		// Longitude is made relative to the central meridian before any trigonometry, so every
		// formula below treats the centre as longitude 0.
		point.x -= lam0;
		final double coslat = cos(point.y);
		final double sinlat = sin(point.y);
		final double coslon = cos(point.x);
		final double sinlon = sin(point.x);
		double A;
		if (isEllipsoidalModel())
		{
			switch (mode)
			{
				case NORTH_POLE:
				{
					// The distance from the pole grows with tsfn. The central meridian maps onto
					// the negative y axis.
					final double rho=k0*tsfn(point.y, sinlat);
					point.x = rho*sinlon;
					point.y =-rho*coslon;
					break;
				}
				case SOUTH_POLE:
				{
					// Mirrors the north case by negating the latitude and its sine, and flips the
					// sign of y.
					final double rho=k0*tsfn(-point.y, -sinlat);
					point.x = rho*sinlon;
					point.y = rho*coslon;
					break;
				}
				case EQUATORIAL:
				{
					// Conformal latitude of the point, computed with the same transform initialize
					// applies to the centre.
					final double chi = 2*atan(ssfn(point.y, sinlat))-PI/2;
					final double sinChi = sin(chi);
					final double cosChi = cos(chi);
					A = k0/(1+cosChi*coslon);
					point.x = A * cosChi * sinlon;
					point.y = A * sinChi;
					break;
				}
				case OBLIQUE:
				{
					final double chi = 2*atan(ssfn(point.y, sinlat))-PI/2;
					final double sinChi = sin(chi);
					final double cosChi = cos(chi);
					final double cosChi_coslon = cosChi*coslon;
					A = k0/cosChi1/(1+sinChi1*sinChi+cosChi1*cosChi_coslon);
					point.x = A * cosChi * sinlon;
					point.y = A * (cosChi1*sinChi-sinChi1*cosChi_coslon);
					break;
				}
				default:    // Should not occur.
				{
					unrecognizedType();
					break;
				}
			}
		}
		else
		{
			switch (mode)
			{
				case SOUTH_POLE:
				{
					// The denominator 1 − sin(lat) vanishes at the north pole, which lies at
					// infinity for this case, so that point is rejected with a 1E-10 margin.
					if (abs(1-sinlat) >= 1E-10)
					{
						A = k0*coslat/(1-sinlat);
						point.x = A*sinlon;
						point.y = A*coslon;
						break;
					}
					else
					{
						throw new InfinityProjectionException();
					}
				}
				case EQUATORIAL:
				{
					// This value is zero at the antipode of the centre (latitude 0, relative
					// longitude ±π), which projects to infinity.
					A = 1+coslat*coslon;
					if (A >= 1E-10)
					{
						A = k0/A;
						point.x = A*coslat*sinlon;
						point.y = A*sinlat;
						break;
					}
					else
					{
						throw new InfinityProjectionException();
					}
				}
				case OBLIQUE:
				{
					// One plus the cosine of the angular distance from the centre; it reaches zero
					// only at the antipode.
					A = 1.0+sinphi0*sinlat+cosphi0*coslat*coslon;
					if (A >= 1E-10)
					{
						A = k0/A;
						point.x = A*coslat*sinlon;
						point.y = A*(cosphi0*sinlat-sinphi0*coslat*coslon);
						break;
					}
					else
					{
						throw new InfinityProjectionException();
					}
				}       
				case NORTH_POLE:
				{
					if (abs(1+sinlat) >= 1E-10)
					{
						// Worked case: latitude 0 and relative longitude 0 give A = k0, so x = 0
						// and y = −k0. With true scale at the pole, that point lies 2a below the
						// pole.
						A = k0*coslat/(1+sinlat);
						point.x = A*sinlon;
						point.y = -A*coslon;
						break;
					}
					else
					{
						throw new InfinityProjectionException();
					}
				}
				default:
				{
				}
			}            
		}
	}

	/**
	 * Inverse transform the specified coordinates.
	 *
	 * @param  point The coordinate point to be transformed.
	 * @throws MapProjectionException if the point cannot be transformed.
	 */
	protected void doInverseProject(final Coordinate2D point) throws MapProjectionException
	{
		// The coordinates and a local k0 are reduced to a unit sphere, so rho is measured in units
		// of a. The local k0 shadows the field, which stays unchanged.
		point.x /= a;
		point.y /= a;
		final double k0 = this.k0/a;
		double rho = sqrt(point.x*point.x + point.y*point.y);
		if (isEllipsoidalModel())
		{
			switch (mode)
			{
				case NORTH_POLE:
				case SOUTH_POLE:
				{
					// Flipping y lets the south pole share the north-pole equations below.
					if (mode==SOUTH_POLE) point.y = -point.y;
					double phi, halfe, t;
					int i;
					t = rho/k0;
					halfe = 0.5*e;
					// Fixed-point iteration starting from phi = 0: each pass recomputes phi from
					// e·sin(phi) until two passes differ by less than 1E-10. If MAX_ITER passes go
					// by without that, a MapProjectionException is thrown.
					phi = 0;
					//-- Compute phi by iteration (for ellipsoidal model) --
					for (i=MAX_ITER;;)
					{
						double esinphi=e*sin(phi);
						double phi2=PI/2-2*atan(t*pow((1-esinphi)/(1+esinphi), halfe));
						if (abs(phi2-phi)<1E-10) {phi=phi2; break;}
						phi=phi2;
						if (--i<=0) throw new MapProjectionException(Resources.format("NoConvergenceError"));
					}
					// At the pole rho is 0 and the direction is undefined, so the central meridian
					// is returned.
					point.x = (abs(rho)<1E-10) ? lam0 : atan2(point.x, -point.y)+lam0;
					point.y = (mode==NORTH_POLE) ? phi : -phi;
					break;
				}
				case EQUATORIAL:
				case OBLIQUE:
				{
					double ce, cosce, since, phi, chi, halfe, t;
					int i;
					// ce is the point's angular distance from the centre on the conformal sphere.
					ce = 2*atan2(rho*cosChi1, k0);
					cosce = cos(ce);
					since = sin(ce);
					// At the centre itself the formula would divide by rho = 0, so chi1 is used
					// directly.
					chi = (abs(rho)>=1E-10) ? asin(cosce*sinChi1+point.y*since*cosChi1/rho) : chi1;
					//-- Compute phi by iteration (for ellipsoidal model) --
					t = tan(PI/4+0.5*chi);
					halfe = 0.5*e;
					// Starting from the conformal latitude, this loop converges to the geodetic
					// latitude under the same 1E-10 tolerance and MAX_ITER limit as the polar
					// case.
					phi = chi;
					for (i=MAX_ITER;;)
					{
						double esinphi = e*sin(phi);
						double phi2 = 2*atan(t * pow((1+esinphi)/(1-esinphi), halfe))-PI/2;
						if (abs(phi2-phi)<1E-10) {phi=phi2; break;}
						phi=phi2;
						if (--i <= 0) throw new MapProjectionException(Resources.format("NoConvergenceError"));
					}
					point.x = (abs(rho)<1E-10) ? lam0 : atan2(point.x*since, rho*cosChi1*cosce-point.y*sinChi1*since)+lam0;
					point.y = phi;
					break;
				}       
			}
		}
		else
		{
			double chi, cosce, since, t;
			// Angular distance from the centre on the sphere. For example, rho = k0 gives ce =
			// π/2, and rho = 0 gives ce = 0.
			double ce = 2*atan(rho/k0);
			cosce = cos(ce);
			since = sin(ce);
			switch (mode)
			{
				case NORTH_POLE:
				case SOUTH_POLE:
				{
					// Undoes the sign that doProject applies to y for the north pole, so atan2(x,
					// y) gives the longitude directly.
					if (mode==NORTH_POLE) point.y = -point.y;
					point.x = (abs(point.x)<1E-10 && abs(point.y)<1E-10) ? lam0 : atan2(point.x, point.y)+lam0;
					if (abs(rho)<1E-10)
					{
						// rho = 0 is the pole itself, and phi0 is returned for it.
						point.y = phi0;
					}
					else
					{
						// The latitude is the complement of ce. Continuing the example, rho = k0
						// gives cos(ce) = 0 and latitude 0, which inverts the doProject case
						// above.
						point.y = (mode==NORTH_POLE) ? asin(cosce) : asin(-cosce);
					}
					break;
				}
				case EQUATORIAL:
				{
					if (abs(rho)<1E-10)
					{
						point.y = 0;
						point.x = lam0;
					}
					else
					{
						point.y = asin(point.y*since/rho);
						chi     = point.x*since;
						t       = rho*cosce;
						// When both atan2 arguments are near zero the direction is undefined, so
						// the central meridian is returned.
						point.x = (abs(chi)<1E-10 && abs(t)<1E-10) ? lam0 : atan2(chi,t)+lam0;
					}
					break;
				}
				case OBLIQUE:
				{
					if (abs(rho)<1E-10)
					{
						point.y = phi0;
						point.x = lam0;
					}
					else
					{
						chi     = rho*cosphi0*cosce-point.y*sinphi0*since;
						t       = point.x*since;
						point.y = asin(cosce*sinphi0+point.y*since*cosphi0/rho);
						point.x = (abs(chi)<1E-10 && abs(t)<1E-10) ? lam0 : atan2(t,chi)+lam0;
					}
					break;
				}       
			}                
		}
	}

	/**
	 * Returns tan(π/4 + φ/2)·((1 − e·sin φ)/(1 + e·sin φ))^(e/2); 2·atan of this value minus π/2
	 * is the conformal latitude. Callers pass in a sine they have already computed.
	 */
	private double ssfn(final double phi, double sinphi)
	{
		sinphi*=e;
		return tan(PI/4+0.5*phi) * pow((1-sinphi)/(1+sinphi), 0.5*e);
	}

	private static final void unrecognizedType() throws MapProjectionException
	{
		// Reached only if mode holds a value other than the four type constants.
		throw new MapProjectionException(Resources.format("UnrecognizedType"));
	}
	
	/**
	 * Returns a hash value for this stereographic projection.
	 */
	public int hashCode()
	{
		// The bit patterns of both latitudes are added, and the 64-bit sum is folded to 32 bits
		// before being mixed with the inherited hash.
		long code = Double.doubleToLongBits(phi0) + Double.doubleToLongBits(lat_ts);
		return ((int) code ^ (int) (code>>>32)) ^ super.hashCode();
	}

	/**
	 * Compares the specified object with
	 * this stereographic projection for equality.
	 */
	public boolean equals(final Object object)
	{
		if (super.equals(object))
		{
			// The cast relies on super.equals having returned true only for an object of this
			// class.
			final Stereographic that = (Stereographic) object;
			// Exact comparison, so any difference in either latitude makes the projections
			// unequal.
			return that.lat_ts == this.lat_ts &&
			       that.phi0   == this.phi0;
		}
		return false;
	}

};
