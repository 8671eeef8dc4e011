package app.http;

import galsavio.tamjb.Engine.Backend;

import org.simpleframework.http.Request;
import org.simpleframework.http.Response;

/**
 * Everything a route needs to serve one request.
 */
public final class RequestContext {
    /**
     * What follows the route's own path.
     */
    public final String path;
    public final Request request;
    public final Response response;
    public final Backend backend;
    public final UserSession session;

    public RequestContext(String path, Request request, Response response, Backend backend, UserSession session) {
        this.path = path;
        this.request = request;
        this.response = response;
        this.backend = backend;
        this.session = session;
    }
}
