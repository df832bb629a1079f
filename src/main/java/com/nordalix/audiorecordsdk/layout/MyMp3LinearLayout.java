/*
 * Vertical list of playable recordings, with one inflated row per AudioInfo offering play/stop, an
 * optional creation time and an optional delete button. The view at child position i is taken to
 * be the row for list entry i, so the list and the child views are always changed together. Each
 * row's path is registered with a PlaybackManager along with its progress view, and unregistered
 * when the row goes. Playback starts and stops through that manager by path. Deleted entries move
 * to deleteAudioList, and a NotifierListener hears about deletes and play starts.
 */
package com.nordalix.audiorecordsdk.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ToastUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nordalix.audiorecordsdk.R;
import com.nordalix.audiorecordsdk.manager.PlaybackManager;
import com.nordalix.audiorecordsdk.manager.RecordCallback;
import com.nordalix.audiorecordsdk.player.AudioPlayer;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.widget.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyMp3LinearLayout extends LinearLayout implements RecordCallback {

	/**
	 * Holds the caller's list itself, not a copy, so adding or deleting rows also changes that
	 * list.
	 */
	private List<AudioInfo> audioInfoList; // 录音完成后保存的录音路径集合
	/**
	 * Entries removed by the delete button, in the order they were deleted. This class never
	 * clears it.
	 */
	private List<AudioInfo> deleteAudioList = new ArrayList<>();
	private Context context;
	private PlaybackManager playManager;
	private boolean deletable = true;
	private boolean shouldShowCreateTime = true;
	private NotifierListener notifierListener;

	public static int instanceCount = 0;
	/** the index addAudioInfo takes to put a new recording first */
	public static final int ADD_MODE = 0;

	public MyMp3LinearLayout(Context context) {
		super(context);
		init(context, null);
	}

	public MyMp3LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyMp3LinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		playManager = new PlaybackManager();
		playManager.init(this.context);
	}

	/**
	 * 清除动画效果
	 */
	public void clear() {
		// Stops every registered player. onStateChanged is empty in this class.
		playManager.stopAll();
		onStateChanged();
	}

	public List<AudioInfo> getAudioInfoList() {
		return audioInfoList;
	}

	public List<AudioInfo> getDeleteAudioList() {
		return deleteAudioList;
	}

	/**
	 * 添加MP3播放项
	 *
	 * @param mp3PlayInfos
	 */
	public void setAudioInfoList(List<AudioInfo> mp3PlayInfos) {
		// A null or empty list leaves the current rows and list untouched.
		if (mp3PlayInfos == null || mp3PlayInfos.size() == 0) {
			return;
		}

		// The rows of a list set before go, with their players' registrations.
		if (audioInfoList != null) {
			for (AudioInfo audioInfo : audioInfoList) {
				playManager.unregister(audioInfo.getPath());
			}
		}
		removeAllViews();
		this.audioInfoList = mp3PlayInfos;
		int viewIndex = 0;
		for (int i = 0; i < mp3PlayInfos.size(); i++) {
			String path = mp3PlayInfos.get(i).getPath();
			if (TextUtils.isEmpty(path)) {
				return;
			}

			// Remote paths (those starting with "http") are added without checks. A local file
			// must exist and report a nonzero duration.
			if (!path.startsWith("http") && (!new File(path).exists() || AudioPlayer.getFileDuration(getContext(), path) == 0)) {
				return;
			}
			addAudioView(viewIndex, path);
			viewIndex++;
		}
	}

	public int getSize() {
		return audioInfoList == null ? 0 : audioInfoList.size();
	}

	/**
	 * Builds one row for path, wires its listeners, registers its progress view for playback and
	 * inserts the row at child position index.
	 */
	private void addAudioView(int index, final String path) {
		View view = LayoutInflater.from(context).inflate(R.layout.audio_mp3_play_item, null);
		SpringProgressView progressView = view.findViewById(R.id.progressview);
		progressView.setBackgroundResource(R.drawable.bg_round_line);

		view.findViewById(R.id.rl_main).setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				complete();
				// Tapping a playing row stops it. Otherwise the listener is told first, and then
				// the path is prepared for playback.
				if (playManager.isPlaying(path)) {
					playManager.stopView(path);
				} else {
					if(notifierListener != null) {
						notifierListener.onPlay();
					}
					playManager.prepare(path);
				}
			}
		});

        if (shouldShowCreateTime) {
            TextView tv_create_time = view.findViewById(R.id.tv_create_time);
            AudioInfo audioInfo = findAudioInfo(path);
            if (audioInfo != null) {
                // A missing creation time shows as empty text.
                String create_time_str = audioInfo.getCreateTime() != null ? DateUtil.formatDateTimeSeconds(audioInfo.getCreateTime()) : "";
                tv_create_time.setText(create_time_str);
            }
        }

		if (deletable) {
			ImageView iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setVisibility(VISIBLE);
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
                    AudioInfo audioInfo = findAudioInfo(path);
					if (audioInfo != null) {
						// Synced recordings cannot be deleted here; only a tip is shown.
						if (audioInfo.isSyncFlag())
						{
							ToastUtil.showToast(context, context.getString(R.string.audio_tip));
						}
						else
						{
							removeAudioInfo(path);
							if(notifierListener != null) {
								notifierListener.onDelete();
							}
						}
					}
				}
			});
		}

		progressView.setManageEvent(this);
		playManager.register(context, path, progressView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 10 above each row.
		params.setMargins(0, 10, 0, 0);

		addView(view, index, params);
	}

	@Override
	public void complete() {
		onStateChanged();
	}

	@Override
	public void onStateChanged() {
	}

	@Deprecated
	@Override
	public void onProgress(long time) {
	}

	/**
	 * Inserts audioInfo at index in both the list and the child views. index must lie in 0..size,
	 * or List.add throws. Unlike setAudioInfoList, this accepts only an existing local file, with
	 * no duration or remote-path check; any other path adds nothing.
	 */
	public void addAudioInfo(int index, AudioInfo audioInfo) {
		if (audioInfoList == null) {
			audioInfoList = new ArrayList<>();
		}

		String path = audioInfo.getPath();
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return;
		}

		audioInfoList.add(index, audioInfo);
		addAudioView(index, path);
	}

    public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

    public void setShouldShowCreateTime(boolean shouldShowCreateTime) {
        this.shouldShowCreateTime = shouldShowCreateTime;
    }

	/**
	 * Removes the first entry whose path matches, together with the view at the same position and
	 * its playback registration, and records the entry in deleteAudioList.
	 */
	private void removeAudioInfo(String path) {
		for (int i = 0; i < audioInfoList.size(); i++) {
			AudioInfo audioInfo = audioInfoList.get(i);
			if (audioInfo.getPath().equals(path)) {
				removeViewAt(i);
				audioInfoList.remove(i);
				playManager.unregister(path);
				deleteAudioList.add(audioInfo);
				break;
			}
		}
	}

    /**
     * Returns the first entry with this path, so duplicate paths resolve to the earliest one. Rows
     * exist only after a list has been set or created, so audioInfoList is non-null when the row
     * listeners call this.
     */
    private AudioInfo findAudioInfo(String path) {
		for (int i = 0; i < audioInfoList.size(); i++) {
			AudioInfo audioInfo = audioInfoList.get(i);
			if (audioInfo.getPath().equals(path)) {
                return audioInfo;
            }
        }

        return null;
    }

	public interface NotifierListener {
        void onDelete();
		void onPlay();
	}

	public void setNotifierListener(NotifierListener listener) {
		notifierListener = listener;
	}
}
