package projector.map.proj;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import projector.map.Coordinate;
import projector.map.Coordinate2D;
import projector.map.CoordinateMapper;
import projector.map.Latitude;
import projector.map.Longitude;
import projector.map.datum.DatumTransform;
import projector.map.resources.Resources;
import projector.math.Angle;

/**
 * Base class for transformation from geographic coordinate ( {@linkplain Latitude latitude},
 * {@linkplain Longitude longitude} ) to cartesian coordinate ( <var>x</var>,<var>y</var> ) or (
 * <var>Easting</var>,<var>Northing</var> ).
 *
 */
public abstract class MapProjection implements CoordinateMapper, Cloneable, Serializable {
    /** Earth model. Default to sphere. */
    private EarthModel model = EarthModel.SPHERE;

    /** Datum transformation. Default to none. */
    private DatumTransform datum = null;

    /** Flag indicating if this projection instance is initialized. */
    private transient boolean isInitialized;

    /** Returns the projection localized name. An example would be "Transverse Mercator" */
    public abstract String getLocalizedName();

    /** Sets the model earth. */
    public void setModel( final EarthModel model ) throws IllegalArgumentException {
        model.applyTo(this);
        this.model = model;
    }

    /**
     * Sets the datum transformation.
     *
     * @param method A datum transformation method to apply.
     */
    public void setDatumTransformation( final DatumTransform method ) {
        datum = method;
    }

    /**
     * Returns the model earth
     */
    public EarthModel getModel() {
        return model;
    }

    /**
     * Set the projection bounds for this map projection. The projection bounds are defined by the
     * smallest and largest geographic coordinates expected to be projected. Projection bounds are
     * implementation-dependent comprises spatial extents rectangle defined in one of the internal
     * coordinate system, such as longitude-latitude.
     * In the latter case, <code>java.awt.geom.Rectangle2D.getCenterX()</code> should become
     * central longitude and <code>java.awt.geom.Rectangle2D.getCenterY()</code> should become
     * latitude-of-origin.
     *
     * @param expectedBounds An approximate area of usage of this projection, in some implementation
     *        defined internal coordinate system.
     */
    public abstract void setBounds(Rectangle2D expectedBounds) throws IllegalArgumentException;

