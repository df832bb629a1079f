/*
 * Recording panel that wraps a RecordManager. The stop button toggles between starting and
 * stopping, the delete button discards, and a timer and a wave view show progress. Each take is
 * written to fileNamePrefix followed by its start time in milliseconds. When the manager reports
 * completion through this callback, the file is renamed to its MD5 digest and the shared audioInfo
 * is passed to the RecordListener. The cancelled flag decides whether a completion is reported:
 * discard sets it and each start clears it.
 */
package com.nordalix.audiorecordsdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalix.util.common.FileMd5Util;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nordalix.audiorecordsdk.R;
import com.nordalix.audiorecordsdk.manager.RecordCallback;
import com.nordalix.audiorecordsdk.manager.RecordManager;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.widget.AudioWaveView;

import java.io.File;

public class MyRecorderRelativeLayout extends RelativeLayout implements RecordCallback {
    private RecordManager recorder;
    private String filePath;
    private String fileNamePrefix;
    private Context context;
    private TextView timerView;
    private View rootView;
    private RecordListener listener;
    /**
     * One instance is reused across takes. The listener receives this same object, and later takes
     * overwrite its time, path and MD5.
     */
    private AudioInfo audioInfo = new AudioInfo();
    private boolean cancelled = false;

    public MyRecorderRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MyRecorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyRecorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        recorder = new RecordManager();
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.audio_my_recoder_relative_layout, null);
        ImageView ivStop = rootView.findViewById(R.id.iv_stop);
        ivStop.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // While recording, the tap stops the take and lets complete report it. Otherwise
                // it starts a new file; for example, a start time of 1234 gives the path prefix +
                // "1234".
                if (recorder.isRecording()) {
                    cancelled = false;
                    recorder.stopRecording();
                } else {
                    long createTime = System.currentTimeMillis();
                    audioInfo.setCreateTime(createTime);
                    filePath = fileNamePrefix + createTime;
                    cancelled = false;
                    recorder.startRecording(filePath);
                }
            }
        });

        View ivDelete = rootView.findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Set before discard so that any completion arriving for this take is ignored.
                cancelled = true;
                discard();
                if (listener != null) {
                    listener.onDiscard();
                }
            }
        });

        timerView = rootView.findViewById(R.id.tv_timer);
        AudioWaveView audioWave = rootView.findViewById(R.id.audioWave);
        recorder.setWaveView(audioWave);
        recorder.prepareWave(context);
        // Registers this layout as the recorder's callback, so the RecordManager drives complete
        // and onProgress.
        recorder.setListener(this);
        addView(rootView);
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void complete() {
        if (cancelled) {
            return;
        }
        // Renaming runs before the listener is called, so audioInfo already holds the MD5 path. If
        // the rename fails, audioInfo is null and the listener receives null.
        renameFile();
        if (listener != null) {
            listener.onDiscard();
            listener.onRecordComplete(audioInfo);
        }
        // Recreated after a failed rename so the next take has an object to fill.
        if (audioInfo == null) {
            audioInfo = new AudioInfo();
        }
    }

    public void discard() {
        cancelled = true;
        recorder.discardRecording(filePath);
    }

    public void stopRecording() {
        if (recorder != null) {
            // Only resets the recorder; cancelled is left as it is.
            recorder.reset();
        }
    }

    public void startRecording() {
        // Does nothing while already recording or before a prefix is set.
        if (!recorder.isRecording() && fileNamePrefix != null) {
            long createTime = System.currentTimeMillis();
            audioInfo.setCreateTime(createTime);
            filePath = fileNamePrefix + createTime;
            recorder.startRecording(filePath);
            cancelled = false;
        }
    }

    @Override
    public void onProgress(long time) {
        // From 60000 ms on, the timer is pinned at "60:00" and the wave stops. Below that, the
        // first part is time / 1000 and the second is time % 100, each zero-padded; for example,
        // 5000 gives "05:00".
        if (time >= 60000) {
            onStateChanged();
            timerView.setText("60:00");
            recorder.stopWave();
        } else {
            StringBuffer buffer = new StringBuffer("");
            int h = (int) (time / 1000);
            if (h < 10) {
                buffer.append("0" + h + ":");
            } else {
                buffer.append(h + ":");
            }

            int m = (int) (time % 100);
            if (m < 10) {
                buffer.append("0" + m);
            } else {
                buffer.append(m);
            }
            timerView.setText(buffer);
        }
    }

    public interface RecordListener {
        void onRecordComplete(AudioInfo audioInfo);

        void onDiscard();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 返回录制后保存的音频文件名称
     */
    public String getFileName() {
        return filePath;
    }

    // 将录音文件重命名为其MD5值
    private void renameFile() {
        // The file is renamed within its own directory to its MD5 value, and on success filePath
        // and audioInfo point at the new name. If the file does not exist, nothing changes and
        // audioInfo keeps its earlier path and MD5.
        File file = new File(filePath);
        if (file.exists()) {
            String md5 = FileMd5Util.getMd5(file);
            String path = file.getParent() + File.separator + md5;
            File dest = new File(path);
            if (file.renameTo(dest)) {
                filePath = path;
                file.delete();
                audioInfo.setMd5(md5);
                audioInfo.setPath(filePath);
            } else {
                Log.i("tag", "重命名失败");
                audioInfo = null;
            }
        }
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

}
