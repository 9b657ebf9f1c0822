package projector.map.proj;

/**
 * Thrown when a map projection can't be performed.
 *
 */
public class MapProjectionException extends Exception {

    /**
     * Constructor with no detail message.
     */
    public MapProjectionException() {
        super();
    }
    
    /**
     * Constructor with detail message.
     */
    public MapProjectionException(String message) {
        super(message);
    }
}
