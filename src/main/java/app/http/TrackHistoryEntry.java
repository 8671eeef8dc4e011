/*
 * Builds a flat array of play-queue entries for JSON, each with the user's ratings under the
 * current mood, a status reason and whether it lies in the past, is playing now or is still to
 * come. getHistory picks a window of queue indices from the when argument and creates one entry
 * per index.
 */
package app.http;

import galsavio.tamjb.Engine.Backend;
import galsavio.tamjb.Engine.PlayQueue;
import galsavio.tamjb.Interfaces.DoublePair;
import galsavio.tamjb.Interfaces.TrackStatus;
import galsavio.tamjb.Persistence.FileInfo;
import galsavio.tamjb.Persistence.Mood;

/**
 * Stripped down file info list for GSON export.
 *
 * status: history status explanation, or "MISSING (MISSING)"
 */
public class TrackHistoryEntry {
    public final long key;
    public final String title;
    public final String artist;
    public final String album;
    public final int suck;
    public final int mood;
    public final String status;
    public final String when;
    public final int playCount;

    public TrackHistoryEntry(long key, String title, String artist, String album, int suck, int mood, String reason, int playCount, String when) {
        this.key = key;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.suck = suck;
        this.mood = mood;
        this.status = reason;
        this.playCount = playCount;
        this.when = when;
    }

    public static TrackHistoryEntry[] getHistory(Backend backend, long userId, String when) {
        PlayQueue queue = backend.getPlaybackEngine().getQueue();
        Mood mood = backend.getPlaybackEngine().getMood();
        int begin;
        int end;
        switch (when) {
            case "all" -> {
                // "all" spans 10 entries before current to 20 after, clamped to the queue; for
                // example, current 3 with 15 files gives indices 0 to 14.
                begin = queue.current - 10;
                if (begin < 0) begin = 0;
                end = queue.current + 21;
                if (end > queue.files.size()) end = queue.files.size();
            }
            case "past" -> {
                begin = 0;
                // "past" stops before current and "future" starts after it, so neither includes
                // the playing track.
                end = queue.current;
            }
            case "future" -> {
                begin = queue.current + 1;
                end = queue.files.size();
            }
            default -> throw new IllegalArgumentException("when must be 'past|future|all'");
        }

        begin = Math.max(begin, 0);
        // n is clamped at zero, so an empty window, such as "future" when current is the last
        // index, gives an empty array.
        int n = Math.max(end - begin, 0);
        TrackHistoryEntry[] rval = new TrackHistoryEntry[n];
        for (int i = 0; i < n; ++i) {
            assert begin < end;
            FileInfo fi = queue.files.get(begin);
            DoublePair ratings = backend.getRatings(userId, mood.getId(), fi.getKey());
            int s = (int) (ratings.first / 100);
            int m = (int) (ratings.second / 100);

            String reason;
            String title = fi.getTitle();
            // A missing file gets a fixed reason and a marked title, and getReason is not called
            // for it.
            if (TrackStatus.MISSING == fi.getStatus()) {
                reason = "MISSING (MISSING)";
                title += " (MISSING)";
            } else {
                reason = fi.getReason().toString();
            }

            // The index is compared before it is incremented: below current is past, above is
            // future, and equal is now.
            String rel = begin < queue.current ? "past" : (begin > queue.current ? "future" : "now");
            rval[i] = new TrackHistoryEntry(fi.getKey(), title, fi.getArtist(), fi.getAlbum(), s, m, reason, fi.getPlayCount(), rel);
            ++begin;
        }

        return rval;
    }
}
