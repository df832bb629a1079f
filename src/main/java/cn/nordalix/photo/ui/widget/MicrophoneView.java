/*
 * Draws a microphone level meter that shows one of eight icons, chosen from a sample list that
 * callers fill through getRecList. startRecording launches a SamplingThread. On each pass the
 * thread copies the samples, computes a level from 0 to 7 and paints the matching icon into
 * cacheBitmap. It then copies that bitmap into displayBitmap and posts a message so the UI thread
 * redraws, sleeping 100 ms between passes. Both bitmaps are created on the first pre-draw with a
 * nonzero size after the view becomes visible, and lock serialises the drawing into them against
 * onDraw. stopRecording, resetRecording and release end the thread by clearing recording and
 * waiting until it exits.
 */
package cn.nordalix.photo.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.nordalix.photo.R;

import java.util.ArrayList;

public class MicrophoneView extends View {

    private int viewWidth;
    private int viewHeight;
    private int currentLevel = 0;
    /**
     * Written from the UI thread and polled by the sampling loop; it starts true, so onDraw takes
     * the lock even before any thread runs.
     */
    private volatile boolean recording = true;
    private SamplingThread recordThread;
    /**
     * The sampling thread copies this list and clearRecordedSamples empties it, both while holding
     * the list's monitor.
     */
    private final ArrayList<Short> recordedSamples = new ArrayList<>();

    /**
     * Off-screen target of levelCanvas, where each frame is composed.
     */
    private Bitmap cacheBitmap;
    /**
     * Target of bitmapCanvas and the only bitmap onDraw shows.
     */
    private Bitmap displayBitmap;

    private Bitmap levelIcon0;
    private Bitmap levelIcon1;
    private Bitmap levelIcon2;
    private Bitmap levelIcon3;
    private Bitmap levelIcon4;
    private Bitmap levelIcon5;
    private Bitmap levelIcon6;
    private Bitmap levelIcon7;

    private Canvas bitmapCanvas = new Canvas();
    private Canvas levelCanvas = new Canvas();

    private Paint paint = new Paint();

    final Object lock = new Object();

    /**
     * Bound to the looper of the constructing thread; any message just invalidates, which lets the
     * sampling thread request a redraw.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public MicrophoneView(Context context) {
        super(context);
        loadLevelIcons();
    }

    public MicrophoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLevelIcons();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayBitmap != null) {
            // 采样线程运行时加锁读取displayBitmap
            if (recording) {
                synchronized (lock) {
                    canvas.drawBitmap(displayBitmap, 0, 0, null);
                }
            } else {
                // Without a running sampler nothing else writes displayBitmap, so the lock is
                // skipped.
                canvas.drawBitmap(displayBitmap, 0, 0, null);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // release recycles the icons on detach; they are decoded again here when visibility
        // changes.
        if (levelIcon0 != null && levelIcon0.isRecycled()) {
            loadLevelIcons();
        }
        if (visibility == VISIBLE) {
            if (cacheBitmap == null) {
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener stays registered until layout gives a nonzero size, and it
                        // returns true so the frame still draws.
                        if (getWidth() > 0 && getHeight() > 0) {
                            viewWidth = getWidth();
                            viewHeight = getHeight();
                            synchronized (lock) {
                                cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                                levelCanvas.setBitmap(cacheBitmap);
                                displayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                                bitmapCanvas.setBitmap(displayBitmap);
                            }
                            getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void loadLevelIcons() {
        // Layout-editor previews skip resource decoding, leaving the icons null.
        if (isInEditMode()) {
            return;
        }
        levelIcon0 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_0);
        levelIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_1);
        levelIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_2);
        levelIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_3);
        levelIcon4 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_4);
        levelIcon5 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_5);
        levelIcon6 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_6);
        levelIcon7 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_ic_microphone_7);
    }

    /**
     * Returns the live list, not a copy, so samples added through it are seen by the next sampling
     * pass.
     */
    public ArrayList<Short> getRecList() {
        return recordedSamples;
    }

    public void clearRecordedSamples() {
        synchronized (recordedSamples) {
            if (recordedSamples.size() > 0) {
                recordedSamples.clear();
            }
        }
    }

