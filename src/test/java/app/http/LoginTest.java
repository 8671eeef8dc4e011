/*
 * Checks login, tokens and request routing on one shared TestServer built with "null", using the
 * administrator account admin with password secret. Each login replaces that account's token, so
 * every test logs in for itself instead of relying on a token from another test.
 */
package app.http;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoginTest {
    private static TestServer s;

    @BeforeAll
    static void start() throws Exception {
        s = new TestServer("null");
    }

    @AfterAll
    static void stop() throws Exception {
        s.close();
    }

    @Test
    void loginGivesATokenThatActsAsTheUser() throws Exception {
        final JsonObject session = s.json("GET", "login?id=admin&password=secret", null).getAsJsonObject();
        assertEquals("admin", session.get("name").getAsString());
        assertEquals("CAT", session.get("role").getAsString());
        final String token = session.get("token").getAsString();
        // A token is the user's id, a bar and digits, such as 1|123 for id 1; in the pattern, \\|
        // matches the bar literally.
        assertTrue(token.matches(session.get("id").getAsLong() + "\\|\\d+"), token);

        final JsonObject me = s.status(token).getAsJsonObject("loginInfo");
        assertEquals("admin", me.get("name").getAsString());
        assertEquals("CAT", me.get("role").getAsString());
    }

    @Test
    void wrongPasswordUnknownNameAndEmptyIdAnswer401() throws Exception {
        s.expect(401, "GET", "login?id=admin&password=wrong", null);
        s.expect(401, "GET", "login?id=nobody&password=secret", null);
        s.expect(401, "GET", "login?id=&password=secret", null);
        // A missing password answers 401 as well, like a wrong one.
        s.expect(401, "GET", "login?id=admin", null);
    }

    @Test
    void onlyTheLastTokenActsAndGuestsReachOnlyTheirPaths() throws Exception {
        final String first = s.login("admin", "secret");
        final String last = s.login("admin", "secret");
        s.json("GET", "admin/user", last);
        s.expect(401, "GET", "admin/user", first);
        // A token with a known id but a part after the bar that is not the stored one is refused.
        s.expect(401, "GET", "admin/user", "1|x");
        s.expect(401, "PUT", "visible?visible=false", null);
        assertEquals("NOBODY", s.status(null).getAsJsonObject("loginInfo").get("role").getAsString());
    }

    @Test
    void unknownPathsAnswer404AndUnservedMethods400() throws Exception {
        // Each login replaces the administrator's token of the one before.
        final String admin = s.login("admin", "secret");
        s.expect(404, "GET", "nothing", admin);
        final int port = s.server.getPort();
        // This raw client sends no token, and a path such as index.html answers 404 as well.
        assertEquals(404, java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://localhost:" + port + "/index.html")).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).statusCode());
        // A method the path does not serve and a trackId that is not a number both answer 400.
        s.expect(400, "DELETE", "settings", admin);
        s.expect(400, "GET", "status/suckMore?trackId=x", admin);
    }

    @Test
    void tokenAndFirstAdministratorOutliveARestart() throws Exception {
        final String token = s.login("admin", "secret");
        s.server.stop();
        s.props.setProperty("admin.password", "other");
        // The new server reads the same properties with a changed admin.password, yet the old
        // token still acts and the new password is refused, so the administrator stored first
        // keeps the first password.
        s.server = new JukeboxServer(s.props);
        assertEquals("admin", s.status(token).getAsJsonObject("loginInfo").get("name").getAsString());
        s.expect(401, "GET", "login?id=admin&password=other", null);
    }
}
