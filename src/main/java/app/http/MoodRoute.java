/*
 * Serves the moods. GET sends every stored mood as JSON to any session, guests included. PUT
 * stores a new mood by name for the CAT role only and sends it back.
 */
package app.http;

import galsavio.tamjb.Engine.AccessDeniedException;
import galsavio.tamjb.Persistence.UserInfo;

/**
 * Anyone, guests included, lists the moods; the administrator adds one by name.
 */
public class MoodRoute extends ApiRoute {
    public MoodRoute(String path) {
        super(path, false);
    }

    @Override
    public void get(RequestContext ctx) {
        ApiHandler.sendJson(ctx.response, ctx.backend.getMoods());
    }

    @Override
    public void put(RequestContext ctx) throws AccessDeniedException {
        // Other roles get 401 through JukeboxServer.handle, and a missing name gives 400.
        if (ctx.session.role != UserInfo.Role.CAT) {
            throw new AccessDeniedException("only the administrator adds a mood");
        }
        final String name = ctx.request.getParameter("name");
        if (name == null) {
            throw new IllegalArgumentException("name not found");
        }
        ApiHandler.sendJson(ctx.response, ctx.backend.addMood(name));
    }
}
