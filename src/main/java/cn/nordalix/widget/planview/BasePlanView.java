/*
 * Shows a plan drawing in a zoomable tiled image view and reports taps and long presses in
 * source-image pixels. loadPlan checks the path, raises the maximum zoom for small images, sets
 * the image and relays readiness or tile errors to LoadPlanListener. Subclasses draw with
 * buildPath and drawSubAreaName, which map source coordinates onto the current view, and override
 * the click, long-press and restart hooks. A download stored in planDisposable is cancelled on
 * detach and, through planDownloadPending, restarted once on the next attach.
 */
package cn.nordalix.widget.planview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.FileUtils;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nordalix.bizbase.R;

import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BasePlanView extends SubsamplingScaleImageView {
    protected Point imageSize = new Point();  // 图纸实际大小（像素）
    protected LoadPlanListener loadPlanListener;
    private PlanGestureDetector gestureDetector;
    private Paint namePaint = new Paint();
    private Paint nameBackgroundPaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    /** The drawing's download while it runs; a view detached meanwhile drops it and asks again once attached. */
    protected Disposable planDisposable;
    /**
     * Set only when a detach disposed of a running download; read and cleared on the next attach.
     */
    private boolean planDownloadPending = false;

    public interface LoadPlanListener {
        void onLoadStarted();

        void onLoadFailed();

        void onLoadSucceeded();

        void onImageError();
    }

    public BasePlanView(Context context) {
        this(context, null);
    }

    public BasePlanView(Context context, AttributeSet attr) {
        super(context, attr);
        // Gestures reach the hooks only once the image is ready, since viewToSourceCoord needs the
        // loaded image. Single taps that ClickThrottle flags as too fast are swallowed but still
        // reported as handled.
        gestureDetector = new PlanGestureDetector(getContext(), new PlanGestureDetector.OnPlanGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (BasePlanView.this.isReady()) {
                    PointF sourcePoint = BasePlanView.this.viewToSourceCoord(e.getX(), e.getY());
                    onPlanLongPressed(sourcePoint);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (BasePlanView.this.isReady()) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    PointF sourcePoint = BasePlanView.this.viewToSourceCoord(e.getX(), e.getY());
                    onPlanClicked(sourcePoint);
                }
                return true;
            }
        }, 200);
    }

    /**
     * When both screen-to-image ratios reach the current maximum scale, the maximum becomes the
     * larger ratio plus 2. Example: a 200×300 image on a 1080×1920 screen gives ratios of 5.4 and
     * 6.4, so a maximum of 2 becomes 8.4. A zero width or height skips this step.
     */
    private void loadImageSize(String path) {
        imageSize = BitmapUtils.getImageSize(path);
        if (imageSize.x != 0 && imageSize.y != 0) {
            float widthRatio = (float) DensityUtil.getScreenWidth(getContext()) / imageSize.x;
            float heightRatio = (float) DensityUtil.getScreenHeight(getContext()) / imageSize.y;
            if (widthRatio >= getMaxScale() && heightRatio >= getMaxScale()) {
                setMaxScale((widthRatio > heightRatio) ? widthRatio + 2 : heightRatio + 2);
            }
        }
    }

    /**
     * onLoadStarted fires first in every case; an empty path, or one that is not a regular file,
     * then fires onLoadFailed and nothing is shown.
     */
    protected void loadPlan(String path) {
        if (loadPlanListener != null) {
            loadPlanListener.onLoadStarted();
        }

        if (TextUtils.isEmpty(path)) {
            if (loadPlanListener != null) {
                loadPlanListener.onLoadFailed();
            }
            return;
        }
        if (!FileUtils.isRegularFile(path)) {
            if (loadPlanListener != null) {
                loadPlanListener.onLoadFailed();
            }
            return;
        }

        loadImageSize(path);
        setImage(ImageSource.uri(path));
        initPaints();
        // The image's readiness and tile errors arrive through this listener and are passed on as
        // onLoadSucceeded and onImageError.
        setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                if (loadPlanListener != null) {
                    loadPlanListener.onLoadSucceeded();
                }
            }

            @Override
            public void onTileLoadError(Exception e) {
                if (loadPlanListener != null) {
                    loadPlanListener.onImageError();
                }
            }
        });
    }

    private void initPaints() {
        namePaint.setAntiAlias(true);
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setColor(getResources().getColor(R.color.plan_sub_area_name));
        namePaint.setTextSize(DensityUtil.sp2px(getContext(), 8f));
        nameBackgroundPaint.setStyle(Paint.Style.FILL);
        nameBackgroundPaint.setColor(getResources().getColor(R.color.plan_sub_area_name_bg));

        // textPaint copies namePaint's settings, and drawSubAreaName repeats the copy after each
        // size change.
        textPaint.set(namePaint);
    }

    /**
     * Maps each source point through the current scale and translation, so the path is valid only
     * for the present view state; the shape is closed back to the first point, and an empty list
     * gives an empty path.
     */
    protected Path buildPath(List<PointF> sourcePoints) {
        Path viewPath = new Path();
        for (int i = 0; i < sourcePoints.size(); i++) {
            PointF sourcePoint = sourcePoints.get(i);
            PointF viewPoint = sourceToViewCoord(sourcePoint);
            if (i == 0) {
                viewPath.moveTo(viewPoint.x, viewPoint.y);
            } else {
                viewPath.lineTo(viewPoint.x, viewPoint.y);
            }
        }
        viewPath.close();
        return viewPath;
    }

    /**
     * Bounds are exclusive: a point on an edge, such as x equal to 0 or to the source width,
     * counts as outside.
     */
    public boolean isPointInside(PointF sourcePoint) {
        return sourcePoint.x > 0 && sourcePoint.x < getSWidth()
                && sourcePoint.y > 0 && sourcePoint.y < getSHeight();
    }

    protected void drawSubAreaName(Canvas canvas, SubAreaDrawBean subAreaDrawBean) {
        // Text size is 8 sp times (scale − minScale + 1), up to 24 sp. Example: at the minimum
        // scale it is 8 sp, at 1.5 above it 20 sp, and from 2 above it onward 24 sp.
        float size;
        if (getScale() - getMinScale() + 1 <= 3) {
            size = DensityUtil.sp2px(getContext(), 8 * (getScale() - getMinScale() + 1));
        } else {
            size = DensityUtil.sp2px(getContext(), 24);
        }
        namePaint.setTextSize(size);
        textPaint.set(namePaint);

        PointF center = sourceToViewCoord(subAreaDrawBean.getCenter());
        Paint.FontMetrics metrics = new Paint.FontMetrics();
        namePaint.getFontMetrics(metrics);

        String name = subAreaDrawBean.getName();
        float nameWidth = namePaint.measureText(name);
        // The name's width is compared with the area's width times the scale. A narrower name is
        // drawn on one line centred on the area centre over a padded background. One between one
        // and two widths is split at its middle character into two lines, centred above and below
        // the centre. Anything else, including an exact width match, draws nothing.
        if (nameWidth < subAreaDrawBean.getAreaWidth() * getScale()) {
            float originalCenterX = center.x - nameWidth / 2;
            center.x = originalCenterX;
            // Moves the baseline down by half the line height so the text sits around the centre;
            // the background spans from baseline plus top to baseline plus bottom, with 5 units of
            // padding on each side.
            float originalCenterY = center.y + (metrics.bottom - metrics.top) / 2;
            center.y = originalCenterY;
            float rectPadding = 5;
            canvas.drawRect(originalCenterX - rectPadding, originalCenterY + metrics.top,
                    originalCenterX + nameWidth + rectPadding, originalCenterY + metrics.bottom, nameBackgroundPaint);
            canvas.drawText(name, center.x, center.y, namePaint);
        } else if (nameWidth > subAreaDrawBean.getAreaWidth() * getScale() && nameWidth < subAreaDrawBean.getAreaWidth() * getScale() * 2) {
            int midIndex = name.length() / 2;
            String name1 = name.substring(0, midIndex);
            String name2 = name.substring(midIndex);

            float name1Width = namePaint.measureText(name1);
            float name2Width = namePaint.measureText(name2);

            float originalCenterX1 = center.x - (name1Width / 2);
            float originalCenterX2 = center.x - (name2Width / 2);
            float originalCenterY1 = center.y - (metrics.bottom - metrics.top) / 2;
            float originalCenterY2 = center.y + (metrics.bottom - metrics.top) / 2;

            float rectPadding = 5;
            canvas.drawRect(originalCenterX1 - rectPadding, originalCenterY1 + metrics.top,
                    originalCenterX1 + name1Width + rectPadding, originalCenterY1 + metrics.bottom, nameBackgroundPaint);
            canvas.drawRect(originalCenterX2 - rectPadding, originalCenterY2 + metrics.top,
                    originalCenterX2 + name2Width + rectPadding, originalCenterY2 + metrics.bottom, nameBackgroundPaint);
            canvas.drawText(name1, originalCenterX1, originalCenterY1, namePaint);
            canvas.drawText(name2, originalCenterX2, originalCenterY2, namePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector handles skip the parent's pan and zoom handling; the rest go on to
        // it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Euclidean distance rounded to the nearest whole number by adding 0.5 before truncation.
     * Example: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
     */
    public int distanceBetween(PointF p1, PointF p2) {
        float x = p2.x - p1.x;
        float y = p2.y - p1.y;
        return (int) (Math.sqrt(x * x + y * y) + 0.5);
    }

    /**
     * Hook that receives the tap point in source-image coordinates; here it only logs it.
     */
    protected void onPlanClicked(PointF sourcePoint) {
        Logger.debug("planview onClicked on source: (" + sourcePoint.x + "," + sourcePoint.y + ")");
    }

    protected void onPlanLongPressed(PointF sourcePoint) {
        Logger.debug("planview onLongPressed on source: (" + sourcePoint.x + "," + sourcePoint.y + ")");
    }

    public void setLoadPlanListener(LoadPlanListener listener) {
        this.loadPlanListener = listener;
    }

    /** Starts the drawing's download again, after a detach cancelled it. */
    protected void restartPlanDownload() {
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is cleared before the restart, so each detach leads to at most one restart
        // call.
        super.onAttachedToWindow();
        if (planDownloadPending) {
            planDownloadPending = false;
            restartPlanDownload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending is marked only if a download was still held, and disposing of it stops its
        // callbacks while the view is detached.
        if (planDisposable != null) {
            planDisposable.dispose();
            planDisposable = null;
            planDownloadPending = true;
        }
        super.onDetachedFromWindow();
    }
}
