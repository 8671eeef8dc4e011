package app.http;

import javax.sound.sampled.AudioFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs playback: reads PCM from the source and writes it to the source's output until shutdown.
 */
public class PlaybackReader implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(PlaybackReader.class);

    /**
     * The PCM format that sources deliver: 44.1 kHz, 16-bit signed little-endian stereo.
     */
    public static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 2, true, false);

    private final AudioSource source;
    private volatile boolean running = false;
    private volatile boolean shutdown = false;
    private volatile boolean advance = false;

    public PlaybackReader(AudioSource source, AudioOutput output) {
        this.source = source;
        source.setOutput(output);
    }

    @Override
    public void run() {
        running = true;
        try {
            final AudioOutput output = source.getOutput();
            final PcmBuffer buf = new PcmBuffer(262144);
            output.open(FORMAT, buf.bytes.length);
            try {
                while (!shutdown) {
                    advance = false;
                    source.readInto(buf);
                    int offset = 0;
                    // advance drops the rest of the buffer, so the current track stops at once.
                    while (offset < buf.length && !shutdown && !advance) {
                        offset += output.write(buf.bytes, offset, buf.length - offset);
                    }
                }
            } finally {
                output.close();
            }
        } catch (Exception e) {
            log.error("Playback failed", e);
        } finally {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ask the thread to end; the output is closed on the way out.
     */
    public void shutdown() {
        shutdown = true;
    }

    /**
     * Leave the current track: what is still buffered of it is not written.
     */
    public void advance() {
        advance = true;
    }
}
