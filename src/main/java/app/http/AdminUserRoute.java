package app.http;

import galsavio.tamjb.Persistence.UserInfo;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Administrator: list the users, or store one by name with its password and role.
 */
public class AdminUserRoute extends ApiRoute {
    public AdminUserRoute(String path) {
        super(path, false);
    }

    @Override
    public void get(RequestContext ctx) {
        // A null token is left out of the JSON, so each user shows as id, name and role.
        final List<UserSession> users = ctx.backend.getUsers().stream()
                .map(user -> new UserSession(user, null))
                .collect(Collectors.toList());
        ApiHandler.sendJson(ctx.response, users);
    }

    @Override
    public void put(RequestContext ctx) {
        final String name = ctx.request.getParameter("name");
        final String password = ctx.request.getParameter("password");
        final String role = ctx.request.getParameter("role");
        if (name == null || name.isEmpty() || password == null || role == null) {
            throw new IllegalArgumentException("name, password and role are needed");
        }
        final UserInfo user = ctx.backend.storeUser(name, password, UserInfo.Role.valueOf(role));
        ApiHandler.sendJson(ctx.response, new UserSession(user, null));
    }
}
