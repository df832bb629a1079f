/*
 * Dialog that starts recording as soon as it is built, hosts a MyRecorderRelativeLayout and relays
 * the finished AudioInfo to a RecordResultListener. Call setFileNamePrefix before the dialog is
 * created, because onCreateDialog copies the prefix into the layout and the layout will not start
 * without one. Finishing or discarding in the layout dismisses the dialog. Cancelling the dialog
 * discards the take in progress.
 */
package com.nordalix.audiorecordsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nordalix.audiorecordsdk.R;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.MyRecorderRelativeLayout;

/**
 * 录音时台的弹出框
 */
@Deprecated
public class AudioRecordDialogFragment extends DialogFragment {

    public static final String TAG = AudioRecordDialogFragment.class.getSimpleName();
    private View rootView;
    private MyRecorderRelativeLayout recorderLayout;
    private String fileNamePrefix;
    private RecordResultListener listener;
    private Activity activity;

    public static AudioRecordDialogFragment newInstance() {
        return new AudioRecordDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.audio_dialog_audio_record, null);
        // 获取录音对象
        recorderLayout = rootView.findViewById(R.id.linl_my_record);
        // A null prefix here makes startRecording below do nothing.
        recorderLayout.setFileNamePrefix(fileNamePrefix);
        recorderLayout.onProgress(0);
        recorderLayout.startRecording();
        recorderLayout.setListener(new MyRecorderRelativeLayout.RecordListener() {
            @Override
            public void onRecordComplete(AudioInfo audioInfo) {
                // The layout sends a null audioInfo when renaming the file fails. That null is not
                // forwarded, but the dialog still closes.
                if (listener != null && audioInfo != null) {
                    listener.onRecordComplete(audioInfo);
                }

                dismiss();
            }

            @Override
            public void onDiscard() {
                dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (recorderLayout != null) {
            // Discarding marks the layout as cancelled, so no completion is reported for the
            // abandoned take.
            recorderLayout.discard();
        }
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public void setListener(RecordResultListener listener) {
        this.listener = listener;
    }

    public interface RecordResultListener {
        void onRecordComplete(AudioInfo audioInfo);
    }

    /**
     * Resets the recorder without marking the take as cancelled. Does nothing before the dialog
     * has been created.
     */
    public void stopRecording() {
        if (recorderLayout != null) {
            recorderLayout.stopRecording();
        }
    }
}
