package app.http;

/**
 * Administrator: the compression settings of the stored settings.
 */
public class CompressionRoute extends ApiRoute {
    public CompressionRoute(String path) {
        super(path, false);
    }

    @Override
    public void get(RequestContext ctx) {
        ApiHandler.sendJson(ctx.response, ctx.backend.getSettings().getCompressionSettings());
    }
}
