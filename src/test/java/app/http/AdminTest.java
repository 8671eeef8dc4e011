/*
 * Exercises the administrator's HTTP routes against one TestServer shared by every test in the
 * class, built from the single argument "null" and no music files, so the queue starts empty.
 * Tests act with the server's administrator token s.admin or with listener tokens from s.listener,
 * and check answers as JSON or by status code through s.expect.
 */
package app.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AdminTest {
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
    void aMoodAddedByPutIsListedAndCanBeSet() throws Exception {
        final JsonObject happy = s.json("PUT", "mood?name=happy", s.admin).getAsJsonObject();
        assertEquals("happy", happy.get("name").getAsString());
        // The new mood must appear in the full list, with and without a trailing slash, and also
        // under its own id, which happy.get("id") writes as the bare number.
        for (String path : new String[] {"mood", "mood/", "mood/" + happy.get("id")}) {
            assertTrue(s.json("GET", path, s.admin).getAsJsonArray().contains(happy), path);
        }
        // Listeners and guests read the moods too, but only the administrator adds one.
        final String listener = s.listener("mia");
        assertTrue(s.json("GET", "mood", listener).getAsJsonArray().contains(happy));
        assertTrue(s.json("GET", "mood/", null).getAsJsonArray().contains(happy));
        // A listener's PUT answers 401, while setMood by the administrator answers 204 with no
        // body and then shows in status as moodName.
        s.expect(401, "PUT", "mood?name=sad", listener);
        s.expect(204, "GET", "status/setMood?moodId=" + happy.get("id"), s.admin);
        assertEquals("happy", s.status(s.admin).get("moodName").getAsString());
    }

    @Test
    void compressionAnswersTheSettingsCompression() throws Exception {
        final JsonObject compression = s.json("GET", "compression", s.admin).getAsJsonObject();
        assertEquals(s.json("GET", "admin/settings", s.admin).getAsJsonObject().get("compression"), compression);
        // Keys come from a sequence that starts at 1, so a stored row has an id above zero.
        assertTrue(compression.get("id").getAsLong() > 0);
    }

    @Test
    void aUserAddedByPutCanLogInAndIsListed() throws Exception {
        s.json("PUT", "admin/user?name=carl&password=pw&role=USER", s.admin);
        assertEquals("USER", s.status(s.login("carl", "pw")).getAsJsonObject("loginInfo").get("role").getAsString());
        JsonObject listed = null;
        for (JsonElement e : s.json("GET", "admin/user", s.admin).getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals("carl")) {
                listed = e.getAsJsonObject();
            }
        }
        assertEquals("USER", listed.get("role").getAsString());
        // The listing leaves out password and token, so neither key is present in the JSON.
        assertNull(listed.get("password"));
        assertNull(listed.get("token"));

        // A second PUT with the same name changes the stored user: the old password stops working
        // and the new role CAT shows at login.
        s.json("PUT", "admin/user?name=carl&password=new&role=CAT", s.admin);
        s.expect(401, "GET", "login?id=carl&password=pw", null);
        assertEquals("CAT", s.status(s.login("carl", "new")).getAsJsonObject("loginInfo").get("role").getAsString());
        // A role name that is not in UserInfo.Role answers 400.
        s.expect(400, "PUT", "admin/user?name=dora&password=pw&role=KING", s.admin);
    }

    @Test
    void settingsChangedByPutAreAnsweredAndANewRootIsStored() throws Exception {
        s.setSetting("contributorTimeout", 1234);
        assertEquals(1234, s.json("GET", "settings", null).getAsJsonObject().get("contributorTimeout").getAsInt());
        assertEquals(1234, s.json("GET", "admin/settings", s.admin).getAsJsonObject().get("contributorTimeout").getAsInt());

        // With no music files the queue is empty, so status has no nowPlaying key until a root
        // with a track is stored.
        assertFalse(s.status(s.admin).has("nowPlaying"));
        final Path root = Files.createDirectory(s.dir.resolve("other"));
        try (InputStream in = AdminTest.class.getResourceAsStream("/tone2.mp3")) {
            Files.copy(in, root.resolve("tone2.mp3"));
        }
        s.setSetting("mp3Root", root.toString());
        // History is read right after setSetting with no wait, so by then the new root has been
        // read and its one track queued.
        final JsonArray history = s.json("GET", "history", s.admin).getAsJsonArray();
        assertEquals("Tone 2", history.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    void aListenerGets401OnEachAdminPath() throws Exception {
        final String token = s.listener("lena");
        for (String path : new String[] {"compression", "admin/user", "admin/settings"}) {
            s.expect(401, "GET", path, token);
            s.expect(401, "PUT", path, token);
        }
    }
}
