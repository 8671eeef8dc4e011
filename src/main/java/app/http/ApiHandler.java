/*
 * Registers the API routes once in the constructor and dispatches each request path through
 * handle. The login path is served first and returns a token-bearing session. Any other request is
 * authenticated from its Bearer header, and an unauthenticated GET to a few listed paths runs as a
 * guest. The path is then offered to the user routes and, only for CAT-role sessions, to the admin
 * routes; the first route whose matches() accepts the path serves it. Static helpers send 204,
 * JSON or plain-text error replies and parse numeric parameters.
 */
package app.http;

import galsavio.tamjb.Engine.AccessDeniedException;
import galsavio.tamjb.Engine.Backend;
import galsavio.tamjb.Engine.BadRequestException;
import galsavio.tamjb.Persistence.UserInfo;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import lombok.SneakyThrows;

import org.simpleframework.http.Request;
import org.simpleframework.http.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Do-everything handler class for APIs
 */
public class ApiHandler {
    private final static Logger log = LoggerFactory.getLogger(ApiHandler.class);
    private final Backend backend;
    /**
     * Supplies the random half of each login token from SecureRandom rather than a plain Random
     * sequence.
     */
    private final Random random = new SecureRandom();

    /**
     * Searched first, in insertion order, for every session, including the guest session made for
     * unauthenticated GETs.
     */
    private final ArrayList<ApiRoute> userRoutes = new ArrayList<>();
    /**
     * Searched only when no user route matched and the session role is CAT.
     */
    private final ArrayList<ApiRoute> adminRoutes = new ArrayList<>();

