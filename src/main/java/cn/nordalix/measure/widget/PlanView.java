/*
 * Draws measurement region pins over a zoomable floor plan and turns taps and long presses into
 * point or region callbacks. The plan image comes from a local resource path, or, when that file
 * is missing, its path is resolved on a background thread from the drawing md5 and handed to
 * loadPlan. On each frame, the regions set through setRegionList are drawn with a bitmap chosen by
 * pin state and an index label, and one touch pin marks the last tapped or dragged point. A long
 * press lifts that pin; onTouchEvent then handles the drag itself and reports the drop point
 * through OnRegionClickListener.
 */
package cn.nordalix.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.ui.fragment.SelectRegionDialogFragment;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.PaintFactory;
import cn.nordalix.widget.planview.BasePlanView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;
import framework.service.core.api.locator.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlanView extends BasePlanView {

    /**
     * Pin images are decoded once in the constructor; selectedPinBitmap and handlePinBitmap come
     * from the same drawable.
     */
    private Bitmap noZonePinBitmap;
    private Bitmap selectedPinBitmap;
    private Bitmap handlePinBitmap;
    private Bitmap finishedPinBitmap;
    private Bitmap unfinishedPinBitmap;
    private Bitmap issueDealPinBitmap;
    private Bitmap issueUndealPinBitmap;
    private Paint pinPaint;
    private Paint labelPaint;

    /**
     * The touch pin position, in source image coordinates. It is drawn only while drawTouchPin is
     * true and only when x or y is positive, so the initial (0, 0) shows nothing.
     */
    private PointF touchPoint;
    private boolean drawTouchPin = true;
    private boolean touchPinActive = false;
    private boolean pinAlphaEnabled = false;
    /**
     * Pin alpha runs from 51 to 255 and is applied to pins and labels only while pinAlphaEnabled
     * is set. pinHeight also serves as the tap hit radius in screen pixels.
     */
    private int pinAlpha;
    private int pinHeight;

    private List<MeasureRegion> areaRegionList;
    /**
     * The uuid of the highlighted region. initPaints clears it, and selectRegion sets it only when
     * the region is in areaRegionList.
     */
    private String selectedRegionUuid;

    // Horizontal anchor of pin images, and how far the dragged pin is lifted (in pin heights).
    private float pinAnchorX = 0.5f;
    private float pinAnchorY = 0.8f;

    private OnRegionClickListener planViewListener;

    /**
     * Used for resource directories and for the region picker dialog. The dialog path casts it to
     * FragmentActivity.
     */
    private Context planContext;
    /**
     * The last md5 passed to loadImageSize; restartPlanDownload reuses it to retry the same
     * drawing.
     */
    private String planMd5;

    public PlanView(Context context) {
        this(context, null);
    }

    public PlanView(Context context, AttributeSet attr) {
        super(context, attr);
        planContext = context;
        loadPinBitmaps();
    }

    /**
     * Hit testing uses the no-zone bitmap's height for every pin, whatever its state bitmap.
     */
    private void loadPinBitmaps() {
        noZonePinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_no_zone);
        selectedPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_handling);
        handlePinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_handling);
        finishedPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_finished);
        unfinishedPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_unfinished);
        issueDealPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_issue_deal);
        issueUndealPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_ic_pin_issue_undeal);
        touchPoint = new PointF();
        pinHeight = noZonePinBitmap.getHeight();
        pinAlpha = 51;
        pinPaint = PaintFactory.createPinPaint();
        labelPaint = PaintFactory.createLabelPaint(getContext());
    }

    /**
     * Only clears the selected region and redraws; bitmaps, paints and regions are left as they
     * are.
     */
    public void initPaints() {
        selectedRegionUuid = null;
        invalidate();
    }

    /**
     * Hides the touch pin and also makes onPlanLongPressed ignore long presses, so no drag can
     * start.
     */
    public void disableTouchPin() {
        drawTouchPin = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn over the plan until the base view reports the image ready, because
        // coordinate conversion depends on a loaded image.
        if (!isReady()) {
            return;
        }

        drawRegions(canvas);
        if (drawTouchPin) {
            drawTouchPin(canvas, touchPoint);
        }
    }

    @Override
    protected void onPlanClicked(PointF sCoord) {
        super.onPlanClicked(sCoord);
        // Taps outside the image bounds are ignored and leave the touch pin where it was.
        if (!isPointInside2(sCoord)) return;
        touchPoint.x = sCoord.x;
        touchPoint.y = sCoord.y;

        // The tap is also converted against imageSize into the point that is passed to
        // onPointClick.
        Point rePoint = CoordinateConverter.toScreenPoint(touchPoint, imageSize);
        List<MeasureRegion> regions = findRegionsAt(sCoord);
        // A tap away from every pin moves the touch pin there and reports the point, not a region.
        if (regions.isEmpty()) {

            invalidate();
            if (planViewListener != null) {
                planViewListener.onPointClick(rePoint);
            }
            return;
        }
        if (regions.isEmpty()) {
            return;
        } else if (regions.size() == 1) {
            final MeasureRegion region = regions.get(0);

            if (planViewListener != null) {
                planViewListener.onRegionClick(region);
            }
        } else {
            SelectRegionDialogFragment fragment = new SelectRegionDialogFragment(regions);
            fragment.setListener(new SelectRegionDialogFragment.OnRegionSelectListener() {
                @Override
                public void onRegionSelected(MeasureRegion region) {
                    if (planViewListener != null) {
                        planViewListener.onRegionClick(region);
                    }
                }
            });
            // Throws ClassCastException if the view's context is not a FragmentActivity.
            FragmentActivity planActivity = (FragmentActivity) planContext;
            FragmentManager fm = planActivity.getSupportFragmentManager();
            fragment.show(fm, "SelectRegionDialogFragment");
            VdsAgent.showDialogFragment(fragment, fm, "SelectRegionDialogFragment");
        }
        invalidate();
    }

    @Override
    protected void onPlanLongPressed(PointF touch) {
        if (!drawTouchPin) {
            return;
        }
        // The base handler runs only when the touch pin is enabled, and the pin is moved to the
        // press point before it is lifted.
        super.onPlanLongPressed(touch);
        if (!isPointInside2(touch)) return;
        touchPoint.x = touch.x;
        touchPoint.y = touch.y;

        // Until the finger lifts, onTouchEvent treats every event as a drag of the touch pin and
        // does not pass it to the base view.
        touchPinActive = true;
        invalidate();
    }

    @Override
    public void loadPlan(String plan) {
        super.loadPlan(plan);
    }

    /**
     * Matches by uuid, so a different instance of the same region works. areaRegionList must
     * already be set, and a region that is not in it leaves the selection unchanged.
     */
    public void selectRegion(MeasureRegion region) {
        for (MeasureRegion areaRegion : areaRegionList) {
            if (areaRegion.getUuid().equals(region.getUuid())) {
                selectedRegionUuid = areaRegion.getUuid();
                invalidate();
                break;
            }
        }
    }

    /**
     * The list is stored by reference, so later changes by the caller appear on the next redraw.
     */
    public void setRegionList(List<MeasureRegion> regionList) {
        this.areaRegionList = regionList;
        this.invalidate();
    }

    public void setSingleRegion(MeasureRegion region) {
        List<MeasureRegion> regionList = new ArrayList<>();
        regionList.add(region);
        setRegionList(regionList);
    }

    /**
     * Centres the plan on the region's pin. With isAnimate set and a builder from animateCenter,
     * the move is animated and the listener receives its events; otherwise the view jumps there at
     * the current scale and the listener is never called.
     */
    public void moveToRegion(MeasureRegion region, boolean isAnimate,
                             SubsamplingScaleImageView.OnAnimationEventListener onOriginChangeListener) {
        PointF sPoint = CoordinateConverter.toDesignPoint(region.getPoint(), imageSize);
        SubsamplingScaleImageView.AnimationBuilder animationBuilder = animateCenter(sPoint);

        if (isAnimate && animationBuilder != null) {
            if (onOriginChangeListener != null) {
                animationBuilder.withOnAnimationEventListener(onOriginChangeListener);
            }
            animationBuilder.start();
        } else {
            setScaleAndCenter(getScale(), sPoint);
        }
    }

    public void setPlanViewListener(OnRegionClickListener planViewListener) {
        this.planViewListener = planViewListener;
    }

    /**
     * Runs only when the network is available. The drawing path for the md5 is resolved on
     * Schedulers.io() and loaded on the main thread. An empty path is only logged.
     */
    private void loadImageSize(final String areaMd5) {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            planMd5 = areaMd5;
            planDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String dvDir = FileDirs.getResourceDir(planContext, "shice", 1, 0);
                    emitter.onNext(FileResourceUtils.resolveFilePath(areaMd5,
                            FileDirs.ensureSubDir(dvDir, areaMd5), false));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String sgPic) {
                            planDisposable = null;
                            if (!TextUtils.isEmpty(sgPic)) {
                                loadPlan(sgPic);
                            } else {
                                Logger.debug("读取户型失败");
                            }
                        }
                    });
        }
    }

    /**
     * Retries with the md5 from the last loadImageSize call.
     */
    @Override
    protected void restartPlanDownload() {
        loadImageSize(planMd5);
    }

    /**
     * Prefers the local file for the area's drawing md5. Only when the path is empty or is not an
     * existing regular file does it fall back to loadImageSize; an area without a drawing md5 then
     * loads nothing.
     */
    public void loadArea(Area area) {
        String sgPic = ServiceLocator.getInstance().getService(FileResourceService.class)
                .getResourcePath(area.getDrawing_md5());
        File file = new File(sgPic);

        if (TextUtils.isEmpty(sgPic) || !file.exists() || !file.isFile()) {
            if (area.getDrawing_md5() != null) {
                loadImageSize(area.getDrawing_md5());
            }
        } else {
            loadPlan(sgPic);
        }
    }

    public List<MeasureRegion> getAreaRegionList() {
        return areaRegionList;
    }

    public void setPinAlphaEnabled(boolean enabled) {
        this.pinAlphaEnabled = enabled;
    }

    /**
     * Alpha grows with zoom from a floor of 51: scale / maxScale × 255 + 51, capped at 255. At
     * half the max scale, 127.5 + 51 = 178.5 truncates to 178; at the max scale, 306 is capped to
     * 255. The value is only stored and takes effect on the next draw while pinAlphaEnabled is
     * set.
     */
    public void updatePinAlpha() {
        int alpha = (int) (getScale() * 255.0f / getMaxScale() + 51.0f);
        this.pinAlpha = alpha > 255 ? 255 : alpha;
    }

    /**
     * The vPin parameter holds source coordinates and sPin holds its view position. The bitmap is
     * placed so the point lies on its bottom edge at pinAnchorX of its width; for example, a pin
     * 40 px wide at view x 100 is drawn from x 80. A selected region always uses selectedPinBitmap
     * instead of its state bitmap.
     */
    private void drawPin(Canvas canvas, PointF vPin, Bitmap bitmap, String label, boolean isSelected) {
        if (bitmap == null || vPin == null) {
            return;
        }
        if (isSelected) {
            bitmap = selectedPinBitmap;
        }
        // A pin is skipped only when neither coordinate of its converted point is positive.
        if (vPin.x > 0 || vPin.y > 0) {
            PointF sPin = sourceToViewCoord(vPin);
            float vX = sPin.x - (bitmap.getWidth() * pinAnchorX);
            float vY = sPin.y - bitmap.getHeight();
            if (pinAlphaEnabled) {
                pinPaint.setAlpha(pinAlpha);
            }
            canvas.drawBitmap(bitmap, vX, vY, pinPaint);

            if (!TextUtils.isEmpty(label)) {
                Paint.FontMetrics fm = new Paint.FontMetrics();
                labelPaint.getFontMetrics(fm);
                // The baseline is vY − (top + bottom). Since top is negative, the text spans from
                // vY − bottom down to vY − top, which places it over the top part of the pin.
                float text_y = fm.top + fm.bottom;
                if (pinAlphaEnabled) {
                    labelPaint.setAlpha(pinAlpha);
                }
                // The label x is the pin's left edge plus half the bitmap width; where the text
                // lands around that x depends on labelPaint's alignment.
                canvas.drawText(label, sPin.x + (bitmap.getWidth() * 0.5f), vY - text_y, labelPaint);
            }
        }
    }

    private void drawTouchPin(Canvas canvas, PointF sPin) {
        if (sPin == null) return;
        if (sPin.x > 0 || sPin.y > 0) {
            PointF vPin = sourceToViewCoord(sPin);
            // At rest, the pin's bottom edge sits on the point; while dragged, it is lifted by
            // pinAnchorY pin heights. For a 60 px pin and 0.8, the top is 60 × 1.8 = 108 px above
            // the finger, so the bottom is 48 px above it.
            float adjustedPinAnchorY = touchPinActive ? pinAnchorY : 0;
            float vX = vPin.x - (handlePinBitmap.getWidth() * pinAnchorX);
            float vY = vPin.y - (handlePinBitmap.getHeight() * (adjustedPinAnchorY + 1));
            canvas.drawBitmap(handlePinBitmap, vX, vY, pinPaint);
        }
    }

    private void drawRegions(Canvas canvas) {
        if (areaRegionList == null || areaRegionList.isEmpty()) {
            return;
        }
        // Every frame converts each region point and asks MeasureRegionManager for its label, so
        // drawing cost grows with the number of regions.
        for (MeasureRegion region : areaRegionList) {
            PointF vPin = CoordinateConverter.toDesignPoint(region.getPoint(), imageSize);
            Bitmap bitmap = getPinBitmap(region);
            String symbolLabel = MeasureRegionManager.getInstance()
                    .getRegionIndexText(getContext(), region);
            boolean isSelected = region.getUuid().equals(selectedRegionUuid);
            drawPin(canvas, vPin, bitmap, symbolLabel, isSelected);
        }
    }

    /**
     * A null or unlisted pin state falls back to the handling pin.
     */
    private Bitmap getPinBitmap(MeasureRegion region) {
        Bitmap pinBitmap = handlePinBitmap;
        if (region.getPin_state() == null) {
            return pinBitmap;
        }
        switch (region.getPin_state()) {
            case 0:
                pinBitmap = noZonePinBitmap;
                break;
            case 1:
                pinBitmap = unfinishedPinBitmap;
                break;
            case 2:
                pinBitmap = finishedPinBitmap;
                break;
            case 7:
                pinBitmap = issueDealPinBitmap;
                break;
            case 8:
                pinBitmap = issueUndealPinBitmap;
                break;
            default:
                break;
        }
        return pinBitmap;
    }

    /**
     * Returns every placed region within one pin height of the touch on screen, and never returns
     * null. Regions with x or y at or below zero count as unplaced and are skipped. The source
     * distance is scaled to screen pixels: 30 source px at scale 2 gives 60, which is a hit when
     * pinHeight is 64.
     */
    private List<MeasureRegion> findRegionsAt(PointF touch) {
        List<MeasureRegion> regions = new ArrayList<>();
        if (areaRegionList == null) {
            return regions;
        }

        for (MeasureRegion areaRegion : areaRegionList) {
            Point region = areaRegion.getPoint();
            if (region.x <= 0 || region.y <= 0) {
                continue;
            }

            PointF pin = CoordinateConverter.toDesignPoint(region, imageSize);
            if ((int) (distanceBetween(pin, touch) * getScale()) < pinHeight) {
                regions.add(areaRegion);
            }
        }
        return regions;
    }

    /**
     * The bounds are inclusive, so points on the image edge count as inside.
     */
    private boolean isPointInside2(PointF pointF) {
        float sWidth = this.getSWidth();
        float sHeight = this.getSHeight();
        return !(pointF.x < 0) && !(pointF.y < 0) && !(pointF.x > sWidth) && !(pointF.y > sHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP clears touchPinActive; any other action is consumed with no state change.
        if (touchPinActive) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    PointF vTouch = new PointF(event.getX(), event.getY());
                    // Ignore moves near the top edge and keep the pin within the plan width
                    PointF sCoord = viewToSourceCoord(vTouch.x, vTouch.y);
                    PointF p = new PointF(sCoord.x, sCoord.y);
                    // The top-edge check compares the raw view y with half the pin height using
                    // integer division, for example 30 px for a 60 px pin. The vertical position
                    // is otherwise unbounded, and moves that fail either check still trigger a
                    // redraw.
                    if (!(event.getY() < handlePinBitmap.getHeight() / 2)) {
                        if (!(p.x < 0) && !(p.x > getSWidth())) {
                            touchPoint.x = p.x;
                            touchPoint.y = p.y;
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Reports the point pinAnchorY pin heights above the finger, where the
                    // bottom of the lifted pin is drawn, so the reported point matches what
                    // the user sees. The pin stays there once it is no longer lifted.
                    PointF sPoint = viewToSourceCoord(event.getX(), event.getY() - handlePinBitmap.getHeight()
                            * pinAnchorY);
                    if (planViewListener != null) {
                        Point rePoint = CoordinateConverter.toScreenPoint(sPoint, imageSize);
                        planViewListener.onPointClick(rePoint);
                    }
                    touchPoint.set(sPoint.x, sPoint.y);
                    touchPinActive = false;
                    invalidate();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * onPointClick receives the tapped or dropped point after CoordinateConverter.toScreenPoint;
     * onRegionClick receives either a single hit or the region picked in the dialog.
     */
    public interface OnRegionClickListener {
        void onPointClick(Point uPoint);

        void onRegionClick(MeasureRegion areaRegion);
    }
}
