package galsavio.tamjb.Engine;

import app.http.AudioListener;
import app.http.AudioOutput;
import app.http.AudioSource;
import app.http.Player;

import galsavio.tamjb.Interfaces.TrackEvaluation;
import galsavio.tamjb.Persistence.FileInfo;
import galsavio.tamjb.Persistence.Mood;
import galsavio.tamjb.Persistence.SystemSettings;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the queue and the current mood, and plays the queue through its Player.
 */
public class PlaybackEngine implements AudioListener {
    private static final Logger log = LoggerFactory.getLogger(PlaybackEngine.class);
    private final Backend backend;
    private final PlayQueue queue = new PlayQueue();
    private final Player player;
    private Mood mood = null;

    public PlaybackEngine(Backend backend, AudioOutput output) {
        this.backend = backend;
        final AudioSource source = new TrackDecoder(queue);
        source.setListener(this);
        this.player = new Player(source, output);
    }

    /**
     * A snapshot of the queue as it is now.
     */
    public PlayQueue getQueue() {
        return queue.snapshot();
    }

    /**
     * The queue itself, whose change count status requests wait on.
     */
    PlayQueue getChangeNotifier() {
        return queue;
    }

    /**
     * The current mood; while no mood is stored, one made by Mood() is stored and used.
     */
    public synchronized Mood getMood() {
        if (mood == null) {
            mood = backend.getFirstMood();
        }
        return mood;
    }

    synchronized void setMood(Mood mood) {
        this.mood = mood;
        queue.changed();
    }

    /**
     * Fill the queue and start playing it.
     */
    public void start() {
        refill();
        player.start();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Leave the track now playing for the next one.
     */
    void leaveTrack() {
        moveOn(queue.getNowPlaying());
        player.nextFile();
    }

    @Override
    public void trackEnded(FileInfo track) {
        backend.countPlay(track);
        moveOn(track);
    }

    @Override
    public void trackMissing(FileInfo track) {
        backend.markMissing(track);
        moveOn(track);
    }

    /**
     * Top the queue up to the settings' sizes, as after a change of the library or the settings.
     */
    synchronized void refill() {
        update(queue.current);
    }

    /**
     * Make the entry after track current, unless the queue has moved on from track already.
     */
    private synchronized void moveOn(FileInfo track) {
        if (track != null && track == queue.getNowPlaying()) {
            update(queue.current + 1);
        }
    }

    /**
     * Keep at most getMaxFinishedPlaying() tracks before current and top up to
     * getDesiredQueueSize() tracks after it, each picked at random from the library.
     */
    private void update(int current) {
        final SystemSettings settings = backend.getSettings();
        final List<FileInfo> files = new ArrayList<>(queue.files);
        final int finished = Math.min(current, files.size()) - settings.getMaxFinishedPlaying();
        if (finished > 0) {
            files.subList(0, finished).clear();
            current -= finished;
        }
        while (files.size() - current - 1 < settings.getDesiredQueueSize()) {
            final FileInfo fi = backend.pickRandomTrack();
            if (fi == null) {
                log.debug("No track to play in the library");
                break;
            }
            fi.setReason(TrackEvaluation.ALL_GOOD);
            files.add(fi);
        }
        queue.update(files, current);
    }
}
