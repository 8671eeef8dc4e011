/*
 * Runs playback end to end on a TestServer built with "file" and four tagged tones. The three
 * ordered tests share one running queue: the first waits until every file has played, the second
 * shrinks the queue sizes and restores them, and the third deletes a file and waits for it to be
 * marked missing. The last two tests build their own FileAudioOutput and VolumeControl.
 */
package app.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static app.http.TestServer.eventually;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plays three short MP3 files and an M4A file to a file, as fast as they decode.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlaybackTest {
    private static TestServer s;

    @BeforeAll
    static void start() throws Exception {
        s = new TestServer("file", "tone1.mp3", "tone2.mp3", "tone3.mp3", "tone4.m4a");
    }

    @AfterAll
    static void stop() throws Exception {
        s.close();
    }

    private static JsonArray history(String when) throws Exception {
        return s.json("GET", "history?when=" + when, s.admin).getAsJsonArray();
    }

    private static boolean anyEntry(JsonArray entries, String field, String value) {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Order(1)
    void playsTheStoredLibraryToTheOutput() throws Exception {
        final Set<String> seen = new HashSet<>();
        eventually("each MP3 and the M4A play with their tags", () -> {
            final JsonObject now = s.status(s.admin).getAsJsonObject("nowPlaying");
            final String title = now.get("title").getAsString();
            assertTrue(title.matches("Tone [1-4]"), title);
            // substring(5) drops "Tone " from a title such as "Tone 3", leaving "3", which must
            // equal the track tag.
            assertEquals(title.substring(5), now.get("track").getAsString());
            assertEquals("Test Artist", now.get("artist").getAsString());
            assertEquals("Test Album", now.get("album").getAsString());
            assertEquals("Ambient", now.get("genre").getAsString());
            assertEquals(2, now.get("lengthInSeconds").getAsInt());
            assertEquals("OK", now.get("status").getAsString());
            seen.add(title);
            // The check passes once all four titles have been seen now playing, each with the same
            // tags and a length of 2 seconds.
            return seen.size() == 4;
        });
        final long size = Files.size(s.output);
        eventually("the output grows", () -> Files.size(s.output) > size);
        // Each track that plays to its end goes through PlaybackEngine.trackEnded to
        // backend.countPlay, so the average play count rises above zero.
        eventually("play counts rise", () -> s.status(s.admin).get("avgPlayCount").getAsLong() > 0);
    }

    @Test
    @Order(2)
    void queueKeepsItsFinishedAndDesiredSizes() throws Exception {
        s.setSetting("maxFinishedPlaying", 2);
        s.setSetting("desiredQueueSize", 3);
        // PlaybackEngine.update keeps at most 2 entries before the current one and tops up to 3
        // after it: with 10 entries and current 9 it drops 9 - 2 = 7, which leaves current at 2,
        // then adds until 6 entries are held.
        eventually("2 finished and 3 to come", () -> history("past").size() == 2 && history("future").size() == 3);
        // 2 past, 1 now playing and 3 to come make 6.
        assertEquals(6, history("all").size());
        // The larger sizes are put back so that the later tests see the usual queue.
        s.setSetting("maxFinishedPlaying", 20);
        s.setSetting("desiredQueueSize", 40);
    }

    @Test
    @Order(3)
    void aDeletedTrackIsMissingAndPassedOver() throws Exception {
        // When the queue reaches the deleted file, TrackDecoder cannot open it and calls
        // trackMissing, which has the backend mark it and moves the queue on.
        Files.delete(s.music.resolve("tone3.mp3"));
        eventually("history shows the track missing", () -> {
            for (JsonElement e : history("past")) {
                final JsonObject entry = e.getAsJsonObject();
                if (entry.get("status").getAsString().equals("MISSING (MISSING)")) {
                    assertEquals("Tone 3 (MISSING)", entry.get("title").getAsString());
                    return true;
                }
            }
            return false;
        });
        eventually("the queue to come is free of it", () -> !anyEntry(history("future"), "title", "Tone 3"));
        // Twenty checks about 20 ms apart show that the deleted track is not picked again for the
        // queue to come.
        for (int i = 0; i < 20; i++) {
            assertFalse(anyEntry(history("future"), "title", "Tone 3"));
            Thread.sleep(20);
        }
    }

    @Test
    void aFailedWriteToTheOutputFileIsNotTakenAsWritten() throws Exception {
        // /dev/full refuses every write, as a full disk does.
        final FileAudioOutput output = new FileAudioOutput("/dev/full");
        output.open(PlaybackReader.FORMAT, 4);
        // The write must throw instead of reporting the bytes as written.
        assertThrows(IOException.class, () -> output.write(new byte[4], 0, 4));
        output.close();
    }

    @Test
    void aPositiveGainMakesTheSampleLouder() {
        final VolumeControl volume = new VolumeControl();
        volume.setDecibels(6);
        final StereoSample sample = new StereoSample();
        sample.left = 1000;
        sample.right = -1000;
        volume.applyTo(sample);
        // The expected values fit a gain of 10 to the power 6/20, about 1.995, so 1000 becomes
        // 1995 and -1000 becomes -1995.
        assertEquals(1995, sample.left);
        assertEquals(-1995, sample.right);
    }
}
