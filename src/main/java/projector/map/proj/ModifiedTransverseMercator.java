package projector.map.proj;

import projector.map.resources.Resources;

/**
 * Transformation from geographic coordinate ( latitude, longitude ) to cartesian
 * coordinate ( <var>x</var>,<var>y</var> ) using the Modified Transverse Mercator projection.
 *  
 */
public class ModifiedTransverseMercator extends TransverseMercator
{
    /**
     * Longitude of the first zone. Value in radians.
     */
    private static final double MTML1 = Math.toRadians(-52.50);

    /** Returns the projection localized name. An example would be "Transverse Mercator" */
     public String getLocalizedName() {
        return Resources.format("ProjectionName", Resources.format("MTM"));
    }

    /**
     * Set the zone number. This method also update the
     * central longitude {@link #lam0} according this zone number.
     *
     * The MTM zone numbers must be in the range 1 to 120.
     *
     * @param zone MTM zone number.
     * @throws IllegalArgumentException if <code>zone</code> is out of range.
     */
    public void setZone(final int zone) throws IllegalArgumentException {
        if (zone > 0 && zone <= 120) {
            super.setZone(zone);
            
            lam0 = MTML1 - (zone-1)*Math.toRadians(3);
            if (lam0 < -Math.PI) {
                lam0 += 2*Math.PI;
            }
        } else {
            throw new IllegalArgumentException(
            Resources.format("IllegalTMZone","MTM",new Integer(zone)));
        }
    }

    /**
     * Returns the zone number from 1 to 120.
     */
    public int getZone() {
        int zone = super.getZone();
        if (zone <= 0 || zone > 120) {
            // Zones are 3 degrees wide: 19.0985... == (180/PI)/3
            double dzone = Math.floor((MTML1-lam0)*19.098593171027442 + 0.5);
            // Ensure a positive value between 0 and 119.
            dzone -= 120*Math.floor(dzone/120);
            zone = (int) dzone;
            zone++;
        }
        return zone;
    }

    /**
     * Initialise some transient fields. This method is invoked the first time a projection needs
     * to be performed or after {@link #reinitialize} some transient parameters.
     *
     * @throws MapProjectionException if some mandatory parameters
     *         are missing or out of range.
     */
    protected void initialize() throws MapProjectionException
    {
        super.initialize(0.9999, 304800);
    }
}
