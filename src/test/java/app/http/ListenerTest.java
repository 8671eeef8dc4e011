/*
 * Checks what listeners and guests see and change through the status, history, visible, settings
 * and mood routes, on one shared TestServer built with "fifo" and the single file tone1.mp3. The
 * key of the track now playing is read once before the tests and used in every rating request.
 * Each test makes a listener under its own name, because ratings are kept per user and a new user
 * starts from the defaults.
 */
package app.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Playback holds still on its one track, so the queue changes only as the tests make it.
 */
class ListenerTest {
    private static TestServer s;
    /**
     * Every queue entry is the one file, so this key still names the track now playing after
     * megaSuck moves the queue on.
     */
    private static long track;

    @BeforeAll
    static void start() throws Exception {
        s = new TestServer("fifo", "tone1.mp3");
        track = s.status(s.admin).getAsJsonObject("nowPlaying").get("key").getAsLong();
    }

    @AfterAll
    static void stop() throws Exception {
        s.close();
    }

    /**
     * The suck rating of the track now playing for the user of token, as a percent taken from
     * status.
     */
    private static int suck(String token) throws Exception {
        return s.status(token).get("suckPercent").getAsInt();
    }

    private static int mood(String token) throws Exception {
        return s.status(token).get("moodPercent").getAsInt();
    }

    private static JsonArray history(String when, String token) throws Exception {
        return s.json("GET", "history?when=" + when, token).getAsJsonArray();
    }

    /**
     * The first entry of the whole history; with a one-file library every entry is that same
     * track.
     */
    private static JsonObject historyEntry(String token) throws Exception {
        return history("all", token).get(0).getAsJsonObject();
    }

    @Test
    void statusForGuestAndListener() throws Exception {
        final JsonObject guest = s.status(null);
        assertEquals("NOBODY", guest.getAsJsonObject("loginInfo").get("role").getAsString());
        assertEquals("Tone 1", guest.getAsJsonObject("nowPlaying").get("title").getAsString());
        // A guest has no ratings of their own, so status shows suck 0 and mood 100.
        assertEquals(0, guest.get("suckPercent").getAsInt());
        assertEquals(100, guest.get("moodPercent").getAsInt());

        final JsonObject listener = s.status(s.listener("stan"));
        assertEquals("stan", listener.getAsJsonObject("loginInfo").get("name").getAsString());
        assertEquals(track, listener.getAsJsonObject("nowPlaying").get("key").getAsLong());
        // The defaults: SongSuck.DefaultSuckValue and SongMood.DefaultMoodValue, in percent.
        assertEquals(33, listener.get("suckPercent").getAsInt());
        assertEquals(85, listener.get("moodPercent").getAsInt());
        // Guest and listener see the same current mood id.
        assertEquals(s.status(null).get("moodId"), listener.get("moodId"));
    }

    @Test
    void statusWaitAnswers304WhenNothingChanges() throws Exception {
        final int version = s.status(s.admin).get("changeCount").getAsInt();
        final long start = System.currentTimeMillis();
        // When nothing changes, the request waits on the change count and answers 304 only after
        // more than 25 seconds, which this test measures.
        s.expect(304, "GET", "status?version=" + version, s.admin);
        assertTrue(System.currentTimeMillis() - start > 25000);
    }

    @Test
    void statusWaitAnswersAtOnceAfterARatingOfTheTrackNowPlaying() throws Exception {
        final String token = s.listener("walt");
        final int version = s.status(token).get("changeCount").getAsInt();
        // getLater sends the waiting request without blocking; half a second later it must still
        // be open.
        final CompletableFuture<HttpResponse<String>> waiting = s.getLater("status?version=" + version, token);
        Thread.sleep(500);
        assertFalse(waiting.isDone());
        // Other requests are served meanwhile.
        s.expect(204, "GET", "status/suckMore?trackId=" + track, token);
        final HttpResponse<String> resp = waiting.get(5, TimeUnit.SECONDS);
        assertEquals(200, resp.statusCode());
        final JsonObject status = com.google.gson.JsonParser.parseString(resp.body()).getAsJsonObject();
        // Rating the track now playing raises the change count, which wakes the waiting request
        // with a full 200 status already showing suck at 66.
        assertTrue(status.get("changeCount").getAsInt() > version);
        assertEquals(66, status.get("suckPercent").getAsInt());
    }

    @Test
    void statusRatingsChangeWhatStatusShows() throws Exception {
        final String token = s.listener("sue");
        final long moodId = s.status(token).get("moodId").getAsLong();
        s.expect(204, "GET", "status/suckMore?trackId=" + track, token);
        // Each rating moves the value halfway toward its bound: suckMore takes suck from 33 to 66,
        // and suckLess takes it back to 33.
        assertEquals(66, suck(token));
        s.expect(204, "GET", "status/suckLess?trackId=" + track, token);
        assertEquals(33, suck(token));
        s.expect(204, "GET", "status/moodYes?trackId=" + track + "&moodId=" + moodId, token);
        // moodYes takes mood from 85 halfway toward 100, giving 92, and moodNo halves 92 to 46.
        assertEquals(92, mood(token));
        s.expect(204, "GET", "status/moodNo?trackId=" + track + "&moodId=" + moodId, token);
        assertEquals(46, mood(token));
        // Ratings are each user's own.
        assertEquals(33, suck(s.listener("other")));
    }

