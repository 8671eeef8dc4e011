package app.http;

import galsavio.tamjb.Engine.AccessDeniedException;
import galsavio.tamjb.Engine.BadRequestException;

/**
 * One API path and what each HTTP method does on it. A method that a route does not serve answers
 * BadRequestException.
 */
public abstract class ApiRoute {
    private final String path;
    private final boolean exact;

    /**
     * @param exact true to match the path alone, false to match it and any path below it
     */
    public ApiRoute(String path, boolean exact) {
        this.path = path;
        this.exact = exact;
    }

    public boolean matches(String path) {
        return path.equals(this.path) || (!exact && path.startsWith(this.path + "/"));
    }

    /**
     * What follows the route's path and its '/', or "" when nothing does.
     */
    public String remainder(String path) {
        return path.length() > this.path.length() ? path.substring(this.path.length() + 1) : "";
    }

    public void get(RequestContext ctx) throws AccessDeniedException, BadRequestException {
        throw new BadRequestException("GET not served on " + path);
    }

    public void put(RequestContext ctx) throws AccessDeniedException, BadRequestException {
        throw new BadRequestException("PUT not served on " + path);
    }

    public void delete(RequestContext ctx) throws AccessDeniedException, BadRequestException {
        throw new BadRequestException("DELETE not served on " + path);
    }

    public void post(RequestContext ctx) throws AccessDeniedException, BadRequestException {
        throw new BadRequestException("POST not served on " + path);
    }
}
