/*
 * Stand-in for the LAME MP3 encoder's native binding (libmp3lame through JNI), which cannot be had
 * here. It keeps the binding's calls and hands the encoding on to jump3r (de.sciss:jump3r), a Java
 * port of LAME: the recorder's 16-bit samples become MP3 frames in the output buffer.
 */
package com.nordalix.audiorecordsdk.record;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameUtil {

    private static LameEncoder encoder;
    private static int channels;

    public static void init(int inSampleRate, int channels, int outSampleRate, int outBitrate, int quality) {
        LameUtil.channels = channels;
        AudioFormat source = new AudioFormat(inSampleRate, 16, channels, true, false);
        encoder = new LameEncoder(source, outBitrate,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
        encoder.setFormat(source, new AudioFormat(outSampleRate, 16, channels, true, false));
    }

    /** Encodes the samples (the left channel alone when mono) into mp3buf; returns the bytes written. */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, k = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short sample = c == 0 ? left[i] : right[i];
                pcm[k++] = (byte) sample;
                pcm[k++] = (byte) (sample >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /** Writes the last frames into mp3buf; returns the bytes written. */
    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        encoder.close();
    }
}
