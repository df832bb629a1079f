/*
 * Draws a gradient progress bar with a countdown of the seconds remaining, driven by a background
 * timer. start() launches TimerThread, which posts message 1 carrying the milliseconds since its
 * last post while running holds. The handler adds that value to currentCount and redraws. Once the
 * count reaches maxCount, it resets the count, sets complete and calls listener.complete(). The
 * running flag is shared by the UI thread and the timer thread. Width and height come from a
 * pre-draw listener once layout gives the view a size.
 */
package com.nordalix.audiorecordsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nordalix.audiorecordsdk.manager.PlayableView;
import com.nordalix.audiorecordsdk.manager.RecordCallback;

public class SpringProgressView extends View implements PlayableView {

    private static final int[] GRADIENT_COLORS = {Color.parseColor("#8CB3E5FC"), Color.parseColor("#52DAF4FE")};

    private Paint borderPaint;
    private Paint barPaint;
    private Paint textPaint;

    private LinearGradient gradient;
    private RecordCallback listener;

    /**
     * Starts at 1 and setMaxCount accepts only positive values, so the division in onDraw never
     * uses zero.
     */
    private long maxCount = 1;
    private long currentCount = 0;
    private float strokeWidth = 3f;
    private float textSizeRatio = 1f / 3f;
    private float textPaddingRatio = 1f / 6f;
    private int radius = 9;

    /**
     * Stay 0 until the pre-draw listener records a laid-out size, so drawing before that has no
     * extent.
     */
    private int width, height;
    private TimerThread thread;

    private boolean running = false;
    private String countText;
    private boolean complete;

    public SpringProgressView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public long getCurrentPosition() {
        return currentCount;
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    /**
     * Each message advances the count by the milliseconds TimerThread measured since it sent the
     * previous one, so counts are milliseconds. The text shows the remaining seconds rounded up. For example,
     * with maxCount 60000 and currentCount 1, 59.999 becomes "60".
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!running) {
                return;
            }
            if (currentCount < maxCount) {
                // Invalidates before updating, so the count used at the next draw already includes
                // this step.
                invalidate();
                currentCount = Math.min(maxCount, currentCount + msg.arg1);
                int m = (int) Math.ceil((maxCount - currentCount) / 1000.0);
                countText = String.valueOf(m);
            } else {
                countText = String.valueOf((int)Math.ceil(maxCount / 1000.0));
                running = false;
                complete = true;
                currentCount = 0;
                if (listener != null) {
                    listener.complete();
                }
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fraction filled times width, e.g. 30000 of 60000 on a 400 px view gives 200 px. The
        // gradient is rebuilt each draw so it spans exactly the filled part.
        float progressWidth = ((float)currentCount / maxCount) * width;
        gradient = new LinearGradient(0, 0, progressWidth, 0, GRADIENT_COLORS, null, Shader.TileMode.CLAMP);
        barPaint.setShader(gradient);
        // 绘制进度

        if (running) {
            RectF progressRectF = new RectF(0f, 0, progressWidth, height);
            canvas.drawRoundRect(progressRectF, radius, radius, barPaint);
        }

        // 绘制时间剩余
        if (!TextUtils.isEmpty(countText)) {
            textPaint.setTextSize((int) (height * textSizeRatio));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Puts the baseline so the glyphs sit vertically centred: half the height plus half of
            // (ascent size minus descent).
            float y = height / 2 + (Math.abs(fm.ascent) - fm.descent) / 2;
            // Right-aligns the number so it ends one sixth of the width from the right edge. Only
            // countText is measured, so the appended suffix is drawn past that point.
            float x = width * (1 - textPaddingRatio) - textPaint.measureText(countText);
            canvas.drawText(countText + "''", x, y, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A listener is added on every measure pass. Each one removes itself once both sizes are
        // positive, and it returns true so the frame still draws.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getWidth() > 0 && getHeight() > 0) {
                    width = getWidth();
                    height = getHeight();
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public void setCurrentCount(long currentCount) {
        // Clamps to maxCount so the bar never passes the full width.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public void setManageEvent(RecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxCount(long maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
        // Runs even when the value was rejected, so the text reflects the maxCount still in
        // effect.
        updateCountText();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void start() {
        // Clears running and spins on the calling thread until the old timer exits, so at most one
        // TimerThread advances the count.
        if (thread != null && thread.isAlive()) {
            running = false;
            while (thread.isAlive()) {
            }
        }
        if (maxCount <= 0) {
            return;
        }
        running = true;
        thread = new TimerThread();
        thread.start();
    }

    @Override
    public void stop() {
        // Resets the count and shows the full duration again. A message already queued is dropped
        // by the running check in the handler.
        running = false;
        currentCount = 0;
        updateCountText();
        invalidate();
    }

    private void updateCountText() {
        // Durations of 60000 ms or more show "60". Shorter ones show whole seconds rounded up,
        // e.g. 2500 gives "3".
        if (maxCount >= 60 * 1000) {
            countText = "60";
        } else if (maxCount > 0) {
            countText = String.valueOf((int)Math.ceil(maxCount / 1000.0));
        }
    }

    class TimerThread extends Thread {

        @Override
        public void run() {
            super.run();
            long last = SystemClock.uptimeMillis();
            while (running) {
                try {
                    // Polls every millisecond. An interrupt is printed and the loop continues
                    // while running holds.
                    Thread.sleep(1);
                    long now = SystemClock.uptimeMillis();
                    // Posts only when no message 1 is queued. last moves only when a message is
                    // sent, so time spent waiting is carried into the next delta and not lost.
                    if (!handler.hasMessages(1)) {
                        handler.sendMessage(handler.obtainMessage(1, (int) (now - last), 0));
                        last = now;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initPaints(Context context, AttributeSet attrs) {

        barPaint = new Paint();
        barPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#E1E1E1"));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setAntiAlias(true);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

}
