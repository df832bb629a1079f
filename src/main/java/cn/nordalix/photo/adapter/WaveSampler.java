/*
 * Turns audio buffers into amplitude samples appended to the record list obtained from a
 * MicrophoneView, and forwards recording control to that view. setMicrophoneView must run first,
 * since until then samples is null and computeWaveform does nothing.
 */
package cn.nordalix.photo.adapter;

import androidx.annotation.NonNull;

import cn.nordalix.photo.ui.widget.MicrophoneView;

import java.util.ArrayList;

/**
 * A class to convert raw audio data into samples to be added to UI.
 */
public class WaveSampler{

    private MicrophoneView microphoneView;
    private ArrayList<Short> samples;

    private void fetchRecordList(){
      samples = microphoneView.getRecList();
    }

    // 准备
    public void startRecording(){
        microphoneView.resetRecording();
    }

    public void stopRecording() {
        microphoneView.stopRecording();
    }

    public void stopIfRecording(){
        if (microphoneView.isRecording()) {
            microphoneView.stopRecording();
        }
    }

    public void setMicrophoneView(@NonNull MicrophoneView view){
        this.microphoneView = view;
        fetchRecordList();
    }

    public void computeWaveform(short[] buffer, int readBufferSize) {
        if (samples != null) {
            // 每300个数据取一个样本
            int samplesCount = readBufferSize / 300;
            short current = 0;
            short start = 0;
            for (short i = 0; i < samplesCount; i++) {
                short max = 0;
                short min = 1000;
                // 以当前帧为起点，300为单位，在当前帧中取最大值
                for (short j = start; j < start + 300; j++) {
                    if (buffer[j] > max) {
                        max = buffer[j];
                        // current follows each new window maximum above zero; a window with no
                        // positive value reuses the previous window's result.
                        current = max;
                    }else if(buffer[j] < min){
                        min = buffer[j];
                    }
                }
                samples.add(current);
                start = (short) (start + 300);
            }
        }

    }
}
