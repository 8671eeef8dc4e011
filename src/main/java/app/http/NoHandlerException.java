package app.http;

/**
 * No route serves the requested path.
 */
public class NoHandlerException extends Exception {
    public NoHandlerException(String message) {
        super(message);
    }
}
