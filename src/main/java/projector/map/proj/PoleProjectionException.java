/*
 * Signals that a point lies on a pole that the projection sends to infinity. Because it extends
 * InfinityProjectionException, callers can catch it wherever other infinite results are handled.
 */
package projector.map.proj;

import projector.map.Latitude;
import projector.map.resources.Resources;

/**
 * Thrown by projection methods when a point projects onto a pole, which
 * lies at infinity for the projection.
 */
public class PoleProjectionException extends InfinityProjectionException
{

	/**
	 * Creates an exception with no detail message.
	 */
	public PoleProjectionException()
	{}
	
	/**
	 * Creates an exception with the specified detail message.
	 */
	public PoleProjectionException(String message)
	{
		super(message);
	}
	
	/**
	 * Creates an exception with a message built from the specified latitude.
	 *
	 * @param latitude The latitude of the point that could not be projected.
	 */
	public PoleProjectionException(double latitude)
	{
		// The raw value is wrapped in a Latitude and then formatted into the message stored under
		// the PoleProjectionError resource key.
		super(Resources.format("PoleProjectionError", new Latitude(latitude)));
	}

};
