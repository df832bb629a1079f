// Stand-in for the Android Target Tooltip library (it.sephiroth.android.library.tooltip, not served): a text
// bubble shown over the activity, next to an anchor view or point (above it for TOP, below for BOTTOM),
// at most maxWidth wide. A touch inside or outside the bubble closes it when the close policy says so;
// the callback hears when it is shown, closed and hidden.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    /**
     * Only TOP and BOTTOM can be placed here, unlike the library's Gravity, which also offers
     * LEFT, RIGHT and CENTER.
     */
    public enum Gravity { TOP, BOTTOM }

    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltip);

        void onTooltipShown(TooltipView tooltip);

        void onTooltipHidden(TooltipView tooltip);
    }

    public interface TooltipView {
        void show();

        void hide();
    }

    /** Whether a touch inside / outside the bubble closes it, and whether the touch stops there. */
    public static final class ClosePolicy {
        boolean insideClose, insideConsume, outsideClose, outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchorView;
        Point anchorPoint;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        CharSequence text;
        boolean arrow;
        int styleId;
        Callback callback;
        int maxWidth;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchorView = view;
            this.anchorPoint = null;
            this.gravity = gravity;
            return this;
        }

        public Builder anchor(Point point, Gravity gravity) {
            this.anchorPoint = point;
            this.anchorView = null;
            this.gravity = gravity;
            return this;
        }

        /** How touches close the bubble; after showDuration ms (when above 0) it closes by itself. */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        public Builder text(Resources resources, int textResId) {
            this.text = resources.getText(textResId);
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        /** Kept for the library's own style attributes, which this bubble does not read. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new BubbleOverlay(context, builder);
    }

    /** The bubble and, around it, a transparent layer over the activity that sees the touches. */
    private static final class BubbleOverlay extends FrameLayout implements TooltipView {
        private static final int BUBBLE_COLOR = 0xe6333333;

        private final Builder builder;
        private final TextView bubble;
        private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int arrowSize;

        BubbleOverlay(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            float density = getResources().getDisplayMetrics().density;
            arrowSize = builder.arrow ? (int) (8 * density) : 0;
            bubble = new TextView(context);
            bubble.setText(builder.text);
            bubble.setTextColor(0xffffffff);
            int padding = (int) (10 * density);
            bubble.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(BUBBLE_COLOR);
            background.setCornerRadius(4 * density);
            bubble.setBackground(background);
            if (builder.maxWidth > 0) {
                bubble.setMaxWidth(builder.maxWidth);
            }
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            arrowPaint.setColor(BUBBLE_COLOR);
            setWillNotDraw(false);
        }

        private static Activity activityOf(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        @Override
        public void show() {
            Activity activity = activityOf(getContext());
            if (activity == null || activity.getWindow() == null) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
            if (builder.showDuration > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close(false, false);
                    }
                }, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            close(false, false);
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (getParent() == null) {
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
            if (builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
                builder.callback.onTooltipHidden(this);
            }
        }

        /** The anchor's point (the middle of its top or bottom edge) in this layer's coordinates. */
        private Point anchorPoint() {
            int[] origin = new int[2];
            getLocationInWindow(origin);
            if (builder.anchorPoint != null) {
                return new Point(builder.anchorPoint.x - origin[0], builder.anchorPoint.y - origin[1]);
            }
            int[] location = new int[2];
            builder.anchorView.getLocationInWindow(location);
            int x = location[0] - origin[0] + builder.anchorView.getWidth() / 2;
            int y = location[1] - origin[1] + (builder.gravity == Gravity.TOP ? 0 : builder.anchorView.getHeight());
            return new Point(x, y);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Point anchor = anchorPoint();
            int width = bubble.getMeasuredWidth();
            int height = bubble.getMeasuredHeight();
            int x = Math.max(0, Math.min(anchor.x - width / 2, right - left - width));
            int y = builder.gravity == Gravity.TOP ? anchor.y - arrowSize - height : anchor.y + arrowSize;
            bubble.layout(x, y, x + width, y + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (arrowSize == 0) {
                return;
            }
            Point anchor = anchorPoint();
            int base = builder.gravity == Gravity.TOP ? bubble.getTop() + bubble.getHeight() : bubble.getTop();
            Path arrow = new Path();
            arrow.moveTo(anchor.x - arrowSize, base);
            arrow.lineTo(anchor.x + arrowSize, base);
            arrow.lineTo(anchor.x, anchor.y);
            arrow.close();
            canvas.drawPath(arrow, arrowPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            Rect bounds = new Rect();
            bubble.getHitRect(bounds);
            boolean inside = bounds.contains((int) event.getX(), (int) event.getY());
            ClosePolicy policy = builder.closePolicy;
            if (inside ? policy.insideClose : policy.outsideClose) {
                close(true, inside);
            }
            return inside ? policy.insideConsume : policy.outsideConsume;
        }
    }
}