    /**
     * Transforms geographic coordinate <code>coord</code> to a cartesian viewer coordinate
     * ( <var>x</var>,<var>y</var> ).
     *
     * @param  coord The geographic coordinate to transform.
     * @param  dest The resulting viewer coordinate ( <var>x</var>,<var>y</var> ) after project.
     *         If <code>null</code>, a new one will be created.
     * @return the resulting cartesian viewer coordinate ( <var>x</var>,<var>y</var> ).
     * @throws IllegalArgumentException if <code>coord</code> can't be transformed.
     */
    public Point2D mapCoordinate( final Coordinate coord, final Point2D dest ) throws IllegalArgumentException {
        try {
            final Coordinate2D src = (Coordinate2D) coord;

            if ( (src.getY() < -Math.PI/2) || (src.getY() > Math.PI/2) ) {
                throwException(src.getY(), true);
            }
            if ( (src.getX() < -Math.PI) || (src.getX() > Math.PI) ) {
                throwException(src.getX(), false);
            }

            // performs initialisation if necessary
            if ( !isInitialized ) {
                initialize();
            }

            if ( dest instanceof Point2D.Double ) {
                final Point2D.Double dst = (Point2D.Double) dest;

                dst.x = src.getX();
                dst.y = src.getY();
                if ( datum != null ) {
                    datum.fromWGS84( dst, getModel() );
                }
                doProject( dst );
                return dst;
            } else {
                final Point2D.Double dst = new Point2D.Double(src.getX(), src.getY());

                if ( datum != null ) {
                    datum.fromWGS84( dst, getModel() );
                }
                doProject( dst );
                if ( dest != null ) {
                    dest.setLocation(dst);
                    return dest;
                } else {
                    return dst;
                }
            }
        } catch ( MapProjectionException exception ) {
            // Transforms the checked exception in some subclasses of RuntimeException,
            // in order to keep this method compatible with Java2D classes.
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * Transforms cartesian viewer coordinate ( <var>x</var>,<var>y</var> ) to a geographic
     * coordinate ( {@linkplain Latitude latitude}, {@linkplain Longitude longitude} ).
     *
     * @param  src The viewer coordinate  ( <var>x</var>,<var>y</var> ) to transform.
     * @param  dest The resulting geographic coordinate ( {@linkplain Latitude latitude},
     *         {@linkplain Longitude longitude} ). if null, a new one will be created.
     * @return the resulting geographic coordinate ( {@linkplain Latitude latitude},
     *         {@linkplain Longitude longitude} ).
     * @throws IllegalArgumentException if <code>coord</code> can't be transformed.
     */
    public Coordinate mapPixel(final Point2D src, final Coordinate dest) throws IllegalArgumentException {
        try {
            // performs initialisation if necessary
            if ( !isInitialized ) {
                initialize();
            }

            Coordinate2D coord;
            if ( dest instanceof Coordinate2D ) {
                coord = (Coordinate2D) dest;
                coord.x = src.getX();
                coord.y = src.getY();
            } else {
                coord = new Coordinate2D(src.getX(), src.getY());
            }

            doInverseProject( coord );
            if ( datum != null ) {
                datum.toWGS84( coord, getModel() );
            }

            if ( (coord.getY() < -Math.PI/2) || (coord.getY() > Math.PI/2) ||
                    (coord.getX() < -Math.PI) || (coord.getX() > Math.PI) ) {
                throw new IllegalArgumentException(Resources.format("InverseProjectionError", coord));
            }

            return coord;
        } catch ( MapProjectionException exception ) {
            // Transforms the checked exception in some subclasses of RuntimeException,
            // in order to keep this method compatible with Java2D classes.
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * Transforms geographic coordinate <code>coord</code> to a cartesian viewer coordinate
     * ( <var>x</var>,<var>y</var> ).
     *
     * @param  src  The geographic coordinate to transform.
     * @param  dest The resulting viewer coordinate  ( <var>x</var>,<var>y</var> ).
     *              If <code>null</code>, a new one will be created.
     * @return the resulting cartesian viewer coordinate  ( <var>x</var>,<var>y</var> ).
     * @throws MapProjectionException if the projection of the specified point can't be computed.
     */
    public final Point2D.Double project(final Coordinate2D src, Point2D.Double dest) throws MapProjectionException {
        if( (src.getY() < -Math.PI/2) || (src.getY() > Math.PI/2) ) {
            throwException(src.getY(), true);
        }

        if ( (src.getX() < -Math.PI) || (src.getX() > Math.PI) ) {
            throwException(src.getX(), false);
        }

        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        if (dest == null) {
            dest = new Point2D.Double();
        }
        dest.x = src.getX();
        dest.y = src.getY();
        if ( datum != null ) {
            datum.fromWGS84( dest, getModel() );
        }
        doProject( dest );
        return dest;
    }

    /**
     * Transforms cartesian viewer coordinate ( <var>x</var>,<var>y</var> ) to a geographic
     * coordinate ( {@linkplain Latitude latitude}, {@linkplain Longitude longitude} ).
     *
     * @param  src  The viewer coordinate to transform.
     * @param  dest The resulting geographic coordinate  ( {@linkplain Latitude latitude},
     *              {@linkplain Longitude longitude} ).
     *              If <code>null</code>, a new one will be created.
     * @return the resulting geographic coordinate  ( {@linkplain Latitude latitude},
     *         {@linkplain Longitude longitude} ).
     * @throws MapProjectionException if the inverse projection of the specified point can't
     *         be computed.
     */
    public final Coordinate2D inverseProject(final Point2D.Double src, Coordinate2D dest) throws MapProjectionException {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        if ( dest == null ) {
            dest = new Coordinate2D();
        }
        dest.x = src.x;
        dest.y = src.y;
        doInverseProject( dest );
        if ( datum != null ) {
            datum.toWGS84( dest, getModel() );
        }
        if ( (dest.getY() < -Math.PI/2) || (dest.getY() > Math.PI/2) ||
                (dest.getX() < -Math.PI) || (dest.getX() > Math.PI) ) {
            throw new MapProjectionException(Resources.format("InverseProjectionError", dest));
        }
        return dest;
    }

    /**
     * A convenient method to projects more than one geographic coordinate points.
     *
     * @param src the geographic coordinates to transform.
     * @param dest the resulting viewer coordinates.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void project( final Coordinate2D[] src, int srcOffset, final Point2D.Double[] dest,
            int dstOffset, int numPts ) throws MapProjectionException {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        MapProjectionException firstException = null;

        while ( --numPts >= 0 ) {
            Coordinate2D coord = src[srcOffset++];

            if ( coord != null ) {
                try {
                    if ( (coord.getY() < -Math.PI/2) || (coord.getY() > Math.PI/2) ){
                        throwException(coord.getY(), true);
                    }

                    if ( (coord.getX() < -Math.PI) || (coord.getX() > Math.PI) ){
                        throwException(coord.getX(), false);
                    }

                    Point2D.Double toProject = dest[dstOffset];

                    if (toProject == null) {
                        toProject = dest[dstOffset] = new Point2D.Double();
                    }
                    toProject.x = coord.getX();
                    toProject.y = coord.getY();
                    if ( datum != null ) {
                        datum.fromWGS84( toProject, getModel() );
                    }
                    doProject(toProject);
                } catch ( MapProjectionException exception ) {
                    dest[dstOffset] = null;
                    if (firstException == null) {
                        firstException = exception;
                    }
                }
            } else {
                dest[dstOffset] = null;
            }
            dstOffset++;
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * A convenient method to projects more than one cartesian viewer points.
     *
     * @param src the viewer coordinates to transform.
     * @param dest the resulting geographic coordinates.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void inverseProject(final Point2D.Double[] src, int srcOffset, final Coordinate2D[] dest,
                                     int dstOffset, int numPts) throws MapProjectionException {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        MapProjectionException firstException = null;
        while ( --numPts >= 0 ) {
            Point2D.Double point = src[srcOffset++];
            if ( point != null ) {
                try {
                    Coordinate2D toProject = dest[dstOffset];
                    if (toProject == null) {
                        toProject = dest[dstOffset] = new Coordinate2D();
                    }
                    toProject.x = point.x;
                    toProject.y = point.y;
                    doInverseProject(toProject);
                    if ( datum != null ) {
                        datum.toWGS84( toProject, getModel() );
                    }
                    if ( (toProject.getY() < -Math.PI/2) || (toProject.getY() > Math.PI/2) ||
                            (toProject.getX() < -Math.PI) || (toProject.getX() > Math.PI) ) {
                        throw new MapProjectionException(Resources.format("InverseProjectionError", toProject));
                    }
                } catch ( MapProjectionException exception ) {
                    dest[dstOffset] = null;
                    if (firstException == null) {
                        firstException = exception;
                    }
                }
            } else {
                dest[dstOffset] = null;
            }
            dstOffset++;
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * A convenient method to projects more than one geographic coordinate points.
     *
     * @param src the geographic coordinates to transform, as (x,y) pairs.
     * @param dest the resulting viewer coordinates, as (x,y) pairs.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void project( final float[] src, int srcOffset, final float[] dest,
                               int dstOffset, int numPts ) throws MapProjectionException
    {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        Point2D.Double point=new Point2D.Double();
        MapProjectionException firstException = null;
        while ( --numPts >= 0 ) {
            point.x=src[srcOffset++];
            point.y=src[srcOffset++];

            try {
                if ( (point.y < -Math.PI/2) || (point.y > Math.PI/2) ) {
                    throwException(point.y, true);
                }

                if ( (point.x < -Math.PI) || (point.x > Math.PI) ) {
                    throwException(point.x, false);
                }

                if ( datum != null )
                    datum.fromWGS84( point, getModel() );
                doProject(point);

                dest[dstOffset++]=(float) point.x;
                dest[dstOffset++]=(float) point.y;
            } catch ( MapProjectionException exception ) {
                dest[dstOffset++] = Float.NaN;
                dest[dstOffset++] = Float.NaN;
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * A convenient method to projects more than one cartesian viewer points.
     *
     * @param src the viewer coordinates to transform, as (x,y) pairs.
     * @param dest the resulting geographic coordinates, as (x,y) pairs.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void inverseProject( final float[] src, int srcOffset, final float[] dest,
                                      int dstOffset, int numPts ) throws MapProjectionException
    {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        final Coordinate2D coord = new Coordinate2D();
        MapProjectionException firstException = null;

        while ( --numPts >= 0 ) {
            try {
                coord.x = src[srcOffset++];
                coord.y = src[srcOffset++];

                doInverseProject(coord);
                if ( datum != null )
                    datum.toWGS84( coord, getModel() );
                if ( (coord.getY() < -Math.PI/2) || (coord.getY() > Math.PI/2) ||
                     (coord.getX() < -Math.PI) || (coord.getX() > Math.PI) ) {
                    throw new MapProjectionException(Resources.format("InverseProjectionError", coord));
                }

                dest[dstOffset++]=(float) coord.x;
                dest[dstOffset++]=(float) coord.y;
            } catch ( MapProjectionException exception ) {
                dest[dstOffset++] = Float.NaN;
                dest[dstOffset++] = Float.NaN;
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * A convenient method to projects more than one geographic coordinate points.
     *
     * @param src the geographic coordinates to transform, as (x,y) pairs.
     * @param dest the resulting viewer coordinates, as (x,y) pairs.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void project( final double[] src, int srcOffset, final double[] dest,
                               int dstOffset, int numPts ) throws MapProjectionException
    {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        final Point2D.Double point=new Point2D.Double();
        MapProjectionException firstException = null;

        while ( --numPts >= 0 ) {
            try {
                point.x=src[srcOffset++];
                point.y=src[srcOffset++];

                if ( (point.y < -Math.PI/2) || (point.y > Math.PI/2) ){
                    throwException(point.y, true);
                }

                if ( (point.x < -Math.PI) || (point.x > Math.PI) ){
                    throwException(point.x, false);
                }

                if ( datum != null )
                    datum.fromWGS84( point, getModel() );
                doProject(point);

                dest[dstOffset++]=point.x;
                dest[dstOffset++]=point.y;
            } catch ( MapProjectionException exception ) {
                dest[dstOffset++] = Double.NaN;
                dest[dstOffset++] = Double.NaN;
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * A convenient method to projects more than one cartesian viewer points.
     *
     * @param src the viewer coordinates to transform, as (x,y) pairs.
     * @param dest the resulting geographic coordinates, as (x,y) pairs.
     * @param numPts the number of points to tranform.
     * @throws MapProjectionException if one projection can't be computed.
     *         <strong>Remaining destination points will be transformed even
     *         afer an exception has been throw.</strong>
     */
    public final void inverseProject( final double[] src, int srcOffset, final double[] dest,
                                      int dstOffset, int numPts ) throws MapProjectionException
    {
        // performs initialisation if necessary
        if ( !isInitialized ) {
            initialize();
        }

        final Coordinate2D coord = new Coordinate2D();
        MapProjectionException firstException = null;

        while ( --numPts >= 0 ) {
            try {
                coord.x = src[srcOffset++];
                coord.y = src[srcOffset++];

                doInverseProject(coord);
                if (datum != null)
                    datum.toWGS84( coord, getModel() );
                if ( (coord.getY() < -Math.PI/2) || (coord.getY() > Math.PI/2) ||
                     (coord.getX() < -Math.PI) || (coord.getX() > Math.PI) ) {
                    throw new MapProjectionException(Resources.format("InverseProjectionError", coord));
                }
                dest[dstOffset++]=coord.x;
                dest[dstOffset++]=coord.y;
            } catch ( MapProjectionException exception ) {
                dest[dstOffset++] = Double.NaN;
                dest[dstOffset++] = Double.NaN;
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        }
    }

    /**
     * Transforms geographic coordinates path into a viewer coordinate path.
     *
     * @param  src  The geographic coordinate path to transform.
     *         This path iterator will be iterated once and doesn't need
     *         to be reset before this method is invoked.
     * @return the resulting viewer coordinate path or
     *         <code>null</code> if <code>src</code> was <code>null</code>.
     * @throws MapProjectionException if one projection can't be computed.
     */
    private final PathIterator project( final PathIterator src ) throws MapProjectionException {
        if (src != null) {
            if (src instanceof ProjectedPathIterator) {
                return ((ProjectedPathIterator) src).getOriginal(true);
            }
            return new ProjectedPathIterator(src, false);
        }
        return null;
    }

    /**
     * Transforms viewer coordinate path into a geographic coordinate path.
     *
     * @param  src  The viewer coordinate path to transform.
     *         This path iterator will be iterated once and doesn't need
     *         to be reset before this method is invoked.
     * @return the resulting geographic coordinate path or
     *         <code>null</code> if <code>src</code> was <code>null</code>.
     * @throws MapProjectionException if one projection can't be computed.
     */
    private final PathIterator inverseProject( final PathIterator src ) throws MapProjectionException
    {
        if (src != null) {
            if (src instanceof ProjectedPathIterator) {
                return ((ProjectedPathIterator) src).getOriginal(false);
            }
            return new ProjectedPathIterator(src, true);
        }
        return null;
    }

    /**
     * Transforms geographic coordinates shape into a viewer coordinate shape.
     *
     * @param  src  The geographic coordinate shape to transform.
     * @return      The results of transforming <code>src</code>.
     * @throws MapProjectionException if one projection can't be computed.
     */
    public Shape project(final Shape src) throws MapProjectionException
    {
        if (src != null) {
            if (src instanceof ProjectedShape) {
                return ((ProjectedShape) src).getOriginal(true);
            }
            // The shape is bound to a copy of this projection.
            return ((MapProjection)clone()).new ProjectedShape(src, false);
        }
        return null;
    }

    /**
     * Transforms viewer coordinate shape into a geographic coordinate shape.
     *
     * @param  src  The viewer coordinate shape to transform.
     * @return      The results of transforming <code>src</code>.
     * @throws MapProjectionException if one projection can't be computed.
     */
    public Shape inverseProject(final Shape src) throws MapProjectionException
    {
        if (src != null) {
            if (src instanceof ProjectedShape) {
                return ((ProjectedShape) src).getOriginal(false);
            }
            // The shape is bound to a copy of this projection.
            return ((MapProjection)clone()).new ProjectedShape(src, true);
        }
        return null;
    }

    /**
     * Performs a projection of a geographic coordinate ( {@linkplain Latitude latitude},
     * {@linkplain Longitude longitude} ) to a cartesian coordinate ( <var>x</var>,<var>y</var>
     * ). Projection result are stored by modified the <code>coord</code> argument. This argument
     * should never be <code>null</code>. The <code>x</code> field is longitude and the
     * <code>y</code> field is latitude.
     *
     * @param  coord The coordinate point where to store geographic coordinate and resulting
     *         cartesian coordinate.
     * @throws MapProjectionException if the projection can't be computed.
     */
    protected abstract void doProject(Point2D.Double coord) throws MapProjectionException;

    /**
     * Performs an inverse projection of a cartesian coordinate ( <var>x</var>,<var>y</var> ) to a
     * geographic coordinate ( {@linkplain Latitude latitude}, {@linkplain Longitude longitude} ).
     * Inverse projection result are stored by modified the <code>coord</code> argument. This
     * argument should never be <code>null</code>, since a new instance of {@link Coordinate2D}
     * wouldn't be returned. {@link Coordinate2D#x} field is longitude and {@link Coordinate2D#y}
     * field is latitude.
     *
     * @param  coord The coordinate point where to store cartesian coordinate and resulting
     *         geographic coordinate.
     * @throws MapProjectionException if the projection can't be computed.
     */
    protected abstract void doInverseProject(Coordinate2D coord) throws MapProjectionException;

    /**
     * Initialise some transient fields. This method is invoked the first time a projection needs
     * to be performed or after {@link #reinitialize} some transient parameters.
     *
     * @throws MapProjectionException if some mandatory parameters
     *         are missing or out of range.
     */
    protected void initialize() throws MapProjectionException
    {
        isInitialized = true;
    }

    /**
     * Ask the projection to reinitialize it from non-transient fields. This method must be invoked
     * by subclasses when some parameters were changed. The transient fields will be initialized
     * in a future invocation of {@link #initialize}. Subclasses changing non-transient fields
     * should invoke this method.
     */
    protected void reinitialize() {
        isInitialized = false;
    }

    /**
     * Check if a geographic coordinate ( {@linkplain Latitude latitude},
     * {@linkplain Longitude longitude} ) is valid. If a coordinate if found invalid,
     * then this method throws an exception with an explicit message.
     *
     * @param  latitude The latitude,  in radians.
     * @param  longitude The longitude, in radians.
     * @param  inclusive <code>true</code> if the range limits themselves are accepted,
     *         <code>false</code> if they are rejected.
     * @throws IllegalArgumentException if at least one of the input parameters
     *         is out of range.
     */
    static final void ensureValidCoordinate( final double latitude, final double longitude,
                                             final boolean inclusive )
            throws IllegalArgumentException
    {
        if ( inclusive ) {
            if ( (latitude < -Math.PI/2) || (latitude > Math.PI/2) ) {
                throw new IllegalArgumentException(Resources.format("LatitudeOutOfRange", new Angle(latitude)));
            }
            if ( (longitude < -Math.PI) || (longitude > Math.PI) ) {
                throw new IllegalArgumentException(Resources.format("LongitudeOutOfRange", new Angle(longitude)));
            }
        } else {
            if ( (latitude <= -Math.PI/2) || (latitude >= Math.PI/2) ) {
                throw new IllegalArgumentException(Resources.format("LatitudeOutOfRange", new Angle(latitude)));
            }
            if ( (longitude <= -Math.PI) || (longitude >= Math.PI) ) {
                throw new IllegalArgumentException(Resources.format("LongitudeOutOfRange", new Angle(longitude)));
            }
        }
    }

    /**
     * Throw an exception with an explicit error message. Map projection often check a bounds range
     * and thrown an exception if a coordinate is out of range. For convenience, instead of
     * implementing a code like this one every where:
     *
     * <blockquote><pre>
     * if ( (x < minimum) || (x > maximum) ) {
     *     throw new MapProjectionException(Resources.format("LatitudeOutOfRange", new Latitude(x)));
     * }
     * </pre></blockquote>
     *
     * this method allows the following more compact code:
     *
     * <blockquote><pre>
     * if ( (x < minimum) || (x > maximum) ) {
     *     throwException(x, true);
     * }
     * </pre></blockquote>
     *
     * @param  value The value that is out of bounds.
     * @param  isLatitude <code>true</code> if that coordinate is
     *         a latitude, or <code>false</code> if it is a longitude.
     * @throws MapProjectionException Always thrown, with a message using the
     *         <code>"LatitudeOutOfRange"</code> or <code>"LongitudeOutOfRange"</code> key.
     */
    private static final void throwException(final double value, final boolean isLatitude)
            throws MapProjectionException
    {
        final String key   = isLatitude ? "LatitudeOutOfRange" : "LongitudeOutOfRange";
        final Angle  angle = isLatitude ? new Latitude(value)  : new Longitude(value);
        throw new MapProjectionException(Resources.format(key, angle));
    }
    
    /**
     * Returns a copy of this map projection.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch ( CloneNotSupportedException exception ) {
            // Should never happen, since we are cloneable
            throw new InternalError(exception.getMessage());
        }
    }

    /**
     * Class for projected shape. The general work is done by {@link ProjectedPathIterator}.
     */
    private final class ProjectedShape implements Shape {
        /** Shape to project. */
        private final Shape shape;

        /** If <code>true</code>, then we are doing inverse projection only. */
        private final boolean inverse;

        /** Construct a new projected shape. */
        ProjectedShape(final Shape shape, final boolean inverse) {
            this.shape = shape;
            this.inverse = inverse;
        }

        /** Get the original shape. */
        final Shape getOriginal(final boolean inverse) throws MapProjectionException {
            if (inverse == this.inverse) return shape;
            throw new MapProjectionException(Resources.format("ProjectionAlreadyDoneError"));
        }

        /** Returns an iterator along the shape boundary project. */
        public PathIterator getPathIterator(final AffineTransform at) {
            if (!inverse && shape instanceof ProjectableShape) {
                return ((ProjectableShape)shape).getPathIterator(MapProjection.this, at);
            }
            return new ProjectedPathIterator(shape.getPathIterator(at), inverse);
        }

        /** Returns an iterator along the shape boundary project. */
        public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
            if (!inverse && shape instanceof ProjectableShape) {
                return ((ProjectableShape)shape).getPathIterator(MapProjection.this, at, flatness);
            }
            return new ProjectedPathIterator(shape.getPathIterator(at, flatness), inverse);
        }

        /** Returns an integer bounds on the projected shape. */
        public Rectangle getBounds() {
            final Rectangle2D bounds = getBounds2D();
            return new Rectangle((int)bounds.getX(),     (int)bounds.getY(),
                                 (int)bounds.getWidth(), (int)bounds.getHeight());
        }

        /** Returns the bounds of the projected shape */
        public Rectangle2D getBounds2D() {
            final Rectangle2D bounds = shape.getBounds2D();
            final double[]    coords = new double[] {
                bounds.getMinX(), bounds.getMinY(),
                bounds.getMaxX(), bounds.getMaxY()
            };
            try {
                if (inverse) {
                    inverseProject(coords, 0, coords, 0, 2);
                } else {
                    project(coords, 0, coords, 0, 2);
                }
            } catch (MapProjectionException exception) {
                for (int i=0; i<coords.length; i++) {
                    coords[i] = Double.NaN;
                }
            }
            if (coords[0] > coords[2]) {
                final double t = coords[0];
                coords[0] = coords[2];
                coords[2] = t;
            }
            if (coords[1] > coords[3]) {
                final double t = coords[1];
                coords[1] = coords[3];
                coords[3] = t;
            }
            bounds.setRect(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1]);
            return bounds;
        }

        /**
         * Brings a point of this shape to the units of the wrapped shape: projects it if this
         * shape was inverse-projected, inverse-projects it otherwise.
         */
        private Point2D.Double toShape(final Coordinate2D src, final Point2D.Double dst) throws MapProjectionException {
            if (inverse) {
                return project(src, dst);
            }
            final Coordinate2D geo = inverseProject(new Point2D.Double(src.x, src.y), null);
            dst.setLocation(geo.x, geo.y);
            return dst;
        }

        /** Tests if an object is inside the shape. */
        public boolean contains(double x, double y) {
            try {
                return shape.contains(toShape(new Coordinate2D(x,y), new Point2D.Double()));
            } catch (MapProjectionException exception) {
                // Do not propagate. We are not allowed to do so.
                return false;
            }
        }

        /** Tests if an object is inside the shape. */
        public boolean contains(final Point2D p) {
            return contains(p.getX(), p.getY());
        }

        /** Tests if an object is inside the shape. */
        public boolean contains(double x, double y, double width, double height) {
            try {
                final Coordinate2D src = new Coordinate2D(x,y);
                final Point2D.Double dst = new Point2D.Double();
                toShape(src, dst);
                height += y;
                width  += x;
                x = dst.getX();
                y = dst.getY();
                src.setLocation(width, height);
                toShape(src, dst);
                width  = dst.getX();
                height = dst.getY();
                return shape.contains(x, y, width-x, height-y);
            } catch (MapProjectionException exception) {
                // Do not propagate. We are not allowed to do so.
                return false;
            }
        }

        /** Tests if an object is inside the shape. */
        public boolean contains(final Rectangle2D r) {
            return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }

        /** Tests if an object intersects the shape. */
        public boolean intersects(double x, double y, double width, double height) {
            try {
                final Coordinate2D src = new Coordinate2D(x,y);
                final Point2D.Double dst = new Point2D.Double();
                toShape(src, dst);
                height += y;
                width  += x;
                x = dst.getX();
                y = dst.getY();
                src.setLocation(width, height);
                toShape(src, dst);
                width  = dst.getX();
                height = dst.getY();
                return shape.intersects(x, y, width-x, height-y);
            } catch (MapProjectionException exception) {
                // Do not propagate. We are not allowed to do so.
                return false;
            }
        }

        /** Tests if an object intersects the shape. */
        public boolean intersects(final Rectangle2D r) {
            return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }
    }

    /**
     * Wrapper around {@link PathIterator} allowing project of current
     * segments. This class will project a <code>float</code> or <code>double</code>
     * array every times the {@link #currentSegment} methods is called.
     */
    private final class ProjectedPathIterator implements PathIterator {
        /** Path iterator to project. */
        private final PathIterator pit;

        /** If <code>true</code>, then we are doing inverse projection only. */
        private final boolean inverse;

        /** Construct a new iterator. */
        ProjectedPathIterator(final PathIterator p, final boolean inverse) {
            this.pit     = p;
            this.inverse = inverse;
        }

        /** Get the original path iterator. */
        public PathIterator getOriginal(final boolean inverse) throws MapProjectionException {
            if (inverse == this.inverse) return pit;
            throw new MapProjectionException(Resources.format("ProjectionAlreadyDoneError"));
        }

        /** Return the winding rule for determining the insideness of the path. */
        public final int getWindingRule() {
            return pit.getWindingRule();
        }

        /** Tests if the iteration is complete. */
        public final boolean isDone() {
            return pit.isDone();
        }

        /** Moves the iterator to the next segment of the path forwards along the primary
            direction of traversal as long as there are more points in that direction. */
        public final void next() {
            pit.next();
        }

        /** Returns the coordinates and type of the current path segment in
            the iteration. The return value is the path-segment type. */
        public int currentSegment(final float[] coords) {
            final int type = pit.currentSegment(coords);
            int n = numberOfPoints(type);
            try {
                if (inverse) {
                    inverseProject(coords, 0, coords, 0, n);
                } else {
                    project(coords, 0, coords, 0, n);
                }
            } catch (MapProjectionException exception) {
                for (n *= 2; --n>=0;) {
                    coords[n] = Float.NaN;
                }
            }
            return type;
        }

        /** Returns the coordinates and type of the current path segment in
            the iteration. The return value is the path-segment type. */
        public int currentSegment(final double[] coords) {
            final int type = pit.currentSegment(coords);
            int n = numberOfPoints(type);
            try {
                if (inverse) {
                    inverseProject(coords, 0, coords, 0, n);
                } else {
                    project(coords, 0, coords, 0, n);
                }
            } catch (MapProjectionException exception) {
                for (n *= 2; --n>=0;) {
                    coords[n] = Double.NaN;
                }
            }
            return type;
        }
    }

    /**
     * Returns the number of points for the return code given by
     * {@link PathIterator#currentSegment}.
     */
    private static int numberOfPoints(final int type) throws IllegalPathStateException {
        switch (type) {
            case PathIterator.SEG_MOVETO:  // fall through
            case PathIterator.SEG_LINETO:   return 1;
            case PathIterator.SEG_CUBICTO:  return 3;
            case PathIterator.SEG_QUADTO:   return 2;
            case PathIterator.SEG_CLOSE:    return 0;
            default: throw new IllegalPathStateException("Unrecognized return code");
        }
    }
}
