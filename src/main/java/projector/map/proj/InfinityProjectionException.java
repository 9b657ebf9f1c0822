package projector.map.proj;

/**
 * Thrown when a point projects to infinity.
 *
 */
public class InfinityProjectionException extends MapProjectionException {

    /**
     * Constructor with no detail message.
     */
    public InfinityProjectionException() {
        super();
    }

    /**
     * Constructor with detail message.
     */
    public InfinityProjectionException(String message) {
        super(message);
    }
}
