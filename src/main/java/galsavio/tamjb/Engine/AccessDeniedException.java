package galsavio.tamjb.Engine;

/**
 * The user may not do what was asked: not logged in, wrong password, or the wrong role.
 */
public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
