package galsavio.tamjb.Interfaces;

/**
 * A thread that was asked to stop did not end.
 */
public class StuckThreadException extends Exception {
    public StuckThreadException(String message) {
        super(message);
    }
}
