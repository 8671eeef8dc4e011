package app.http;

/**
 * Control audio volume by setting a level that is incorporated
 * into the audio data.
 */
public class VolumeControl {
    private volatile double gain = 0.0; // dB
    private volatile double linearGain = 1.0; // 2x corresponds to 6dB increase
    private volatile double fadeStep = 0;
    private volatile int fadeSteps = 0;

    public final void setDecibels(final double gain) {
        this.gain = gain;
        // Positive gain amplifies, since linear = 10^(gain/20). For example, 6 dB gives about
        // 1.995 and -20 dB gives 0.1.
        linearGain = Math.pow(10, gain/20);
    }

    public final void applyTo(final StereoSample sample) {
        // During a fade, every sample shifts gain by fadeStep and recomputes the linear factor
        // until fadeSteps reaches zero.
        if (fadeSteps > 0) {
            setDecibels(gain + fadeStep);
            --fadeSteps;
        }
        sample.left *= linearGain;
        sample.right *= linearGain;
    }

    public static int detectType(String filename) {
        // Matching is case-insensitive and by suffix only, with no dot required.
        String lower = filename.toLowerCase();
        int type;
        if (lower.endsWith("aac") || lower.endsWith("m4a") || lower.endsWith("m4b") || lower.endsWith("m4v")
                || lower.endsWith("m4p") || lower.endsWith("m4r") || lower.endsWith("3gp") || lower.endsWith("mp4")) {
            type = AudioType.AAC;
        } else if (lower.endsWith("mp3")) {
            type = AudioType.MP3;
        } else {
            type = AudioType.OTHER;
        }
        return type;
    }
}
