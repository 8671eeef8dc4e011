package app.http;

/**
 * Audio file types, as VolumeControl.detectType tells them from a file name.
 */
public final class AudioType {
    public static final int OTHER = 0;
    public static final int MP3 = 1;
    public static final int AAC = 2;

    private AudioType() {
    }
}
