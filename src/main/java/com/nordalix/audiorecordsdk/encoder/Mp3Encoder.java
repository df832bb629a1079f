/*
 * Converts a raw PCM file into an MP3 file through the native LameUtil encoder. The constructor
 * sizes a byte read buffer from AudioRecord's minimum buffer size, rounded up to a whole multiple
 * of 160 frames, and sizes mp3Buffer from it. encode then initializes the encoder and reads the
 * PCM file chunk by chunk. Each chunk's little-endian byte pairs become shorts and are encoded
 * into mp3Buffer, and the bytes produced are written out. Finally finishEncoding flushes the
 * remaining MP3 data and closes the output and the encoder. Both encode and flush write into the
 * same mp3Buffer.
 */
package com.nordalix.audiorecordsdk.encoder;

import android.media.AudioRecord;

import com.nordalix.audiorecordsdk.record.LameUtil;
import com.nordalix.audiorecordsdk.record.PCMFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Encoder {
    private int sampleRate = 16000;
    private int channels = 1;
    private int bufferSize;
    private PCMFormat pcmFormat ;
    private byte[] mp3Buffer;
    /**
     *
     * @param sampleRate
     * @param channels(为2，则是双声道，可以用于录制立体声)
     * @param pcmFormat(pcm数据格式，8(U8)或者16(S16LE))
     */
    public Mp3Encoder(int sampleRate, int channels, PCMFormat pcmFormat) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.pcmFormat = pcmFormat;
        // The minimum buffer size is in bytes; the next lines turn it into frames.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channels, pcmFormat.getAudioFormat());
        int bytesPerFrame = pcmFormat.getBytesPerFrame();
        int frameSize = bufferSize / bytesPerFrame;
        // Example: with 1300 bytes and 2 bytes per frame, frameSize is 650. 650 % 160 is 10, so
        // 150 is added to reach 800 frames, and bufferSize becomes 1600 bytes.
        if (frameSize % 160 != 0) {
            frameSize += (160 - frameSize % 160);
            bufferSize = frameSize * bytesPerFrame;
        }
        short[] buffer = new short[bufferSize];
        // Example: with bufferSize 1600, the size is 7200 + 1600 * 2 * 1.25 = 11200 bytes.
        mp3Buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];
    }

    private void initEncoder() {
        int inSamplerate = sampleRate;
        int outSamplerate = sampleRate;
        // Output rate equals input rate, so no resampling is requested; bitrate and quality are
        // fixed.
        int outBitrate = 32;
        int quality = 7;
        LameUtil.init(inSamplerate, channels, outSamplerate, outBitrate, quality);
    }

    public void encode(File pcmFile, File mp3File) {
        // init is repeated on every call because finishEncoding ends with LameUtil.close.
        initEncoder();//初始化编码器

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(pcmFile);
            fos = new FileOutputStream(mp3File);
            byte[] buffer = new byte[bufferSize];//缓冲区
            //大端小端在计算机只有意义，而在音频格式上面没有意义，不会引起编码错误。
            short[] buffer_short = new short[buffer.length / 2];

            int readBytes;
            // The last read may return fewer bytes than the buffer holds, so only readBytes / 2
            // samples are used; an odd trailing byte is dropped.
            while ((readBytes = fis.read(buffer)) != -1) {
                // 按字节数来读，每两个字节（低位在前）组成一个采样
                for (int i = 0; i < readBytes / 2; i++) {
                    // The low byte is masked with 0xFF to stop sign extension, and the high byte
                    // keeps the sign. For example, bytes 0x34, 0x12 give 0x1234.
                    buffer_short[i] = (short) (((buffer[i * 2] & 0xFF) | (buffer[i * 2 + 1] << 8)));
                }
                // The same array is passed for both channel arguments, and the count is in
                // samples, not bytes.
                int encodedBytes = LameUtil.encode(buffer_short, buffer_short, (readBytes / 2), mp3Buffer);

                // A zero result means the encoder produced no frame yet for this chunk.
                if (encodedBytes > 0) {//编码成功
                    fos.write(mp3Buffer, 0, encodedBytes);
                }
            }
            fis.close();
            finishEncoding(fos);//编码完值后，close文件流

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 完成编码，冲洗(清除)缓冲区
     */
    private void finishEncoding(FileOutputStream fos) {
        // flush writes any MP3 data still held by the encoder into mp3Buffer.
        int outputBytes = LameUtil.flush(mp3Buffer);
        if (outputBytes > 0) {
            try {
                fos.write(mp3Buffer, 0, outputBytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LameUtil.close();
            }

        }

    }
}
