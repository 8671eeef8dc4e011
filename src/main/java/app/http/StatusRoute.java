package app.http;

import galsavio.tamjb.Persistence.UserInfo;

/**
 * The player's status. With a parameter "version" the answer waits, off the request thread, until
 * the status differs from that version or the wait times out.
 */
public class StatusRoute extends ApiRoute {
    public StatusRoute(String path) {
        super(path, false);
    }

    @Override
    public void get(RequestContext ctx) {
        if (ctx.request.getParameter("version") != null) {
            final int version = (int) ApiHandler.getLongParameter(ctx.request, "version");
            final Thread waiter = new Thread(new ConditionalGet(ctx, version), "status-wait");
            waiter.setDaemon(true);
            waiter.start();
            return;
        }
        if (ctx.session.role == UserInfo.Role.NOBODY) {
            ApiHandler.sendJson(ctx.response, PlayerStatus.makeAnonStatus(ctx.backend));
        } else {
            ApiHandler.sendJson(ctx.response, PlayerStatus.makeStatus(ctx.backend, ctx.session));
        }
    }
}