    public ApiHandler(Backend backend) {
        this.backend = backend;

        // Each status route reads the track, and the mood where needed, from query parameters and
        // replies 204 with no body; a missing or non-numeric parameter raises
        // IllegalArgumentException from getLongParameter.
        userRoutes.add(new ApiRoute("status/megaSuck", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                ctx.backend.megaSuck(ctx.session.id, fileKey, true);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("status/moodNo", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                final long moodId = getLongParameter(ctx.request, "moodId");
                ctx.backend.moodNo(ctx.session.id, moodId, fileKey, true);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("status/moodYes", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                final long moodId = getLongParameter(ctx.request, "moodId");
                ctx.backend.moodYes(ctx.session.id, moodId, fileKey, true);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("status/suckLess", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                ctx.backend.suckLess(ctx.session.id, fileKey);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("status/suckMore", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                ctx.backend.suckMore(ctx.session.id, fileKey, true);
                sendNoContent(ctx.response);
            }
        });

        // setMood may throw AccessDeniedException, which propagates out of the route to handle's
        // caller.
        userRoutes.add(new ApiRoute("status/setMood", true) {
            @Override
            public final void get(RequestContext ctx) throws AccessDeniedException {
                final long moodId = getLongParameter(ctx.request, "moodId");
                ctx.backend.setMood(ctx.session.id, moodId);
                sendNoContent(ctx.response);
            }
        });

        // Added after the longer status/... routes; since handle takes the first route that
        // matches, insertion order decides which route serves a path.
        userRoutes.add(new StatusRoute("status"));

        userRoutes.add(new ApiRoute("history/moodNo", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                // Unlike status/moodNo, the mood here is the currently playing mood, not a moodId
                // parameter.
                final long moodId = ctx.backend.getPlaybackEngine().getMood().getId();
                ctx.backend.moodNo(ctx.session.id, moodId, fileKey, false);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("history/moodYes", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                final long moodId = ctx.backend.getPlaybackEngine().getMood().getId();
                ctx.backend.moodYes(ctx.session.id, moodId, fileKey, false);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("history/suckLess", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                ctx.backend.suckLess(ctx.session.id, fileKey);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("history/suckMore", true) {
            @Override
            public final void get(RequestContext ctx) {
                final long fileKey = getLongParameter(ctx.request, "trackId");
                ctx.backend.suckMore(ctx.session.id, fileKey, false);
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("history", true) {
            @Override
            public final void get(RequestContext ctx) {
                String when = ctx.request.getParameter("when");
                // A missing when defaults to "all"; any value other than past, future or all makes
                // getHistory throw IllegalArgumentException.
                if (when == null) when = "all";
                sendJson(ctx.response, TrackHistoryEntry.getHistory(ctx.backend, ctx.session.id, when));
            }
        });

        userRoutes.add(new ApiRoute("visible", true) {
            @Override
            public final void put(RequestContext ctx) {
                // Only the exact string "true" unhides the user; every other value hides them.
                final String isVisible = ctx.request.getParameter("visible");
                if (isVisible.equals("true")) {
                    ctx.backend.unhideUser(ctx.session.id);
                } else {
                    ctx.backend.hideUser(ctx.session.id);
                }
                sendNoContent(ctx.response);
            }
        });

        userRoutes.add(new ApiRoute("settings", true) {
            @Override
            public final void get(RequestContext ctx) {
                sendJson(ctx.response, ctx.backend.getSettings());
            }
        });


        userRoutes.add(new MoodRoute("mood"));
        // Admin routes are reachable only after the CAT role check in handle.
        adminRoutes.add(new CompressionRoute("compression"));
        adminRoutes.add(new AdminUserRoute("admin/user"));
        adminRoutes.add(new AdminSettingsRoute("admin/settings"));
    }

    /**
     * All API requests are processed here.
     *
     * @throws BadRequestException An illegal method was received
     * @throws NoHandlerException
     */
    @SneakyThrows
    public final void handle(String path, Request req, Response resp) {
        log.debug("serve: {}", path);

        // Check for special APIs that manage login
        if (path.equals("login")) {
            // Login needs no Authorization header; it trades an id and password for a token
            // returned inside the UserSession JSON.
            final String id = req.getParameter("id");
            final String pw = req.getParameter("password");
            if (id == null || pw == null || id.isEmpty()) {
                throw new AccessDeniedException("id or password not supplied");
            }

            // First look up the ID to create the token
            final UserInfo user = backend.findUser(id);
            if (user == null) {
                throw new AccessDeniedException("id/password fail");
            }
            final long uid = user.getId();
            // The token is the user id, a bar and a random number from 0 to 1,999,999,999, for
            // example "42|123456789"; authenticate later splits it at the bar to recover the id.
            final String token = String.format("%d|%d", uid, random.nextInt(2000000000));

            // second looks up the password to record the token
            final UserInfo realuser = backend.login(id, pw, token);
            if (realuser == null) {
                throw new AccessDeniedException("id/password fail");
            }

            // The client sends this token back as "Bearer <token>" on later requests.
            final UserSession session = new UserSession(realuser.getId(), realuser.getName(), realuser.getRole(), token);
            sendJson(resp, session);
            return;
        } // else fall through

        // Deny access if user is not logged in
        // except for certain URLs which are allowed.
        UserSession session = authenticate(req);
        if (session == null) {
            // Without a valid token, only GET on the listed paths proceeds, as a guest; any other
            // path or method raises AccessDeniedException.
            if (req.getMethod().equals("GET")) {
                // Check for allowed URLs
                switch (path) {
                    case "history", "mood", "mood/", "status", "settings" ->
                            session = new UserSession(UserInfo.Guest, "");
                    default -> throw new AccessDeniedException("not logged in");
                }
            } else {
                throw new AccessDeniedException("not logged in");
            }
        }

        // Look for regular routes
        for (ApiRoute route : userRoutes) {
            if (route.matches(path)) {
                // The part of the path after the route's own prefix is passed to the route through
                // RequestContext.
                String myPath = route.remainder(path);
                RequestContext ctx = new RequestContext(myPath, req, resp, backend, session);
                // The HTTP method picks which route handler runs; a method other than GET, PUT,
                // DELETE or POST raises BadRequestException.
                switch (req.getMethod()) {
                    case "GET" -> route.get(ctx);
                    case "PUT" -> route.put(ctx);
                    case "DELETE" -> route.delete(ctx);
                    case "POST" -> route.post(ctx);
                    default -> throw new BadRequestException("Illegal method: " + req.getMethod());
                }

                return; // done
            }
        } // all regular routes

        // Admin routes
        if (session.role != UserInfo.Role.CAT) {
            // A non-CAT session, guests included, that matched no user route gets a 401 reply
            // rather than an exception.
            sendError(resp, 401, "Access denied", null);
            return;
        }

        for (ApiRoute route : adminRoutes) {
            if (route.matches(path)) {
                String myPath = route.remainder(path);
                RequestContext ctx = new RequestContext(myPath, req, resp, backend, session);
                switch (req.getMethod()) {
                    case "GET" -> route.get(ctx);
                    case "PUT" -> route.put(ctx);
                    case "DELETE" -> route.delete(ctx);
                    case "POST" -> route.post(ctx);
                    default -> throw new BadRequestException("Illegal method: " + req.getMethod());
                }

                return; // done
            }
        }

        // got nowhere
        throw new NoHandlerException("No handler found: " + path);
    }

    /**
     * Extract the user information, if logged-in, from a request.
     *
     * @return user id and token or null if user not logged in.
     */
    private UserSession authenticate(Request req) {
        // Expects "Bearer <uid>|<random>"; substring(7) removes the seven-character "Bearer "
        // prefix.
        final String head = req.getValue("Authorization");
        if (head != null && head.startsWith("Bearer ")) {
            final String full = head.substring(7);
            final int ibar = full.indexOf('|');
            if (ibar < 0) {
                // not even remotely valid
                return null;
            }
            String uid = full.substring(0, ibar);
            // The whole string, uid prefix included, is the token checked by findUserByToken,
            // matching the format login records.
            String token = full;
            int id;
            try {
                // For "42|123456789" the uid is "42" and id is 42; non-numeric text or a value
                // beyond int range logs a warning and returns null.
                id = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                log.warn("User id from user token is not a valid number: {}", uid);
                return null;
            }

            final UserInfo user = backend.findUserByToken(id, token);
            if (user != null) {
                // A session rebuilt from a bearer token has an empty token field; only the login
                // reply carries the token.
                return new UserSession(user, "");
            }
        }

        return null;
    }

    public static long getLongParameter(Request req, String name) {
        return parseLongParam(req.getParameter(name), name);
    }

    /**
     * Send a reply with no content.
     */
    @SneakyThrows
    public static void sendNoContent(Response resp) {
        // Closing the print stream commits the 204 reply with an empty body.
        resp.setCode(204);
        resp.getPrintStream().close();
    }

    /**
     * Convert and send a response in JSON.
     */
    @SneakyThrows
    public static void sendJson(Response resp, Object obj) {
        // The content type is set before the stream is taken; try-with-resources closes the stream
        // and so ends the reply.
        resp.setContentType("application/json");
        final Gson gson = new Gson();
        try (PrintStream out = resp.getPrintStream()) {
            gson.toJson(obj, out);
        }
    }

    /**
     * Send an error response back to browser.
     * @param problem A HTTP <body> will be sent for this
     */
    public static void sendError(Response response, int statusCode, String statusText, Exception problem) {
        try {
            // reset discards headers and content set so far, so an error can replace a partly
            // built reply.
            response.reset();
        } catch (IOException ioe) {
            log.error("Could not reset HTTP response. AUGH.", ioe);
        }
        response.setCode(statusCode);
        response.setDescription(statusText);
        response.setContentType("text/plain; charset=UTF-8");
        try (PrintStream out = response.getPrintStream()) {
            out.print("That didn't work: ");
            // With no exception the body repeats statusText; otherwise it holds the exception's
            // stack trace.
            if (problem == null) {
                out.print(statusText);
            } else {
                problem.printStackTrace(out);
            }
        } catch (IOException body) {
            log.error("Error while trying to send error response body.", body);
        }
    }

    /**
     * Convert string parameter to long.
     *
     * @throws IllegalArgumentException
     */
    public static long parseLongParam(final String param, final String name) throws IllegalArgumentException {
        // An absent parameter and a non-numeric one both become IllegalArgumentException naming
        // the parameter.
        if (param == null) {
            throw new IllegalArgumentException(String.format("%1s not found", name));
        }

        try {
            return Long.parseLong(param);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(String.format("%1s is not a number", name));
        }
    }
}
