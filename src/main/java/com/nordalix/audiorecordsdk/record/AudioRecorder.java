/*
 * Captures 16-bit mono microphone audio at 44100 Hz on a background thread and hands each buffer
 * read to an AudioFileWriter, after initializing LameUtil with fixed settings. start() builds a
 * fresh AudioRecord and writer for the file given to setOutputFile. After each read, a Handler set
 * by setHandler receives message 1 with the elapsed milliseconds, and notifyFinished sends it
 * message 2. The recording flag is shared by the caller, the capture loop and reportElapsed.
 * Clearing it, through stop() or the 60000 ms limit, makes the loop release the AudioRecord and
 * call finish on the writer.
 */
package com.nordalix.audiorecordsdk.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Simple audio recorder. Record audio and write them to a file. The default
 * format is mp3。
 *
 */
public class AudioRecorder{
	private static final String LOG_TAG = "b";
	private static final PCMFormat FORMAT = PCMFormat.PCM_16BIT;
	private static final int PCM_SAMPLING_RATE = 44100;
	private static final int PCM_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int PCM_CHANNEL_IN = 1;
	private static final int PCM_BIT_RATE = 32;
	private static final int PCM_QUALITY = 7;
	private static final int SAMPLES_IN_FRAME = 160;
	private static final long MAX_DURATION = 60000L;
	private AudioRecord audioRecord = null;
	private int bufferSize;
	private short[] buffer;
	private int volume;
	private boolean recording = false;
	private ArrayList<Short> peaks;
	private Handler mHandler;
	private long startTime;
	private AudioFileWriter mAudioFileWriter;
	private File outputFile;
	/**
	 * Runs on the capture thread after each read. With no handler set it returns before the
	 * duration check, so MAX_DURATION only ends a session when a handler is present.
	 */
	private void reportElapsed() {
		final long elapsed = System.currentTimeMillis() - startTime;
		if (null == mHandler) {
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = elapsed;
		mHandler.sendMessage(msg);
		if (elapsed >= AudioRecorder.MAX_DURATION) {
			recording = false;
		}
	}
	/*
	 * Initialize the microphone.
	 */

	private void initRecorder() throws IOException {
		int minBufferSize =
				AudioRecord.getMinBufferSize(PCM_SAMPLING_RATE,
						PCM_CHANNEL_CONFIG, FORMAT.getAudioFormat());
		final int bytesPerFrame = FORMAT.getBytesPerFrame();
		// Rounds the buffer up to a whole number of 160-sample frames, e.g. 1792 frames gives 1792
		// % 160 = 32, so it grows by 128 to 1920 frames, then converts back to bytes.
		final int frameSize = minBufferSize / bytesPerFrame;
		final int framePerBuffer = frameSize % SAMPLES_IN_FRAME;
		if (0 != framePerBuffer) {
			minBufferSize = (frameSize + (SAMPLES_IN_FRAME - framePerBuffer)) * bytesPerFrame;
		}
		bufferSize = minBufferSize;

		audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC,
				PCM_SAMPLING_RATE,
				PCM_CHANNEL_CONFIG,
				FORMAT.getAudioFormat(),
				minBufferSize);
		// Holds as many shorts as bufferSize, so read(buffer, 0, bufferSize) always fits.
		buffer = new short[minBufferSize];
		LameUtil.init(
				PCM_SAMPLING_RATE,
				PCM_CHANNEL_IN,
				PCM_SAMPLING_RATE,
				PCM_BIT_RATE,
				PCM_QUALITY);

		// The writer thread is started before it is registered, because the position callbacks,
		// one every 160 frames, are delivered on the writer's own handler.
		mAudioFileWriter = new AudioFileWriter(this, outputFile, minBufferSize);
		mAudioFileWriter.start();

		audioRecord.setRecordPositionUpdateListener(mAudioFileWriter,
				mAudioFileWriter.getHandler());
		audioRecord.setPositionNotificationPeriod(SAMPLES_IN_FRAME);
	}

	public boolean isRecording() {
		return recording;
	}
	public void cancel() {
		if (null !=  mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (null != mAudioFileWriter) {
			mAudioFileWriter.cancel();
		}
	}

	public void start() throws IOException {
		// Refuses to start while a session runs or while the previous writer thread is still alive
		// finishing its file.
		if (recording || mAudioFileWriter != null && mAudioFileWriter.isAlive()) {
			return;
		}
		recording = true;
		initRecorder();
		startTime = System.currentTimeMillis();
		try {
			audioRecord.startRecording();
		} catch (Exception e) {
			// 录音初始化错误，检查是否有录音权限
			e.printStackTrace();
			Log.i(LOG_TAG, "录音初始化错误，检查是否有录音权限");
			// With the flag cleared, the loop below exits at once, and the writer is still
			// finished.
			recording = false;
		}

		new Thread() {
			@Override
			public void run() {
				// 设置线程优先级
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				while (recording) {

					// read returns the number of shorts read or a negative error code, and only
					// positive counts are written and measured.
					int readSize = audioRecord.read(buffer, 0, bufferSize);
					if (0 < readSize) {
						mAudioFileWriter.write(buffer, readSize);
						computeVolume(buffer, readSize);
						reportElapsed();

					}
				}
				if (audioRecord!=null&&audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.stop();
					audioRecord.release();
				}
				// Cleared so the next start() builds a new AudioRecord through initRecorder.
				audioRecord = null;
				mAudioFileWriter.finish();
			}

			// Stores the RMS amplitude in volume, e.g. samples 3 and -4 give sqrt((9 + 16) / 2) =
			// 3.5, truncated to 3.
			private void computeVolume(short[] buffer, int readSize) {
				double sum = 0;
				for (int i = 0; i < readSize; i++) {
					sum += buffer[i] * buffer[i];
				}
				if (readSize > 0) {
					volume = (int) Math.sqrt(sum / readSize);
					sampleAmplitudes(buffer,readSize);
				}
			}
		}.start();
	}

	public void stop() {
		recording = false;
	}

	// 简单等分每一段声音片段中的最大波峰值波谷值
	private void sampleAmplitudes(short[] tempBuffer, int i) {
		if(null==peaks){
			return;
		}
		short peak = 0;
		short bottom = 1000;
		int sampleSize = 300;
		short caclCount = (short) (i / sampleSize);
		int curPos = 0;
		for (short m = 0; m < caclCount; m++) {
			// the reported peak keeps the last positive maximum found
			short segmentMax = 0;
			bottom = 1000;
			curPos = m * 300;
			for (int n = curPos; n < curPos + 300; n++) {
				if(tempBuffer[n] > segmentMax){
					segmentMax = tempBuffer[n];
					peak = segmentMax;
				}else if (tempBuffer[n] < bottom) {
					bottom = tempBuffer[n];
				}
			}
			peaks.add(peak);
		}
	}

	/**
	 * 返回每一个片段中的最高波峰列表
	 *
	 * @param peaks
	 * @param peaksLength
	 */
	public void setPeaks(ArrayList<Short> peaks, int peaksLength) {
		this.peaks = peaks;
	}

	public void setOutputFile(File file) {
		outputFile = file;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void notifyFinished() {
		if (null == mHandler) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}
}
