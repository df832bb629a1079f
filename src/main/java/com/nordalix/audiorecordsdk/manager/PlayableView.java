package com.nordalix.audiorecordsdk.manager;

/**
 * Progress view driven by PlaybackManager. setMaxCount receives the audio duration.
 */
public interface PlayableView {

	/**
	 * 开始播放
	 */
	void start();

	/**
	 * 停止播放
	 */
	void stop();

	boolean isPlaying();

	/**
	 * 设置最大音讯长度
	 *
	 * @param max The upper range of this progress bar(此进度条的上限范围)
	 */
	void setMaxCount(long max);
}
