/*
 * Callbacks that RecordManager fires on state changes, progress and completion.
 */
package com.nordalix.audiorecordsdk.manager;

public interface RecordCallback {

	void onStateChanged();

	void onProgress(long time);

	/**
	 * 可以在此保存数据，然后finish
	 */
	void complete();
}
