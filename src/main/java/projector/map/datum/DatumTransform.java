package projector.map.datum;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.StringTokenizer;

import projector.ProjectorIO;
import projector.map.Coordinate2D;
import projector.map.proj.EarthModel;

/**
 * Seven-parameter (Helmert) datum transformation between WGS 84 and a local datum, in the
 * coordinate-frame convention. Translations are in metres, rotations in arc-seconds, and the
 * scale is a factor. Positions are longitude (x) and latitude (y) in radians; heights are taken
 * as 0 and dropped.
 *
 */
public class DatumTransform implements Serializable {
    /** Arc-seconds to radians. */
    private static final double SECONDS = Math.PI / 648000;

    /** Name of the datum. */
    private final String name;

    /** Translations, in metres. */
    private final double dx, dy, dz;

    /** Rotations, in radians. */
    private final double rx, ry, rz;

    /** Scale factor. */
    private final double scale;

    /**
     * Constructs a datum transformation from WGS 84 to a local datum.
     *
     * @param name The datum name.
     * @param dx Translation along X, in metres.
     * @param dy Translation along Y, in metres.
     * @param dz Translation along Z, in metres.
     * @param rx Rotation about X, in arc-seconds.
     * @param ry Rotation about Y, in arc-seconds.
     * @param rz Rotation about Z, in arc-seconds.
     * @param scale Scale factor.
     */
    public DatumTransform( final String name, final double dx, final double dy, final double dz,
                           final double rx, final double ry, final double rz, final double scale ) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.rx = rx * SECONDS;
        this.ry = ry * SECONDS;
        this.rz = rz * SECONDS;
        this.scale = scale;
    }

    /**
     * Returns the datum name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the datum transformations listed in <code>datumtransforms.dat</code>, one per line
     * of the form <code>name,dx,dy,dz,rx,ry,rz,scale</code>.
     */
    public static DatumTransform[] getAvailableDatumTransformations() {
        final String[] lines = new ProjectorIO().getDatumTransformations();
        final DatumTransform[] transforms = new DatumTransform[lines.length];
        for ( int i = 0; i < lines.length; i++ ) {
            final StringTokenizer st = new StringTokenizer(lines[i], ",");
            final String name = st.nextToken().trim();
            final double[] p = new double[7];
            for ( int j = 0; j < p.length; j++ ) {
                p[j] = Double.parseDouble(st.nextToken().trim());
            }
            transforms[i] = new DatumTransform(name, p[0], p[1], p[2], p[3], p[4], p[5], p[6]);
        }
        return transforms;
    }

    /**
     * Transforms a WGS 84 position into this datum on the given earth model, in place.
     */
    public void fromWGS84( final Point2D.Double p, final EarthModel model ) {
        final double[] c = transform(p.x, p.y, EarthModel.WGS_84, model, true);
        p.x = c[0];
        p.y = c[1];
    }

    /**
     * Transforms a WGS 84 position into this datum on the given earth model, in place.
     */
    public void fromWGS84( final Coordinate2D p, final EarthModel model ) {
        final double[] c = transform(p.x, p.y, EarthModel.WGS_84, model, true);
        p.x = c[0];
        p.y = c[1];
    }

    /**
     * Transforms WGS 84 positions into this datum on the given earth model, in place.
     */
    public void fromWGS84( final Coordinate2D[] p, final EarthModel model ) {
        for ( int i = 0; i < p.length; i++ ) {
            fromWGS84(p[i], model);
        }
    }

    /**
     * Transforms a position of this datum on the given earth model into WGS 84, in place.
     */
    public void toWGS84( final Point2D.Double p, final EarthModel model ) {
        final double[] c = toWGS84(p.x, p.y, model);
        p.x = c[0];
        p.y = c[1];
    }

    /**
     * Transforms a position of this datum on the given earth model into WGS 84, in place.
     */
    public void toWGS84( final Coordinate2D p, final EarthModel model ) {
        final double[] c = toWGS84(p.x, p.y, model);
        p.x = c[0];
        p.y = c[1];
    }

    /**
     * Transforms positions of this datum on the given earth model into WGS 84, in place.
     */
    public void toWGS84( final Coordinate2D[] p, final EarthModel model ) {
        for ( int i = 0; i < p.length; i++ ) {
            toWGS84(p[i], model);
        }
    }

    /**
     * Transforms a longitude and latitude of this datum into WGS 84: each step of
     * {@link #fromWGS84} undone, then corrected until fromWGS84 gives the position back, since
     * the heights that fromWGS84 dropped are unknown here.
     *
     * @return the longitude and latitude, in radians.
     */
    private double[] toWGS84( final double lon, final double lat, final EarthModel model ) {
        final double[] c = transform(lon, lat, model, EarthModel.WGS_84, false);
        for ( int i = 0; i < 3; i++ ) {
            final double[] f = transform(c[0], c[1], EarthModel.WGS_84, model, true);
            c[0] += Math.IEEEremainder(lon - f[0], 2 * Math.PI);
            c[1] += Math.IEEEremainder(lat - f[1], 2 * Math.PI);
        }
        return c;
    }

    /**
     * Transforms a longitude and latitude from the source ellipsoid to the target ellipsoid,
     * through geocentric coordinates and the Helmert transformation or its inverse.
     *
     * @return the longitude and latitude, in radians.
     */
    private double[] transform( final double lon, final double lat, final EarthModel source,
                                final EarthModel target, final boolean forward ) {
        // Geodetic to geocentric, height 0.
        double es = source.getEccentricitySquared();
        final double sinlat = Math.sin(lat);
        double n = source.getSemiMajorAxis() / Math.sqrt(1 - es * sinlat * sinlat);
        double x = n * Math.cos(lat) * Math.cos(lon);
        double y = n * Math.cos(lat) * Math.sin(lon);
        double z = n * (1 - es) * sinlat;

        final double tx, ty, tz;
        if ( forward ) {
            tx = dx + scale * ( x + rz * y - ry * z);
            ty = dy + scale * (-rz * x + y + rx * z);
            tz = dz + scale * ( ry * x - rx * y + z);
        } else {
            // (I + W)^-1 = (I - W + w w^T) / (1 + |w|^2) for the skew matrix W of w = (rx,ry,rz).
            x = (x - dx) / scale;
            y = (y - dy) / scale;
            z = (z - dz) / scale;
            final double dot = rx * x + ry * y + rz * z;
            final double norm = 1 + rx * rx + ry * ry + rz * rz;
            tx = ( x - rz * y + ry * z + rx * dot) / norm;
            ty = ( rz * x + y - rx * z + ry * dot) / norm;
            tz = (-ry * x + rx * y + z + rz * dot) / norm;
        }

        // Geocentric to geodetic, by iterating the latitude; the height is dropped.
        es = target.getEccentricitySquared();
        final double a = target.getSemiMajorAxis();
        final double p = Math.sqrt(tx * tx + ty * ty);
        double phi = Math.atan2(tz, p * (1 - es));
        for ( int i = 0; i < 10; i++ ) {
            final double sinphi = Math.sin(phi);
            n = a / Math.sqrt(1 - es * sinphi * sinphi);
            phi = Math.atan2(tz + es * n * sinphi, p);
        }
        return new double[] {Math.atan2(ty, tx), phi};
    }
}
