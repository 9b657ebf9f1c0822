package projector.map.proj;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A shape whose outline can be iterated through a map projection.
 */
public interface ProjectableShape extends Shape
{

	/**
	 * Returns an iterator that accesses the coordinates points of
	 * this shape, subject to the specified projection and affine transform.
	 * Each point is projected with the specified projection and the result
	 * is passed through the specified affine transform.
	 *
	 * <p>A line segment in this shape is considered to be a straight line in
	 * the source coordinate system.
	 *
	 * @param projection the {@linkplain MapProjection projection} to
	 *        apply to the source coordinate points before applying
	 *        the specified affine transform.
	 * @param at the affine transform applied to the projected coordinates.
	 */
	public PathIterator getPathIterator(MapProjection projection, AffineTransform at);
	
	/**
	 * Returns an iterator that accesses the coordinates points of
	 * this shape, subject to the specified projection and affine transform.
	 * Each point is projected with the specified projection and the result
	 * is passed through the specified affine transform.
	 *
	 * <p>Line segments between two points in this shape are linearly interpolated in
	 * the source coordinate system. The <code>flatness</code> specifies the length of the
	 * chord used to approximate the curve segment between two source points.
	 * Smaller <code>flatness</code> make the curve appears more "smooth" in
	 * the projected shape.
	 *
	 * @param projection the {@linkplain MapProjection projection} to
	 *        apply to the source coordinate points before applying
	 *        the specified affine transform.
	 * @param at the affine transform applied to the projected coordinates.
	 * @param flatness the maximum length of the flat segments used to
	 *        approximate curve segments in the source coordinate system.
	 */
	public PathIterator getPathIterator(MapProjection projection, AffineTransform at, double flatness);

};
