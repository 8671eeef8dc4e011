/*
 * Plays audio through a Java Sound source data line: open obtains and starts a line for the
 * format, write returns the bytes the line accepted, and close drains and releases the line.
 */
package app.http;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Output audio to SourceDataLine.
 */
public final class LineAudioOutput implements AudioOutput {
    private SourceDataLine line = null;

    @Override
    public final void open(AudioFormat fmt, int buflen) throws LineUnavailableException {
        final DataLine.Info linfo = new DataLine.Info(SourceDataLine.class, fmt);
        line = (SourceDataLine) AudioSystem.getLine(linfo);
        line.open(fmt, 262144);
        line.start();
    }

    @Override
    public final int write(byte[] buf, int offset, int len) {
        return line.write(buf, offset, len);
    }

    @Override
    public final void close() {
        line.flush();
        line.drain();
        line.stop();
        line.close();
        // Clearing the line means open must run again before another write.
        line = null;
    }
}
