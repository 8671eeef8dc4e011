/*
 * Serves the stored system settings as JSON. GET sends them as they are. PUT parses the request
 * body into SystemSettings with Gson, stores it through the backend and sends back what was
 * stored.
 */
package app.http;

import galsavio.tamjb.Persistence.SystemSettings;

import com.google.gson.Gson;

import lombok.SneakyThrows;

/**
 * Administrator: the system settings, read or replaced as JSON.
 */
public class AdminSettingsRoute extends ApiRoute {
    public AdminSettingsRoute(String path) {
        super(path, false);
    }

    @Override
    public void get(RequestContext ctx) {
        ApiHandler.sendJson(ctx.response, ctx.backend.getSettings());
    }

    @Override
    @SneakyThrows
    public void put(RequestContext ctx) {
        final SystemSettings settings = new Gson().fromJson(ctx.request.getContent(), SystemSettings.class);
        // Gson returns null for an empty body. The IllegalArgumentException then becomes a 400 in
        // JukeboxServer.handle.
        if (settings == null) {
            throw new IllegalArgumentException("settings not found in the body");
        }
        ApiHandler.sendJson(ctx.response, ctx.backend.storeSettings(settings));
    }
}
