/*
 * Checks that TrackDecoder.open turns an mp3 and an m4a resource into PCM in PlaybackReader.FORMAT
 * lasting about two seconds, and that TrackDecoder.format reports the m4a's duration.
 */
package galsavio.tamjb.Engine;

import app.http.PlaybackReader;

import java.io.File;

import javax.sound.sampled.AudioInputStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TrackDecoderTest {
    private static File resource(String name) throws Exception {
        return new File(TrackDecoderTest.class.getResource("/" + name).toURI());
    }

    /**
     * The file, two seconds long, gives two seconds of PCM in the output format.
     */
    private static void assertDecodesTwoSeconds(String name) throws Exception {
        try (AudioInputStream pcm = TrackDecoder.open(resource(name))) {
            assertTrue(PlaybackReader.FORMAT.matches(pcm.getFormat()), pcm.getFormat().toString());
            // Dividing by the frame rate and 4 bytes per frame gives seconds. At 44100 Hz, 352800
            // bytes give exactly 2.0, and the allowed error is 0.1 s.
            assertEquals(2.0, pcm.readAllBytes().length / PlaybackReader.FORMAT.getFrameRate() / 4, 0.1);
        }
    }

    @Test
    void mp3IsResampledFromItsOwnRate() throws Exception {
        // lame stored this one at 16 kHz.
        assertDecodesTwoSeconds("tone1.mp3");
    }

    @Test
    void m4aGoesToTheAacReader() throws Exception {
        assertDecodesTwoSeconds("tone4.m4a");
        // javax.sound's "duration" property is in microseconds, so 2000000 is two seconds.
        assertEquals(2000000L, TrackDecoder.format(resource("tone4.m4a")).properties().get("duration"));
    }
}
