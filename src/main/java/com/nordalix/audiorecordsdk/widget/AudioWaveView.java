/*
 * onDraw and clear synchronize on recList itself, so appends through getRecList should hold the
 * same lock. While drawing, the frame runnable invalidates the view and posts itself again every
 * 50 ms until stopDraw removes it.
 */
package com.nordalix.audiorecordsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Waveform of the recording: the recorder appends segment peaks to getRecList, and while drawing
 * the view redraws them as bars, newest at the right edge, every frame.
 */
public class AudioWaveView extends View {

    private static final long FRAME_MS = 50;
    private static final float MAX_PEAK = Short.MAX_VALUE;

    private final ArrayList<Short> recList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;
    private float offsetMultiple = 1f;
    private boolean drawing;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (drawing) {
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4081"));
        // Bars are spaced three density pixels apart and the stroke is half that: at density 2 the
        // offset is 6 px and the stroke 3 px, and a multiple of 2 makes getmOffset return 12.
        offset = getResources().getDisplayMetrics().density * 3;
        paint.setStrokeWidth(offset / 2);
    }

    public ArrayList<Short> getRecList() {
        return recList;
    }

    /**
     * Distance in pixels between two bars.
     */
    public float getmOffset() {
        return offset * offsetMultiple;
    }

    public void setAdjustOffsetMultiple(float multiple) {
        this.offsetMultiple = multiple;
    }

    public void startDraw() {
        // The guard stops a second startDraw from posting a second frame chain, which would redraw
        // twice as often.
        if (!drawing) {
            drawing = true;
            post(frame);
        }
    }

    public void stopDraw() {
        drawing = false;
        removeCallbacks(frame);
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void clear() {
        synchronized (recList) {
            recList.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getmOffset();
        float middle = getHeight() / 2f;
        float x = getWidth();
        synchronized (recList) {
            // Walks from the newest peak at the right edge to the left and stops once x drops
            // below zero, so older peaks that don't fit are not drawn.
            for (int i = recList.size() - 1; i >= 0 && x >= 0; i--) {
                // With a height of 200, middle is 100, so a peak of 16384 gives a half of about 50
                // and a line from 50 to 150.
                float half = Math.abs(recList.get(i)) / MAX_PEAK * middle;
                canvas.drawLine(x, middle - half, x, middle + half, paint);
                x -= step;
            }
        }
    }
}
