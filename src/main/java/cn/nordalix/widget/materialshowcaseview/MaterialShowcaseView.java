/*
 * Draws a dimmed full-size mask, cuts the target's shape out of it, and lays a centred content
 * text and dismiss text on top. The Builder sets fields directly on one view and adds that view to
 * the activity's decor view. Builder.show makes the shape from the target at that moment, so
 * setTarget must come first. hide stores a fired flag under the single-use id in shared
 * preferences, and show then skips attaching the view.
 */
package cn.nordalix.widget.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.widget.materialshowcaseview.shape.CircleShape;
import cn.nordalix.widget.materialshowcaseview.shape.RoundedRectShape;
import cn.nordalix.widget.materialshowcaseview.shape.Shape;
import cn.nordalix.widget.materialshowcaseview.target.Target;
import cn.nordalix.widget.materialshowcaseview.target.ViewTarget;

/**
 * Guide overlay: dims the screen, leaves the target view visible through a hole of the chosen
 * shape and shows a content text with a dismiss text. A showcase marked single use is shown once
 * per id; resetSingleUse makes it show again.
 */
public class MaterialShowcaseView extends FrameLayout {

    /**
     * One preference file holds the flags for every showcase id.
     */
    private static final String PREFS_NAME = "material_showcaseview_prefs";

    /**
     * The CLEAR transfer mode makes every pixel this paint touches transparent in the mask, which
     * cuts the hole.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Target target;
    private Shape shape;
    /**
     * Extra pixels around the target passed to the shape; the default is 10.
     */
    private int shapePadding = 10;
    private boolean dismissOnTouch;
    private boolean dismissOnTargetTouch;
    private String singleUseId;
    private final TextView contentView;
    private final TextView dismissView;
    private Bitmap bitmap;

    public MaterialShowcaseView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns it on so the mask gets drawn.
        setWillNotDraw(false);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        textBox.addView(contentView);
        textBox.addView(dismissView);
        // The text block spans the full width and sits centred in the overlay.
        addView(textBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void resetSingleUse(Context context, String showcaseId) {
        // Removing the key makes hasFired read its default of false, so the next show with this id
        // attaches the view again.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(showcaseId).apply();
    }

    private boolean hasFired() {
        return singleUseId != null
                && getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(singleUseId, false);
    }

    private void markFired() {
        if (singleUseId != null) {
            getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(singleUseId, true).apply();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The mask bitmap is kept between draws and made again only when the view size changes.
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas maskCanvas = new Canvas(bitmap);
        // SRC overwrites every pixel, including the previous hole, so a moved target leaves no old
        // hole behind. The alpha of 0xDD keeps the dimming just short of opaque.
        maskCanvas.drawColor(Color.argb(0xDD, 0, 0, 0), PorterDuff.Mode.SRC);
        if (target != null && shape != null) {
            int[] location = new int[2];
            // The shape is drawn at the target point minus this view's offset in the window, which
            // puts that point into this view's coordinates.
            getLocationInWindow(location);
            Point point = target.getPoint();
            // Without a target there is no shape, and the whole view stays dimmed.
            shape.draw(maskCanvas, eraser, point.x - location[0], point.y - location[1], shapePadding);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The raw screen coordinates of the release are checked against the target's bounds.
            boolean onTarget = target != null && target.getBounds().contains((int) event.getRawX(), (int) event.getRawY());
            if (dismissOnTouch || (onTarget && dismissOnTargetTouch)) {
                hide();
            }
        }
        // Every event is consumed, so views underneath get no touches while the overlay is up,
        // even when a touch does not dismiss it.
        return true;
    }

    public void hide() {
        // The flag is stored before removal, so a single-use showcase counts as shown however it
        // is closed. Without an id, nothing is stored.
        markFired();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private boolean show(Activity activity) {
        // Once the id has fired, the view is never attached, yet Builder.show still returns it.
        if (hasFired()) {
            return false;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;
        /**
         * This is read only in show, so withRectangleShape may be called before or after
         * setTarget.
         */
        private boolean rectangle;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View view) {
            showcaseView.target = new ViewTarget(view);
            return this;
        }

        public Builder withRectangleShape() {
            rectangle = true;
            return this;
        }

        public Builder setShapePadding(int padding) {
            showcaseView.shapePadding = padding;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissView.setText(text);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            showcaseView.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public MaterialShowcaseView show() {
            if (showcaseView.target != null) {
                // The shape is taken from the target as it is at this call. The rectangle uses the
                // target's bounds; the circle is built from the target itself.
                showcaseView.shape = rectangle
                        ? new RoundedRectShape(showcaseView.target.getBounds(), false)
                        : new CircleShape(showcaseView.target);
            }
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
