package app.http;

/**
 * Interface that supplies audio data for AudioOutput.
 */
public interface AudioSource {
    /**
     * Fill buf with new PCM data.
     *
     * @param buf Buffer to fill out, with a count of the Bytes present
     */
    public void readInto(PcmBuffer buf);

    /**
     * Provide audio sink for this audio source.
     *
     * @param sink Audio consumer
     */
    public void setOutput(AudioOutput sink);

    /**
     * Provide notification receiver for playback status.
     *
     * @param listener Event receiver
     */
    public void setListener(AudioListener listener);

    /**
     * Get the attached sink
     */
    public AudioOutput getOutput();
}