    class SamplingThread extends Thread {
        @Override
        public void run() {
            // recording is checked once per pass, so a stop waits for up to one drawing plus the
            // 100 ms sleep.
            while (recording) {
                ArrayList<Short> tmp;
                synchronized (recordedSamples) {
                    // Copying lets computeLevel run without holding the list's monitor.
                    tmp = (ArrayList<Short>) recordedSamples.clone();
                }
                computeLevel(tmp);
                if (levelCanvas != null) {
                    // The frame is composed off-screen first and then copied into displayBitmap,
                    // both under the lock, so onDraw never shows a half-cleared frame.
                    synchronized (lock) {
                        levelCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        drawLevel(levelCanvas);
                        // 与onDraw互斥地更新displayBitmap
                        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (cacheBitmap != null) {
                            bitmapCanvas.drawBitmap(cacheBitmap, 0, 0, paint);
                        }
                    }
                    // The message content is unused; it only schedules invalidate on the handler's
                    // thread.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startRecording() {
        // The previous sampler is stopped and awaited before the display is cleared, so two
        // threads never draw at once.
        if (recordThread != null && recordThread.isAlive()) {
            recording = false;
            while (recordThread.isAlive()) {
            }
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Emptied before the new thread starts, so its first pass does not see old samples.
        clearRecordedSamples();
        recording = true;
        recordThread = new SamplingThread();
        recordThread.start();
    }

    public void resetRecording() {
        clearRecordedSamples();
        recording = false;
        if (recordThread != null) {
            while (recordThread.isAlive()) {
            }
        }
        // Safe to draw without the lock here because the sampler has already exited.
        levelCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void stopRecording() {
        recording = false;
        if (recordThread != null) {
            while (recordThread.isAlive()) {
            }
        }
    }

    /**
     * Runs on detach; the thread is stopped first so it cannot draw into bitmaps about to be
     * recycled.
     */
    public void release() {
        stopRecording();
        recordedSamples.clear();
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
        }
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }
        // Canvases are detached from the recycled bitmaps, and the nulled references make the next
        // visibility change recreate them.
        levelCanvas.setBitmap(null);
        bitmapCanvas.setBitmap(null);
        displayBitmap = null;
        cacheBitmap = null;
        if (levelIcon0 != null && !levelIcon0.isRecycled()) {
            levelIcon0.recycle();
        }
        if (levelIcon1 != null && !levelIcon1.isRecycled()) {
            levelIcon1.recycle();
        }
        if (levelIcon2 != null && !levelIcon2.isRecycled()) {
            levelIcon2.recycle();
        }
        if (levelIcon3 != null && !levelIcon3.isRecycled()) {
            levelIcon3.recycle();
        }
        if (levelIcon4 != null && !levelIcon4.isRecycled()) {
            levelIcon4.recycle();
        }
        if (levelIcon5 != null && !levelIcon5.isRecycled()) {
            levelIcon5.recycle();
        }
        if (levelIcon6 != null && !levelIcon6.isRecycled()) {
            levelIcon6.recycle();
        }
        if (levelIcon7 != null && !levelIcon7.isRecycled()) {
            levelIcon7.recycle();
        }
    }

    /**
     * Level is the last sample measured in eighths of the snapshot's peak: peak 8000 gives f=1000,
     * and a last sample of 3600 gives round(3.6)=4. A last sample equal to the peak gives 8, which
     * is capped to 7. A peak of 0 or less yields level 0, and a negative last sample with a
     * positive peak gives a negative level.
     */
    private void computeLevel(ArrayList<Short> recList) {
        short max = 0;
        for (int i = 0; i < recList.size(); i++) {
            Short tmp = recList.get(i);
            if (tmp != null && tmp > max) {
                max = tmp;
            }
        }
        float f = max / 8.0f;
        short badValue = 0;

        if (recList.size() > 0) {
            badValue = recList.get(recList.size() - 1);
        }

        if (f == 0) {
            currentLevel = 0;
        } else {
            currentLevel = Math.round(badValue / f);
            if (currentLevel > 7) {
                currentLevel = 7;
            }
        }
    }

    /**
     * Draws the icon at the top-left without scaling; a level outside 0–7 draws nothing, leaving
     * the frame clear.
     */
    private void drawLevel(Canvas canvas) {
        switch (currentLevel) {
            case 0:
                canvas.drawBitmap(levelIcon0, 0, 0, paint);
                break;
            case 1:
                canvas.drawBitmap(levelIcon1, 0, 0, paint);
                break;
            case 2:
                canvas.drawBitmap(levelIcon2, 0, 0, paint);
                break;
            case 3:
                canvas.drawBitmap(levelIcon3, 0, 0, paint);
                break;
            case 4:
                canvas.drawBitmap(levelIcon4, 0, 0, paint);
                break;
            case 5:
                canvas.drawBitmap(levelIcon5, 0, 0, paint);
                break;
            case 6:
                canvas.drawBitmap(levelIcon6, 0, 0, paint);
                break;
            case 7:
                canvas.drawBitmap(levelIcon7, 0, 0, paint);
                break;
        }
    }

    /**
     * True from construction until a stop, reset or release.
     */
    public boolean isRecording() {
        return recording;
    }

}
