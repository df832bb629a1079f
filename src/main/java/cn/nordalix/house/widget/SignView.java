/*
 * Provides a drawing surface for a signature, with black strokes on a white background, and shows
 * a centered hint while nothing has been drawn. Stroke handling comes from the parent picture
 * view. This class only adds the setup in initView and the hint in onDraw, which is drawn after
 * the parent's content.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import cn.nordalix.house.R;
import cn.nordalix.widget.photo.DIYPictureView;
import common.base.util.display.DensityUtil;

public class SignView extends DIYPictureView {

    private Context context;

    /**
     * A separate paint for the hint text, so the parent's stroke paint is left unchanged.
     */
    private Paint paint2 = new Paint();
    /**
     * Reused on each draw so onDraw allocates no new metrics.
     */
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

    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView() {
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setPaintColor(Color.BLACK);

        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(getResources().getColor(R.color.plan_sub_area_name_bg));
        paint2.setTextSize(DensityUtil.dp2px(getContext(), 16f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 还没有签名时,在中间显示提示文字
        if (getDrawPathSize() == 0 && !isDrawing()) {
            // getWidth() / 2 is integer division, so a 301 px width puts the center at 150.
            float x = getWidth() / 2;
            float y = getHeight() / 2;

            paint2.getFontMetrics(fontMetrics);
            String text = context.getString(R.string.building_sign_whole_name);

            float textWidth = paint2.measureText(text);
            float startX = x - textWidth / 2;

            // The baseline sits half a line height below the center: with top -19 and bottom 5 it
            // is 12 px below y.
            canvas.drawText(text, startX, y + (fontMetrics.bottom - fontMetrics.top) / 2, paint2);
        }
    }
}
