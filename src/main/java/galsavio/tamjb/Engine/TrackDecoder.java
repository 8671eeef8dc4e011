package galsavio.tamjb.Engine;

import app.http.AudioListener;
import app.http.AudioOutput;
import app.http.AudioSource;
import app.http.AudioType;
import app.http.PcmBuffer;
import app.http.PlaybackReader;
import app.http.VolumeControl;

import galsavio.tamjb.Persistence.FileInfo;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.sourceforge.jaad.spi.javasound.AACAudioFileReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decodes the queue's track now playing to PCM in PlaybackReader.FORMAT. MP3 and AAC decoding
 * come from the Java Sound service providers on the class path.
 */
public class TrackDecoder implements AudioSource {
    private static final Logger log = LoggerFactory.getLogger(TrackDecoder.class);
    private static final AACAudioFileReader AAC_READER = new AACAudioFileReader();
    private final PlayQueue queue;
    private AudioOutput output;
    private AudioListener listener;
    /**
     * The queue entry being decoded; a new entry now playing is opened on the next read.
     */
    private FileInfo track = null;
    private AudioInputStream stream = null;

    public TrackDecoder(PlayQueue queue) {
        this.queue = queue;
    }

    @Override
    public void readInto(PcmBuffer buf) {
        buf.length = 0;
        final FileInfo now = queue.getNowPlaying();
        if (now != track) {
            close();
            track = now;
            if (now != null) {
                try {
                    stream = open(new File(now.getFilePath()));
                } catch (IOException | UnsupportedAudioFileException | RuntimeException e) {
                    log.warn("Cannot open {}: {}", now.getFilePath(), e.toString());
                    listener.trackMissing(now);
                    return;
                }
            }
        }
        if (stream == null) {
            // Nothing to play: wait a little for the queue to fill.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }

        int n;
        try {
            n = stream.read(buf.bytes, 0, buf.bytes.length);
        } catch (IOException | RuntimeException e) {
            // The decoders throw runtime exceptions too: the track ends there, playback goes on.
            log.warn("Decoding failed in {}: {}", track.getFilePath(), e.toString());
            n = -1;
        }
        if (n < 0) {
            close();
            listener.trackEnded(track);
            return;
        }
        buf.length = n;
    }

    /**
     * Open the file as PCM in PlaybackReader.FORMAT: first decoded to 16-bit signed little-endian
     * PCM at the file's own rate, which Java Sound then resamples. Where the direct conversion is
     * refused, as for M4A, the decoder's own PCM_SIGNED form comes first.
     */
    static AudioInputStream open(File file) throws IOException, UnsupportedAudioFileException {
        final AudioInputStream in = isAac(file) ? AAC_READER.getAudioInputStream(file) : AudioSystem.getAudioInputStream(file);
        final AudioFormat src = in.getFormat();
        final AudioFormat pcm = new AudioFormat(src.getSampleRate(), 16, src.getChannels(), true, false);
        final AudioInputStream decoded = AudioSystem.isConversionSupported(pcm, src)
                ? AudioSystem.getAudioInputStream(pcm, in)
                : AudioSystem.getAudioInputStream(pcm, AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED, in));
        return AudioSystem.getAudioInputStream(PlaybackReader.FORMAT, decoded);
    }

    /**
     * What Java Sound reports of the file, its tags among its properties.
     */
    static AudioFileFormat format(File file) throws IOException, UnsupportedAudioFileException {
        return isAac(file) ? AAC_READER.getAudioFileFormat(file) : AudioSystem.getAudioFileFormat(file);
    }

    /**
     * AAC files go to the AAC reader directly: the MP3 reader, which Java Sound asks first, takes
     * M4A files for MPEG audio and decodes noise from them.
     */
    private static boolean isAac(File file) {
        return VolumeControl.detectType(file.getName()) == AudioType.AAC;
    }

    private void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to read from it anyway
            }
            stream = null;
        }
    }

    @Override
    public void setOutput(AudioOutput sink) {
        this.output = sink;
    }

    @Override
    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    @Override
    public AudioOutput getOutput() {
        return output;
    }
}
