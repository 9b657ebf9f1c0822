package projector.map.proj;

import java.io.Serializable;

/**
 * A model of the earth: a sphere or a reference ellipsoid, given by its
 * semi-major axis and its flattening.
 *
 */
public class EarthModel implements Serializable {
    /** Sphere of radius 6370997 metres. */
    public static final EarthModel SPHERE = new EarthModel("Sphere (6370997 m)", 6370997, 0);

    /** World Geodetic System 1984. */
    public static final EarthModel WGS_84 = new EarthModel("WGS 84", 6378137, 298.257223563);

    /** Geodetic Reference System 1980. */
    public static final EarthModel GRS_80 = new EarthModel("GRS 80", 6378137, 298.257222101);

    /** World Geodetic System 1972. */
    public static final EarthModel WGS_72 = new EarthModel("WGS 72", 6378135, 298.26);

    /** Geodetic Reference System 1967. */
    public static final EarthModel GRS_67 = new EarthModel("GRS 67", 6378160, 298.247167427);

    /** Australian National Spheroid 1965. */
    public static final EarthModel AUSTRALIAN_NATIONAL = new EarthModel("Australian National 1965", 6378160, 298.25);

    /** Krassovsky 1940. */
    public static final EarthModel KRASSOVSKY_1940 = new EarthModel("Krassovsky 1940", 6378245, 298.3);

    /** Helmert 1906. */
    public static final EarthModel HELMERT_1906 = new EarthModel("Helmert 1906", 6378200, 298.3);

    /** Clarke 1880. */
    public static final EarthModel CLARKE_1880 = new EarthModel("Clarke 1880", 6378249.145, 293.465);

    /** Clarke 1866. */
    public static final EarthModel CLARKE_1866 = new EarthModel("Clarke 1866", 6378206.4, 294.9786982);

    /** Airy 1830. */
    public static final EarthModel AIRY_1830 = new EarthModel("Airy 1830", 6377563.396, 299.3249646);

    /** Bessel 1841. */
    public static final EarthModel BESSEL_1841 = new EarthModel("Bessel 1841", 6377397.155, 299.1528128);

    /** International 1909, also known as Hayford 1909 or International 1924. */
    public static final EarthModel INTERNATIONAL_1909 = new EarthModel("International 1909 (Hayford)", 6378388, 297);

    /** Readable name of this model. */
    private final String description;

    /** Semi-major axis, in metres. */
    private final double semiMajorAxis;

    /** Square of the eccentricity; 0 for a sphere. */
    private final double eccentricitySquared;

    /**
     * Constructs an earth model.
     *
     * @param description The readable name.
     * @param semiMajorAxis The semi-major axis, in metres.
     * @param inverseFlattening The inverse flattening, or 0 for a sphere.
     */
    private EarthModel( final String description, final double semiMajorAxis,
                        final double inverseFlattening ) {
        this.description = description;
        this.semiMajorAxis = semiMajorAxis;
        if ( inverseFlattening == 0 ) {
            eccentricitySquared = 0;
        } else {
            final double f = 1 / inverseFlattening;
            eccentricitySquared = f * (2 - f);
        }
    }

    /**
     * Returns the available models: the sphere first, then the ellipsoids.
     * {@link projector.ProjectionFactory} takes International 1909 at index 12.
     */
    public static EarthModel[] getAvailableModels() {
        return new EarthModel[] {
            SPHERE, WGS_84, GRS_80, WGS_72, GRS_67, AUSTRALIAN_NATIONAL, KRASSOVSKY_1940,
            HELMERT_1906, CLARKE_1880, CLARKE_1866, AIRY_1830, BESSEL_1841, INTERNATIONAL_1909
        };
    }

    /**
     * Returns the readable name of this model, e.g. "International 1909 (Hayford)".
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the semi-major axis, in metres.
     */
    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    /**
     * Returns the square of the eccentricity; 0 for a sphere.
     */
    public double getEccentricitySquared() {
        return eccentricitySquared;
    }

    /**
     * Gives a projection this model's semi-major axis and eccentricity, and makes
     * it reinitialize.
     *
     * @param projection The projection.
     */
    public void applyTo( final MapProjection projection ) {
        if ( projection instanceof EllipsoidalMapProjection ) {
            final EllipsoidalMapProjection ellipsoidal = (EllipsoidalMapProjection) projection;
            ellipsoidal.a = semiMajorAxis;
            ellipsoidal.es = eccentricitySquared;
            ellipsoidal.e = Math.sqrt(eccentricitySquared);
        }
        projection.reinitialize();
    }
}
