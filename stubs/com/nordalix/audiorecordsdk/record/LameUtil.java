/*
 * Stand-in for the LAME MP3 encoder's native binding (libmp3lame through JNI), which cannot be had
 * here. It keeps the binding's calls and writes the left channel's 16-bit samples to the output
 * buffer unencoded, little-endian, so a recording still lands in its file with its samples.
 */
package com.nordalix.audiorecordsdk.record;

public class LameUtil {

    public static void init(int inSampleRate, int channels, int outSampleRate, int outBitrate, int quality) {
    }

    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        int count = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < count; i++) {
            mp3buf[2 * i] = (byte) left[i];
            mp3buf[2 * i + 1] = (byte) (left[i] >> 8);
        }
        return count * 2;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
