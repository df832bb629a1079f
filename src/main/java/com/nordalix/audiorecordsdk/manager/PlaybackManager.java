package com.nordalix.audiorecordsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nordalix.audiorecordsdk.player.AudioPlayer;
import com.nordalix.audiorecordsdk.widget.SpringProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps audio file paths to their progress views, with one shared AudioPlayer. Call init before
 * prepare, stopView, stopAll or setPlayListener, because audioPlayer stays null until then.
 */
public class PlaybackManager {

    private static final String LOG_TAG = "c";
    private HashMap<String, PlayableView> views = new HashMap<>();

    /**
     * 当前View
     */
    private PlayableView currentView;
    /**
     * 播放
     */
    private AudioPlayer audioPlayer;
    /**
     * Finds the view associated with given path
     *
     * @param audioFilePath Audio file path
     * @return View
     */
    private PlayableView findView(String audioFilePath) {
        // Find view for given path
        for (Map.Entry<String, PlayableView> entry : views.entrySet()) {
            // Keys are matched with equals, so the path must be the same string as the one used in
            // register.
            if (entry.getKey().equals(audioFilePath)) {
                return entry.getValue();
            }
        }

        return null;
    }

    public void prepare(String path) {
        // 麦克风播放，切换播放时，要首先停止播放
        stopAll();
        PlayableView view = findView(path);
        audioPlayer.play(path);

        // If the path has no registered view, playback still starts and no view shows progress.
        currentView = view;
    }

    public void stopView(String path) {
        // 麦克风播放，切换播放时，要首先停止播放
        audioPlayer.stop();
        // Looks for the view attached to the path
        for (Map.Entry<String, PlayableView> entry : views.entrySet()) {
            if (entry.getKey().equals(path)) {
                entry.getValue().stop();
            }
        }

    }
    /**
     * 初始化Player {@link AudioPlayer}.
     */

    public void init(Context context) {
        audioPlayer = new AudioPlayer(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // -1: 播放出错, 2: 准备完成
                switch (msg.what) {
                    case -1:
                        Log.e(LOG_TAG, "播放出现错误");
                        break;
                    case 2:
                        Log.i(LOG_TAG, "tag 准备好了");
                        // 当前播放对象
                        audioPlayer.start();
                        if (currentView != null) {
                            currentView.setMaxCount(audioPlayer.getDuration());
                            currentView.start();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Registers the view for the given audio file
     *
     * @param path   through which to access file
     * @param waveView view showing the playback progress
     */
    public void register(final Context context, final String path,
                         final SpringProgressView waveView) {

            //设置数据
            long duration = AudioPlayer.getFileDuration(context, path);
            // The duration is read once, at registration. Registering the same path again replaces
            // the earlier view.
            waveView.setMaxCount(duration);


        views.put(path, waveView);
    }

    /**
     * 是否播放 播放停止
     * @param path
     * @return
     */
    public boolean isPlaying(String path) {
        // Returns false for a path that was never registered.
        PlayableView view = findView(path);
        return view != null && view.isPlaying();
    }

    /**
     * Unwatches the view stored at path
     *
     * @param path The audio file path identifier
     */
    public void unregister(String path) {
        // Stops playback before the view is removed, so the view is not left running.
        stopView(path);
        views.remove(path);
    }

    public void stopAll() {
        audioPlayer.stop();
        for (Map.Entry<String, PlayableView> entry : views.entrySet()) {
            // Only views that report they are playing receive stop.
            if (entry.getValue().isPlaying()) {
                entry.getValue().stop();
            }
        }
    }

    public void setPlayListener(AudioPlayer.StartListener listener) {
        audioPlayer.setStartListener(listener);
    }
}
