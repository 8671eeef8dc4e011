package app.http;

/**
 * One 16-bit sample for each of the two channels.
 */
public final class StereoSample {
    public short left;
    public short right;
}
