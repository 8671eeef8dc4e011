package app.http;

import java.io.FileNotFoundException;
import java.net.SocketException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;

/**
 * Lifecycle is open, then any number of writes, then close.
 */
public interface AudioOutput {
    /**
     * Prepare for fmt audio data with Byte capacity of buflen.
     */
    public void open(AudioFormat fmt, int buflen) throws FileNotFoundException, SocketException, LineUnavailableException;

    /**
     * Terminate output session. No more write calls after this point.
     */
    public void close();

    /**
     * Output audio data.
     * @return Actual Bytes written.
     */
    public int write(byte[] buf, int offset, int len);
}
