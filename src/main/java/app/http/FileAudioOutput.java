/*
 * Writes raw audio bytes to a file at a fixed path. open creates the stream and resets the byte
 * count, write appends through it, and close releases it, so open must run before write or close.
 */
package app.http;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

import lombok.SneakyThrows;

/**
 * Audio output to a file.
 */
public final class FileAudioOutput implements AudioOutput {
    private final String path;
    private FileOutputStream stream;
    private long bytesWritten;
    private Exception lastError = null;

    public FileAudioOutput(String pathname) {
        this.path = pathname;
        this.stream = null;
        this.bytesWritten = 0;
    }

    @Override
    public final void open(AudioFormat fmt, int buflen) throws FileNotFoundException {
        this.stream = new FileOutputStream(path); // throws FileNotFoundException
        this.bytesWritten = 0;
    }

    @Override
    public final void close() {
        try {
            // A close error is ignored and the stream cleared either way, so a later open starts
            // fresh.
            stream.close();
        } catch (IOException e) {
            // ignore
        }
        stream = null;
    }

    /**
     * A failed write throws its IOException, so the caller never takes it for written data.
     */
    @Override
    @SneakyThrows
    public final int write(byte[] buf, int offset, int len) {
        try {
            stream.write(buf, offset, len);
        } catch (IOException e) {
            lastError = e;
            throw e;
        }
        // Counted only after the stream accepted the bytes; a successful write always reports the
        // full len.
        bytesWritten += len;

        return len;
    }
}
