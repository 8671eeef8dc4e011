package galsavio.tamjb.Engine;

/**
 * The request itself is wrong, for example a method that a route does not serve.
 */
public class BadRequestException extends Exception {
    public BadRequestException(String message) {
        super(message);
    }
}
