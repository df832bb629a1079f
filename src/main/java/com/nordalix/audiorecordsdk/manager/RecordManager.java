/*
 * Ties an AudioRecorder to an AudioWaveView and reports to a RecordCallback. The recorder posts
 * messages to a Handler set up in the constructor. Message 1 carries the elapsed time as a long,
 * and message 2 signals completion. Start and stop drive both the recorder and the wave drawing,
 * and each notifies onStateChanged. setWaveView must come before startRecording and prepareWave,
 * because both use the view.
 */
package com.nordalix.audiorecordsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nordalix.audiorecordsdk.record.AudioRecorder;
import com.nordalix.audiorecordsdk.widget.AudioWaveView;

import java.io.File;
import java.io.IOException;

import common.base.util.display.DensityUtil;

public class RecordManager {

    private RecordCallback listener;
    private AudioRecorder recorder;
    private AudioWaveView waveView;

    public RecordManager() {
        recorder = new AudioRecorder();
        // The no-argument Handler binds to the constructing thread's Looper, so RecordManager must
        // be created on a thread that has one, such as the main thread.
        recorder.setHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //录音
                        long time = (long) msg.obj;
                        // 超过上限时停止录音
                        if (time > 60000000L) {
                            // Once the time passes 60000000, recording stops, yet this tick's
                            // progress is still delivered below.
                            stopRecording();
                        }
                        Log.i("tag", "Time:"+time);
                        if(null != listener) {
                            listener.onProgress(time);
                        }

                        break;
                    case 2:
                        //录音完成
                        if(null != listener) {
                            listener.complete();
                        }
                        break;
                }
            }
        });
    }


    /**
     * Start codec recording mp3.(开启压缩录音为mp3)
     * <p>
     *
     * @param path output file path
     */
    public void startRecording(String path) {
        if(null == recorder) {
            return;
        }
        // A start request while already recording is ignored, and no callback fires.
        if (!recorder.isRecording()) {
            try {
                //设置输出文件
                recorder.setOutputFile(new File(path));
                //启动录音
                recorder.start();
                //录音波谱刷新
                waveView.startDraw();
                if(null != listener) {
                    listener.onStateChanged();
                }
            } catch (IOException e) {
                // On failure, onStateChanged is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop recording.
     */
    public void stopRecording() {
        // Without a recorder and a wave view this does nothing, and the listener is not told.
        if(null == recorder || null == waveView) {
            return;
        }
        if(recorder.isRecording()) {
            recorder.stop();
        }
        if(waveView.isDrawing()) {
            waveView.stopDraw();
        }

        // onStateChanged fires even when nothing was recording or drawing.
        if (listener != null) {
            listener.onStateChanged();
        }
    }


    /**
     * Only the drawing stops; the recorder keeps running.
     */
    public void stopWave() {
            if (waveView.isDrawing()) {
            waveView.stopDraw();
        }
    }

    /**
     * Is the recorder recording.
     */
    public boolean isRecording() {
        return recorder.isRecording();
    }

    /**
     * Discard current recording.
     */
    public void discardRecording(String path) {
        // Recording is stopped before deletion so the file is no longer being written. An empty
        // path then skips deletion.
        stopRecording();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File audio = new File(path);
        if (audio.exists()) {
            audio.delete();
        }
    }

    /**
     * Set waveView.
     * <p>
     * Must init to avoid null pointer.
     * <p>
     * 设置波形，必须要在开启录音之前设置好，否则出现空指针
     *
     */
    public void setWaveView(AudioWaveView waveView) {
        this.waveView = waveView;
    }






    /**
     * Reset.
     */
    public void reset() {
        // cancel is used here, and the listener is not notified.
        recorder.cancel();
        if(null != waveView) {
            waveView.clear();
        }
    }






    public void prepareWave(Context context) {
        if(null == recorder || null == waveView) {
            return;
        }
        // 计算波形的偏移值
        int mOffset  = (int) (DensityUtil.getScreenWidth(context) / waveView.getmOffset());
        // The view's rec list and the offset go to the recorder.
        recorder.setPeaks(waveView.getRecList(), mOffset);
    }

    /**
     * 设置录音蒙板监听器
     */
    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }
}
