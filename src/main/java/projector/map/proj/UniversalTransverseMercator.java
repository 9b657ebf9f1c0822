/*
 * Restricts a transverse Mercator projection to numbered 6° zones. setZone checks that the zone is
 * between 1 and 60 and sets the longitude of origin to that zone's central meridian. getZone falls
 * back to deriving the zone from that longitude, and initialize always passes the same two
 * constants to the superclass.
 */
package projector.map.proj;

import projector.map.resources.Resources;

/**
 * Universal Transverse Mercator projection (UTM). This is a
 * {@linkplain TransverseMercator transverse Mercator projection} whose longitude
 * of origin is the central meridian of its {@linkplain #getZone zone}.
 */
public class UniversalTransverseMercator extends TransverseMercator
{

	/**
	 * Returns the map projection's name.
	 */
	public String getLocalizedName()
	{return Resources.format("ProjectionName", Resources.format("UTM"));}

	/**
	 * Set the universal transverse mercator zone, from <code>1</code> to <code>60</code>. This
	 * method simply calls <code>setZone:</code> {@linkplain TransverseMercator#setZone(int) on
	 * the superclass} and modify <var>longitude of origin</var> accordingly.
	 *
	 * @param  zone The zone.
	 * @throws IllegalArgumentException if the zone is out of range.
	 */
	public void setZone(final int zone) throws IllegalArgumentException
	{
		// The check runs before super.setZone, so an invalid zone leaves the state unchanged.
		if (zone<1 || zone>60)
		{
			throw new IllegalArgumentException(Resources.format("IllegalTMZone", "UTM", new Integer(zone)));
		}
		super.setZone(zone);
		// Zones are π/30 radians wide, counted from −π. Zone 1 gives −29.5·π/30 (−177°), and zone
		// 31 gives 3°.
		lam0=(zone-30.5)*(Math.PI/30.0);
	}

	/**
	 * Get the universal transverse mercator zone, from <code>1</code> to <code>60</code>. This
	 * method simply returns the {@linkplain TransverseMercator#getZone() value from the superclass}
	 * if valid, or returns the value computed from the reference meridian otherwise.
	 *
	 * @return  The zone number from 1 to 60.
	 */
	public int getZone()
	{
		int zone=super.getZone();
		if (zone<1 || zone>60)
		{
			// Inverts setZone: 3° gives floor(0.5) + 30 = 30, which then becomes zone 31.
			double dzone = Math.floor(lam0*(30/Math.PI)) + 30;
			// Subtracting 60·floor(dzone/60) wraps dzone into 0 to 59, even when it is negative or
			// too large, before the shift to 1 to 60.
			zone=(int)(dzone - 60*Math.floor(dzone/60)) + 1;
		}
		return zone;
	}
	
	/**
	 * Initialize <code>UniversalTransverseMercator</code> constants once for all.
	 */
	protected void initialize() throws MapProjectionException
	{
		// Universal Transverse Mercator always got
		// the same parameters for 'k0' and 'FE'.
		super.initialize(0.9996, 500000);
	}

};
