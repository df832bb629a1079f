/*
 * Shows a plan drawing with the outlines of an area's child areas and lets the user place location
 * pins on it. A tap inside the plan confirms a pin at once. A long press (single-mark mode only)
 * switches editState to 2; in that state drag events move a preview pin, and lifting the finger
 * confirms it and returns editState to 1. Confirmed pins are stored as Points converted through
 * CoordinateConverter and converted back for drawing. In single-mark mode each confirmation
 * replaces the pins and is reported to the listener, while in multi-mark mode it is appended
 * without a callback.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.widget.planview.BasePlanView;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlanView extends BasePlanView {

    /**
     * 1 draws the confirmed pins; 2 draws the dragged preview pin and makes onTouchEvent consume
     * every touch.
     */
    private int editState = 1;
    private boolean editPositionEnabled = true;
    /**
     * Preview pin in source coordinates while editState is 2.
     */
    private PointF pinPosition;
    private Bitmap pinBitmap;
    private Paint pinPaint = new Paint();
    /**
     * Fractions of the pin bitmap's width and height used to place it; see drawPinPositions,
     * drawPinPreview and ACTION_UP.
     */
    private float pinAnchorX = 0.5f;
    private float pinAnchorY = 0.8f;
    private List<Area> currentAreas = Collections.emptyList();
    private List<SubAreaDrawBean> subAreaDrawBeans = Collections.emptyList();
    /**
     * Only child areas whose ids are in this list get an outline.
     */
    private List<Long> shouldDrawSubAreaIds = new ArrayList<>();
    private Paint polygonPaint = new Paint();
    /**
     * Confirmed pins in the coordinates produced by CoordinateConverter.toScreenPoint; index 0 is
     * drawn with pinBitmap, the rest with multiMarkPinBitmap.
     */
    private List<Point> pinPositions = new ArrayList<>();
    private boolean multiMarkEnabled;
    private Area currentArea;
    private Bitmap multiMarkPinBitmap;
    PlanView.OnPositionConfirmListener positionConfirmListener;

    public PlanView(Context context) {
        this(context, null);
    }

    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    /**
     * Outlines each listed child area in red and draws its name.
     */
    private void drawSubAreas(Canvas canvas) {
        for (SubAreaDrawBean bean : subAreaDrawBeans) {
            if (!shouldDrawSubAreaIds.contains(bean.getAreaId())) {
                continue;
            }
            Path polygonPath = buildPath(bean.getLocationPolygon());
            canvas.drawPath(polygonPath, polygonPaint);
            drawSubAreaName(canvas, bean);
        }
    }

    /**
     * Converts the source point using imageSize, leaves preview mode and stores the pin. The
     * listener is called only in single-mark mode, and without a listener nothing happens at all.
     */
    private void confirmPosition(PointF currentPosition) {
        if (positionConfirmListener != null) {
            Point scr = CoordinateConverter.toScreenPoint(currentPosition, imageSize);
            resetEditState();
            if (multiMarkEnabled) {
                addPinPosition(scr);
            } else {
                setOnlyOnePinPosition(scr);
                positionConfirmListener.onPositionConfirm(scr);
            }
        }
    }

    private void initResources() {
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_planview_pin);
        if (pinPosition == null) {
            pinPosition = new PointF();
        }

        pinPaint.setAntiAlias(true);
        polygonPaint.setStyle(Paint.Style.STROKE);
        polygonPaint.setColor(Color.RED);
        polygonPaint.setStrokeWidth(DensityUtil.dpToPxFloat(getContext(), 1.0F));
        multiMarkPinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_multi_mark_pin);
    }

    /**
     * Loads the child areas of currentArea, builds their outlines against imageSize, and marks
     * them all for drawing by appending their ids to shouldDrawSubAreaIds.
     */
    private void loadSubAreas() {
        if (currentArea == null) {
            return;
        }

        currentAreas = AreaManager.getInstance().findChildAreas(currentArea.getId());
        subAreaDrawBeans = AreaManager.getInstance().buildDrawBeans(
                currentAreas, imageSize);

        for (Area aera : currentAreas) {
            shouldDrawSubAreaIds.add(aera.getId());
        }

        invalidate();
    }

    public void addPinPosition(Point pinPoint) {
        pinPositions.add(pinPoint);
        invalidate();
    }

    public void addPinPositions(List<Point> pinPoints) {
        pinPositions.addAll(pinPoints);
        invalidate();
    }

    /**
     * A tap confirms a pin directly when editing is on and the point lies inside the plan.
     */
    @Override
    protected void onPlanClicked(PointF point) {
        super.onPlanClicked(point);
        if (!editPositionEnabled) {
            return;
        }
        if (!isPointInside(point)) {
            return;
        }

        confirmPosition(point);

    }

    /**
     * A long press starts a draggable preview, except when editing is off, multi-mark is on, or x
     * is outside (0, sWidth).
     */
    @Override
    protected void onPlanLongPressed(PointF point) {
        super.onPlanLongPressed(point);
        if (!editPositionEnabled || multiMarkEnabled) {
            return;
        }
        if (point.x <= 0 || point.x >= getSWidth()) {
            return;
        }
        beginPinPreview(point);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Point> getPinPositionList() {
        return pinPositions;
    }

    /**
     * Drops every pin after the first; with zero or one pin it does nothing.
     */
    public void keepFirstPinOnly() {
        if (pinPositions.size() > 1) {
            Point firstPin = pinPositions.get(0);
            pinPositions.clear();
            pinPositions.add(firstPin);
            invalidate();
        }
    }

    /**
     * Releases the loaded plan through the base view's recycle and redraws.
     */
    public void resetView() {
        recycle();
        invalidate();
    }

    public void resetEditState() {
        editState = 1;
        invalidate();
    }

    /**
     * Nothing beyond the base drawing is added until the plan is ready; outlines are drawn beneath
     * the pins.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }
        drawSubAreas(canvas);

        if (editState == 2) {
            drawPinPreview(canvas);
        } else if (editState == 1) {
            drawPinPositions(canvas);
        }
    }

    /**
     * In preview mode every touch is consumed here and is never passed to super.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editState == 2) {
            int action = event.getAction();
            PointF currentPosition;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    currentPosition = viewToSourceCoord(event.getX(), event.getY());
                    PointF newCurrent = new PointF(currentPosition.x, currentPosition.y);
                    // The move is ignored when the finger is within half a pin height of the top
                    // edge or the point falls outside the plan width; the view is still redrawn.
                    if (!(event.getY() < pinBitmap.getHeight() / 2 ||
                            newCurrent.x < 0 ||
                            newCurrent.x > getSWidth())) {
                        pinPosition = newCurrent;
                    }

                    invalidate();
                    break;
                // Confirms the point at the bottom of the preview bitmap. With a 60px pin and the
                // preview point at view y 300, the bitmap spans 192 to 240. The point 300 - 0.8*60
                // = 240 is confirmed, which is where drawPinPositions then puts the pin's bottom.
                case MotionEvent.ACTION_UP:
                    invalidate();
                    PointF previewView = sourceToViewCoord(pinPosition);
                    currentPosition = viewToSourceCoord(previewView.x,
                            (previewView.y - pinBitmap.getHeight() * pinAnchorY));

                    confirmPosition(currentPosition);
            }

            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setEditPositionEnable(boolean enable) {
        editPositionEnabled = enable;
    }

    public void setMultiMarkEnable(boolean enable) {
        multiMarkEnabled = enable;
    }

    public void setOnPositionConfirmListener(OnPositionConfirmListener listener) {
        positionConfirmListener = listener;
    }

    public void setOnlyOnePinPosition(Point pinPoint) {
        pinPositions.clear();
        pinPositions.add(pinPoint);
        invalidate();
    }

    /**
     * Keeps the given list by reference, so later loadSubAreas calls append ids to the caller's
     * list.
     */
    public void setShouldDrawSubAreaIdList(List<Long> areaIds) {
        shouldDrawSubAreaIds = areaIds;
        invalidate();
    }

    /**
     * Each pin is converted back to source coordinates, then to view coordinates, and drawn with
     * its bottom center on the point. For example, a 40x60 pin at view (100, 200) is drawn from
     * (80, 140).
     */
    private void drawPinPositions(Canvas canvas) {
        for (int i = 0; i < pinPositions.size(); i++) {
            Point pinPoint = pinPositions.get(i);
            PointF sPinPoint = sourceToViewCoord(CoordinateConverter.toDesignPoint(pinPoint, imageSize));

            float drawLeft = sPinPoint.x - pinBitmap.getWidth() * pinAnchorX;
            float drawTop = sPinPoint.y - pinBitmap.getHeight();

            if (i == 0) {
                canvas.drawBitmap(pinBitmap, drawLeft, drawTop, pinPaint);
            } else {
                canvas.drawBitmap(multiMarkPinBitmap, drawLeft, drawTop, pinPaint);
            }
        }
    }

    /**
     * Needs a non-null area. Resolves the drawing file from its md5 through the ARouter-provided
     * FileResourceService, starts loading it, and loads the child outlines.
     */
    public void setDrawingArea(Area area) {
        currentArea = area;
        loadPlan(com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class).getResourcePath(currentArea.getDrawing_md5()));
        loadSubAreas();
    }

    private void beginPinPreview(PointF point) {
        editState = 2;
        pinPosition = point;
        invalidate();
    }

    /**
     * Skips drawing when there is no pin or bitmap, or when the point lies on or beyond the source
     * origin's left or top edge.
     */
    private void drawPinPreview(Canvas canvas) {
        if (pinPosition == null ||
                pinBitmap == null ||
                pinPosition.x <= 0 || pinPosition.y <= 0) {
            return;
        }
        PointF sPinPositionSave = sourceToViewCoord(pinPosition);
        float drawLeft = sPinPositionSave.x - pinBitmap.getWidth() * pinAnchorX;
        float drawTop = sPinPositionSave.y - pinBitmap.getHeight();

        if (editState == 2) {
            // In preview the bitmap is lifted a further 0.8 pin heights, so its bottom sits 0.8
            // heights above the point; ACTION_UP confirms exactly that bottom.
            drawTop = sPinPositionSave.y - pinBitmap.getHeight() * (pinAnchorY + 1);
        }

        canvas.drawBitmap(pinBitmap, drawLeft, drawTop, pinPaint);
    }

    public interface OnPositionConfirmListener {
        void onPositionConfirm(Point point);
    }
}
