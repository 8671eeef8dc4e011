package app.http;

import galsavio.tamjb.Persistence.FileInfo;

/**
 * Receiver of the playback events that an AudioSource reports.
 */
public interface AudioListener {
    /**
     * The track has been decoded to its end.
     */
    public void trackEnded(FileInfo track);

    /**
     * The track's file could not be opened for decoding.
     */
    public void trackMissing(FileInfo track);
}
