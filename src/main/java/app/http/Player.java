package app.http;

import galsavio.tamjb.Interfaces.StuckThreadException;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic audio source -> output
 */
public class Player {
    private static final Logger log = LoggerFactory.getLogger(Player.class);
    private final PlaybackReader reader;
    private Thread thread = null;
    /**
     * Guards thread so that start, stop and isPlaying see a consistent reference.
     */
    private final Object mutex = new Object();

    public Player(AudioSource source, AudioOutput output) {
        reader = new PlaybackReader(source, output);
    }

    /**
     * Check for is-playing status.
     */
    public final boolean isPlaying() {
        synchronized (mutex) {
            // Playing requires both the reader reporting running and its thread being alive.
            if (!reader.isRunning()) return false;

            if (null == thread) {
                return false;
            }

            return thread.isAlive();
        }
    }

    // Shutdown playback & wait for thread to exit.
    @SneakyThrows
    public final void stop() {
        synchronized (mutex) {
            log.debug("Requesting Reader shutdown");
            // Shutdown is requested before the null check, so even a reader that was never started
            // gets the flag.
            reader.shutdown();
            if (null == thread) {
                // nothing to do
                return;
            }

            // now wait for thread to exit.
            try {
                // Waits up to 15 s. A thread still alive after that, or an interrupt, raises
                // StuckThreadException and leaves thread set.
                thread.join(15000);
                if (thread.isAlive()) {
                    log.debug("Reader thread refuses to exit!");
                    throw new StuckThreadException("Audio Playback Thread");
                }
            } catch (InterruptedException e) {
                log.error("Interrupted while waiting for reader thread to exit", e);
                throw new StuckThreadException("Audio Playback Thread");
            }

            // If we get here, everything is stopped.
            thread = null;
        }
    }

    // Start playback.
    public final void start() {
        startThread();
    }


    /**
     * Exit playback of current file & play next file.
     */
    public final void nextFile() {
        log.info("gotoNextFile");
        // Advance happens first so that a newly started thread begins on the next file. If the
        // thread is still alive, no new one starts.
        reader.advance();
        startThread();
    }

    /**
     * Start the playback thread. Mutex-protected to make sure only one thread is always running.
     */
    private void startThread() {
        synchronized (mutex) {
            // Only one reader thread runs at a time. A dead thread is replaced, but the same
            // reader object is reused.
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(reader);
                thread.start();
            }
        }
    }
}