    @Test
    void historyRatingsChangeWhatHistoryShows() throws Exception {
        final String token = s.listener("hank");
        s.expect(204, "GET", "history/suckMore?trackId=" + track, token);
        // The history routes take no moodId, yet step the ratings as the status routes do, and the
        // history entry shows the same numbers.
        assertEquals(66, historyEntry(token).get("suck").getAsInt());
        s.expect(204, "GET", "history/suckLess?trackId=" + track, token);
        assertEquals(33, historyEntry(token).get("suck").getAsInt());
        s.expect(204, "GET", "history/moodYes?trackId=" + track, token);
        assertEquals(92, historyEntry(token).get("mood").getAsInt());
        s.expect(204, "GET", "history/moodNo?trackId=" + track, token);
        assertEquals(46, historyEntry(token).get("mood").getAsInt());
    }

    @Test
    void ratingsStepHalfwayAndStayWithinTheirBounds() throws Exception {
        final String token = s.listener("bea");
        final long moodId = s.status(token).get("moodId").getAsLong();
        s.expect(204, "GET", "status/suckLess?trackId=" + track, token);
        // From the default 33, one suckLess halves it to 16; fifteen more reach the lower bound 0
        // and stay there.
        assertEquals(16, suck(token));
        for (int i = 0; i < 15; i++) {
            s.expect(204, "GET", "status/suckLess?trackId=" + track, token);
        }
        assertEquals(0, suck(token));
        for (int i = 0; i < 15; i++) {
            s.expect(204, "GET", "status/moodYes?trackId=" + track + "&moodId=" + moodId, token);
        }
        // Fifteen moodYes steps from the default 85 reach the upper bound 100.
        assertEquals(100, mood(token));
        s.expect(204, "GET", "status/suckMore?trackId=" + track, token);
        // From 0, suckMore goes halfway to 100, giving 50.
        assertEquals(50, suck(token));
    }

    @Test
    void megaSuckLeavesTheTrackNowPlaying() throws Exception {
        final String token = s.listener("meg");
        final int before = history("past", token).size();
        // megaSuck sets suck to 100 at once and moves playback off the track, so the past history
        // gains exactly one entry, the track just left.
        s.expect(204, "GET", "status/megaSuck?trackId=" + track, token);
        assertEquals(100, suck(token));
        final JsonArray past = history("past", token);
        assertEquals(before + 1, past.size());
        final JsonObject left = past.get(past.size() - 1).getAsJsonObject();
        assertEquals(100, left.get("suck").getAsInt());
        // The track was left, not played to its end.
        assertEquals(0, left.get("playCount").getAsInt());
    }

    @Test
    void historyGivesThePastTheFutureOrBoth() throws Exception {
        final String token = s.listener("gus");
        final JsonArray all = history("all", token);
        int now = 0;
        for (JsonElement e : all) {
            now += e.getAsJsonObject().get("when").getAsString().equals("now") ? 1 : 0;
        }
        // Exactly one entry in the whole history is marked now.
        assertEquals(1, now);
        for (JsonElement e : history("past", token)) {
            assertEquals("past", e.getAsJsonObject().get("when").getAsString());
        }
        final JsonArray future = history("future", token);
        // The future holds 40 entries, the stored desiredQueueSize: PlaybackEngine.update tops up
        // that many after the current entry with random picks from the one-file library, each
        // marked ALL_GOOD.
        assertEquals(40, future.size());
        for (JsonElement e : future) {
            assertEquals("future", e.getAsJsonObject().get("when").getAsString());
            assertEquals("ALL_GOOD", e.getAsJsonObject().get("status").getAsString());
        }
        // History without when gives as many entries as when=all, and an unknown when answers 400.
        assertEquals(all.size(), s.json("GET", "history", token).getAsJsonArray().size());
        s.expect(400, "GET", "history?when=later", token);
    }

    @Test
    void visibleHidesAndShowsTheUser() throws Exception {
        final String token = s.listener("vic");
        s.expect(204, "PUT", "visible?visible=false", token);
        assertTrue(s.status(token).get("amIHidden").getAsBoolean());
        s.expect(204, "PUT", "visible?visible=true", token);
        assertFalse(s.status(token).get("amIHidden").getAsBoolean());

        // isCatIn tells everyone, guests included, whether the administrator is visible, so hiding
        // the administrator turns it off.
        assertTrue(s.status(null).get("isCatIn").getAsBoolean());
        s.expect(204, "PUT", "visible?visible=false", s.admin);
        assertFalse(s.status(null).get("isCatIn").getAsBoolean());
        s.expect(204, "PUT", "visible?visible=true", s.admin);
        assertTrue(s.status(null).get("isCatIn").getAsBoolean());
    }

    @Test
    void settingsAnswerTheStoredSettings() throws Exception {
        final JsonObject settings = s.json("GET", "settings", null).getAsJsonObject();
        // Settings answer the music directory the server started with as mp3Root, and the one
        // settings row has id 1.
        assertEquals(s.music.toString(), settings.get("mp3Root").getAsString());
        assertEquals(40, settings.get("desiredQueueSize").getAsInt());
        assertEquals(1, settings.get("id").getAsInt());
    }

    @Test
    void setMoodByTheAdministratorOnly() throws Exception {
        final JsonObject calm = s.json("PUT", "mood?name=calm", s.admin).getAsJsonObject();
        final long id = calm.get("id").getAsLong();
        s.expect(401, "GET", "status/setMood?moodId=" + id, s.listener("lou"));
        // 999 names no stored mood here and answers 400, while a listener's try answers 401.
        s.expect(400, "GET", "status/setMood?moodId=999", s.admin);
        s.expect(204, "GET", "status/setMood?moodId=" + id, s.admin);
        final JsonObject status = s.status(null);
        assertEquals(id, status.get("moodId").getAsLong());
        assertEquals("calm", status.get("moodName").getAsString());
    }
}
