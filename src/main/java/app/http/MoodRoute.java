package app.http;

/**
 * Administrator: list the moods, or add one by name.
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
    public void put(RequestContext ctx) {
        final String name = ctx.request.getParameter("name");
        if (name == null) {
            throw new IllegalArgumentException("name not found");
        }
        ApiHandler.sendJson(ctx.response, ctx.backend.addMood(name));
    }
}
