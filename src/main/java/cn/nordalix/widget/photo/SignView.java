/*
 * Signature pad built on the drawing view: white background, black strokes, and placeholder text
 * drawn in the middle until a stroke has been committed.
 */
package cn.nordalix.widget.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import cn.nordalix.widget.R;

import common.base.util.display.DensityUtil;

public class SignView extends DIYPictureView {
    private Context context;
    private Paint textPaint = new Paint();
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public SignView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs after the parent constructor and this class's field initializers, so textPaint and
     * fontMetrics already exist and the parent's own private setup has already run.
     */
    private void initView() {
        // The background is painted before onDraw, so strokes and the base bitmap appear over
        // white.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setPaintColor(Color.BLACK);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.plan_sub_area_name_bg));
        textPaint.setTextSize(DensityUtil.dp2px(getContext(), 16));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The placeholder shows only while there is no committed stroke and none in progress;
        // rotation records do not count, and undoing every stroke brings it back.
        if (getDrawPathSize() == 0 && !isDrawing()) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            textPaint.getFontMetrics(fontMetrics);
            String signWholeName = context.getString(R.string.sign_whole_name);
            // Centred horizontally by the measured text width; the baseline sits half the font
            // height below the centre, e.g. height 400 and bottom minus top 20 give y 210.
            canvas.drawText(signWholeName, centerX - textPaint.measureText(signWholeName) / 2,
                    centerY + (fontMetrics.bottom - fontMetrics.top) / 2, textPaint);
        }
    }
}
