/*
 * Wraps an AudioWaveView to start and stop its drawing, and reduces raw 16-bit sample buffers to
 * one peak value per 300 samples. The peaks are appended to the list the view returned when it was
 * set. setWaveView must be called first: collectPeaks does nothing before then, and the start and
 * stop methods dereference the view.
 */
package cn.nordalix.publicui.util;

import com.nordalix.audiorecordsdk.widget.AudioWaveView;

import java.util.ArrayList;

public class AudioWaveHelper {
    private AudioWaveView waveView;
    private ArrayList<Short> recordList;

    private void updateRecList() {
        // collectPeaks appends to whatever list the view returns here.
        recordList = waveView.getRecList();
    }

    public void startWave() {
        waveView.startDraw();
    }

    public void stopWave() {
        waveView.stopDraw();
    }

    /**
     * Unlike stopWave, it calls stopDraw only when the view reports that it is drawing.
     */
    public void stopIfRunning() {
        if (waveView.isDrawing()) {
            waveView.stopDraw();
        }
    }

    public void setWaveView(AudioWaveView waveView) {
        this.waveView = waveView;
        updateRecList();
    }

    /**
     * Reads only full 300-sample windows, e.g. bufferReadResult 1000 gives maxStep 3, which covers
     * samples 0–899 and ignores the last 100.
     */
    public void collectPeaks(short[] buffer, int bufferReadResult) {
        if (recordList == null) {
            return;
        }

        short step = 300;  //采样间距
        // Declared outside the loops, so a window with no positive sample adds the previous
        // window's peak again, or 0 for the first window.
        short height = 0;
        short start = 0;

        int maxStep = bufferReadResult / step;
        for (short j = 0; j < maxStep; j++) {
            short maxHeight = 0;
            short minHeight = 1000;
            for (short k = start; k < start + step; k++) {
                // Only samples above the running maximum, which starts at 0, update height, so
                // each added value is the window's largest positive sample.
                if (buffer[k] > maxHeight) {
                    maxHeight = buffer[k];
                    height = maxHeight;
                } else if (buffer[k] < minHeight) {
                    minHeight = buffer[k];
                }
            }
            recordList.add(height);
            start += step;
        }
    }
}
