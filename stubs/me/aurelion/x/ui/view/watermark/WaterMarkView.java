// Stand-in for WaterMarkView (me.aurelion.x.ui.view.watermark, not served): a view, laid over a screen, that
// repeats the watermark text over its whole area, turned by the set angle, with the set spacing. It takes no
// touches.
package me.aurelion.x.ui.view.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class WaterMarkView extends View {
    private final WaterMarkInfo info;
    private final String[] text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    WaterMarkView(Context context, WaterMarkInfo info, String[] text) {
        super(context);
        this.info = info;
        this.text = text.clone();
        paint.setColor(info.textColor);
        paint.setTextSize(info.textSize);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(false);
        setFocusable(false);
    }

    /** The screen is closing: nothing is held that needs letting go. */
    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length == 0) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float blockWidth = 0f;
        for (String line : text) {
            blockWidth = Math.max(blockWidth, line == null ? 0f : paint.measureText(line));
        }
        float stepX = blockWidth + Math.max(1, info.dx);
        float stepY = lineHeight * text.length + Math.max(1, info.dy);
        int diagonal = (int) Math.hypot(getWidth(), getHeight());
        canvas.save();
        canvas.rotate(info.degrees, getWidth() / 2f, getHeight() / 2f);
        for (float y = (getHeight() - diagonal) / 2f; y < (getHeight() + diagonal) / 2f; y += stepY) {
            for (float x = (getWidth() - diagonal) / 2f; x < (getWidth() + diagonal) / 2f; x += stepX) {
                for (int i = 0; i < text.length; i++) {
                    if (text[i] != null) {
                        canvas.drawText(text[i], x, y + lineHeight * (i + 1), paint);
                    }
                }
            }
        }
        canvas.restore();
    }
}
