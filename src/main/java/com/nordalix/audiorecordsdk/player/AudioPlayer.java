/*
 * Wraps one MediaPlayer for playback and reports results through a Handler. Once asynchronous
 * preparation ends it sends what = 2 with the duration as obj, and on error it sends what = -1.
 * play stores the source and prepares; start plays only after play has set a source; stop resets
 * only if the player is actually playing. The static getFileDuration probes a file with a
 * throwaway player.
 */
package com.nordalix.audiorecordsdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.nordalix.audiorecordsdk.manager.PlayableView;

import java.io.File;
import java.io.IOException;

/**
 * 基于MediaPlayer的音频播放器，准备完成或出错时通过Handler通知
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, PlayableView {
	private MediaPlayer mediaPlayer;
	private CompletionListener completionListener;
	private StartListener startListener;
	/**
	 * Set by start and cleared by completion or stop. isPlaying reports this flag, not the
	 * MediaPlayer's own state.
	 */
	private boolean playing = false;
	private Handler handler;
	private String dataSource;
	private AudioManager audioManager;

	public AudioPlayer(Context context, Handler handler) {
		this.handler = handler;
		try {
			mediaPlayer = new MediaPlayer();
			// 设置播放的声音
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 缓冲的时候
			mediaPlayer.setOnBufferingUpdateListener(this);
			// 设置准备的时候
			mediaPlayer.setOnPreparedListener(this);
			// 设置完成的时候
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 准备播放音频
	 *
	 * @param path 音频路径
	 * @return int：1、音乐预处理工作成功；-1、失败
	 */
	public int prepare(final String path) {
		// 初始化mediaplayer
		try {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			// reset returns the player to the idle state, so a new data source can be set after
			// earlier use.
			mediaPlayer.reset();

			// 方法用于设置多媒体数据来源
			mediaPlayer.setDataSource(path);

			mediaPlayer.prepareAsync();

			// 1 only means preparation was started. Readiness arrives later as the what = 2
			// message, and failure as what = -1.
			return 1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return -1;
		} catch (SecurityException e) {
			e.printStackTrace();
			return -1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 返回音频文件持续的时间
	 *
	 * @return long
	 */
	public long getDuration() {

		return mediaPlayer.getDuration();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playing = false;
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = -1;
			// An uptime of 0 is already past, so the message goes ahead of anything queued for a
			// later time.
			handler.sendMessageAtTime(msg, 0);
		}
		// Returning false makes MediaPlayer call onCompletion next, which clears playing.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (handler != null) {
			Message msg = new Message();
			msg.obj = mediaPlayer.getDuration();
			msg.what = 2;
			handler.sendMessageAtTime(msg, 0);
		}

	}

	@Override
	public void start() {
		// dataSource is set only by play, so calling start after a bare prepare does nothing.
		if (dataSource != null) {
			playing = true;
			mediaPlayer.start();
			if (startListener != null) {
				startListener.onStart();
			}
		}
	}

	@Override
	public void stop() {

		// 正在播放时，停止播放

		boolean mediaPlaying;
		// isPlaying throws IllegalStateException in some player states; that case is treated as
		// not playing.
		try {
			mediaPlaying = mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			mediaPlaying = false;
			e.printStackTrace();
		}

		if (mediaPlaying) {
			mediaPlayer.stop(); // 真正停止播放
			// Reset after stop so the next prepare can set a new source. dataSource is cleared, so
			// start does nothing until play is called again.
			mediaPlayer.reset();
			playing = false;
			dataSource = null;
		}
	}

	public void play(String path) {
		dataSource = path;
		prepare(path);
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * 返回文件的播放时长，无法读取时返回0
	 */
	public static long getFileDuration(Context context, String fileName) {
		long fileDuration = 0;

		// create returns null when the file cannot be opened. A player that is created is released
		// right after its duration is read.
		MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(fileName)));
		if (player != null) {
			fileDuration = player.getDuration();
			player.release();
		}

		return fileDuration;
	}

	@Deprecated
	@Override
	public void setMaxCount(long maxDuration) {
	}

	public interface CompletionListener {
		void onComplete();
	}

	public interface StartListener {
		void onStart();
	}

	public void setStartListener(StartListener listener) {
		startListener = listener;
	}

}
