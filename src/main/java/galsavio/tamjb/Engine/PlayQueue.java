package galsavio.tamjb.Engine;

import galsavio.tamjb.Persistence.FileInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tracks played and to be played, around the one now playing. Each change replaces the list
 * as a whole and raises changeCount; readers get a snapshot, whose fields stay as they are.
 */
public class PlayQueue {
    /**
     * How long a status request waits for a change, in milliseconds.
     */
    private static final long WAIT_MS = 30000;

    public volatile List<FileInfo> files = Collections.emptyList();
    /**
     * Index in files of the track now playing.
     */
    public volatile int current = 0;
    public volatile int changeCount = 0;
    /**
     * Mean play count of the tracks in files.
     */
    public volatile long avgPlayCount = 0;

    /**
     * The track now playing, or null when there is none.
     */
    public synchronized FileInfo getNowPlaying() {
        final List<FileInfo> list = files;
        final int index = current;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    synchronized PlayQueue snapshot() {
        final PlayQueue copy = new PlayQueue();
        copy.files = files;
        copy.current = current;
        copy.changeCount = changeCount;
        copy.avgPlayCount = avgPlayCount;
        return copy;
    }

    /**
     * Wait until changeCount differs from version, or about 30 seconds have passed.
     *
     * @return the change count then: version itself when nothing changed
     * @throws SQLException never from this in-memory count; ConditionalGet answers it
     */
    public synchronized int waitForChange(int version) throws SQLException {
        final long end = System.currentTimeMillis() + WAIT_MS;
        long left = WAIT_MS;
        while (changeCount == version && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            left = end - System.currentTimeMillis();
        }
        return changeCount;
    }

    /**
     * Something that status shows has changed.
     */
    synchronized void changed() {
        ++changeCount;
        notifyAll();
    }

    synchronized void update(List<FileInfo> newFiles, int newCurrent) {
        long plays = 0;
        for (FileInfo fi : newFiles) {
            plays += fi.getPlayCount();
        }
        files = Collections.unmodifiableList(new ArrayList<>(newFiles));
        current = newCurrent;
        avgPlayCount = newFiles.isEmpty() ? 0 : plays / newFiles.size();
        changed();
    }
}
