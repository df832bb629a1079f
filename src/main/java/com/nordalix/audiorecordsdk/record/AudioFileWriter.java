/*
 * Runs as its own HandlerThread. write may be called from any thread and only touches the pending
 * list under that list's lock, while encoding, finish and cancel use the output stream. start must
 * be called first: it opens the file and creates the handler that finish and cancel post to, and
 * getHandler returns null before it. Once finish or cancel has run, the stream is null and queued
 * buffers are no longer encoded.
 */
package com.nordalix.audiorecordsdk.record;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes the recorder's PCM buffers to the output file on its own thread. Buffers handed to write
 * are queued; each position notification of the AudioRecord encodes what is queued. finish encodes
 * the rest, flushes the encoder, closes the file and tells the recorder; cancel drops the queue and
 * deletes the file.
 */
public class AudioFileWriter extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    private final AudioRecorder recorder;
    private final File outputFile;
    private final byte[] mp3Buffer;
    private final List<short[]> pending = new ArrayList<>();
    private FileOutputStream os;
    private Handler handler;

    public AudioFileWriter(AudioRecorder recorder, File outputFile, int bufferSize) {
        super("AudioFileWriter");
        this.recorder = recorder;
        this.outputFile = outputFile;
        // Sized from bufferSize alone: a bufferSize of 1000 gives 7200 + 1000 * 2 * 1.25 = 9700
        // bytes, reused for every encode and for the final flush.
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    @Override
    public synchronized void start() {
        try {
            // The file is opened before the thread starts, so a failure to open reaches the caller
            // as IllegalStateException and no thread is started.
            os = new FileOutputStream(outputFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // ready when start returns.
        handler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void write(short[] buffer, int readSize) {
        // Only the first readSize samples are copied, so later changes to the caller's buffer
        // don't reach the queue.
        short[] copy = new short[readSize];
        System.arraycopy(buffer, 0, copy, 0, readSize);
        synchronized (pending) {
            pending.add(copy);
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        encodePending();
    }

    private void encodePending() {
        while (true) {
            short[] samples;
            synchronized (pending) {
                if (pending.isEmpty() || os == null) {
                    return;
                }
                // The oldest buffer comes out first, and it is encoded outside the lock, so write
                // waits only for the list operation and not for the encode.
                samples = pending.remove(0);
            }
            int encoded = LameUtil.encode(samples, samples, samples.length, mp3Buffer);
            if (encoded > 0) {
                try {
                    // A failed write is printed, and the loop goes on to the next buffer.
                    os.write(mp3Buffer, 0, encoded);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void finish() {
        // Runs on the writer thread after any messages already posted to it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                encodePending();
                if (os != null) {
                    try {
                        int flushed = LameUtil.flush(mp3Buffer);
                        if (flushed > 0) {
                            os.write(mp3Buffer, 0, flushed);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // With os cleared, later encodes return at once, and a second finish or cancel
                    // skips closing and notifyFinished.
                    os = null;
                    LameUtil.close();
                    recorder.notifyFinished();
                }
                quitSafely();
            }
        });
    }

    public void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.clear();
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    os = null;
                    LameUtil.close();
                }
                outputFile.delete();
                quitSafely();
            }
        });
    }
}
