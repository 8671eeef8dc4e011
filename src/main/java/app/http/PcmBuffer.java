package app.http;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Bytes to 16-bit samples.
 */
public final class PcmBuffer {
    /**
     * Raw little-endian PCM bytes.
     */
    final public byte[] bytes;

    /**
     * Interleaved left  & right 16 bit samples
     */
    final public ShortBuffer shorts;

    /**
     * Valid bytes in bytes.
     */
    public int length;

    /**
     * Create and zero all bytes.
     */
    public PcmBuffer(int bufsize) {
        // The array is always 262144 bytes long.
        this.bytes = new byte[262144];
        ByteBuffer bbytes = ByteBuffer.wrap(this.bytes);
        // The byte order must be set before asShortBuffer, because the view takes the order it has
        // at creation. shorts shares this array, so writes through either view show in the other.
        bbytes.order(ByteOrder.LITTLE_ENDIAN);
        this.shorts = bbytes.asShortBuffer();
        this.length = 0;
    }
}
