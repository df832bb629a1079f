/*
 * Shows a zoomable floor-plan drawing with sub-area outlines, sub-area name labels and issue pins,
 * and turns taps and long-press drags into pin positions reported to an AddOrEditIssueListener.
 * loadArea must run first: it stores the area, builds the paints and imageSize, then loads the
 * drawing from a local file or resolves a path on an io thread, and loadImage fills the outlines
 * and labels that onDraw uses. The mode field decides what onDraw draws over the image: 1 draws
 * the grouped markers from setPosList, 2 the pin being dragged, and 3 the pins from
 * setOnlyOnePinPosition. Pins are kept as integer points made by CoordinateConverter.toScreenPoint
 * and are turned back with toDesignPoint against imageSize before every draw or hit test.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.building.data.area.FileResourceManager;
import cn.nordalix.building.domain.biz.SubAreaNameBO;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.planview.AreaHitHelper;
import cn.nordalix.widget.planview.PlanGestureDetector;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import common.base.app.BaseApplication;
import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PlanView3 extends SubsamplingScaleImageView {
    /**
     * Drawing and touch state read by onDraw and onTouchEvent: 1 shows grouped markers, 2 means a
     * pin is being dragged and 3 shows the selected pin positions.
     */
    private int mode = 1;
    /**
     * When true, a tap close to an existing marker adds nothing, and the tap is checked against
     * the image width only.
     */
    private boolean nearbyCheckEnabled = true;
    private boolean addAndEditEnabled = true;

    /**
     * addPinAt returns before doing anything while this is null, so no pin is reported and the
     * mode does not change.
     */
    AddOrEditIssueListener addOrEditListener;

    private Paint bitmapPaint;
    private Bitmap pinBitmap;
    private Bitmap multiMarkBitmap; // 多选图片
    /**
     * Fraction of the pin bitmap's width placed left of the pin point; 0.5 centres the bitmap
     * horizontally on it.
     */
    private float pinAnchorX = 0.5f;
    /**
     * Fraction of the pin bitmap's height used while dragging: the bitmap is drawn 1.8 heights
     * above the draft point, and on release the reported point is moved up 0.8 heights in view
     * pixels.
     */
    private float pinTipRatio = 0.8f;
    /**
     * Pins drawn in mode 3: the first with pinBitmap and every later one with multiMarkBitmap.
     */
    private List<PinPosition> pinPositions = new ArrayList<>();

    /**
     * setPosList resets this to false; while false, drawPins draws single pins as filled circles.
     */
    private boolean useBitmapPins = false;
    private final Paint circlePaint = new Paint();
    /**
     * Static, so all instances share the value last set by initPaints (7dp); it is the circle
     * radius and, doubled, the nearby-tap threshold.
     */
    private static int markerRadius;
    private int themeColor = 0;
    /**
     * Markers given by setPosList, held by reference; groupPins and isNearExistingPin read it.
     */
    private List<PinPosition> posList = new ArrayList<>();
    /**
     * posList split into groups whose pins have exactly the same x and y; rebuilt by groupPins.
     */
    private ArrayList<ArrayList<PinPosition>> groupedPins = new ArrayList<>();

    private Paint outlinePaint = new Paint();
    private Paint namePaint = new Paint();
    private Paint nameBgPaint = new Paint();
    private TextPaint nameTextPaint = new TextPaint();

    public PlanView3(Context context) {
        this(context, null);
    }

    public PlanView3(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private Area area;
    /**
     * Null until initPaints or loadImage reads it from the drawing file; every coordinate
     * conversion and sub-area label depends on it.
     */
    private Point imageSize;//设计图的尺寸
    private List<Area> childAreas;

    /**
     * Source-image coordinates of the pin being dragged; drawDraggingPin and ACTION_UP read it.
     */
    private PointF draftPinPosition;
    private List<SubAreaNameBO> subAreaNames;
    /**
     * Outline polygons in source-image coordinates keyed by area id; used by the tap hit test and
     * drawOutlines, and null until loadImage sets it.
     */
    private HashMap<Long, List<PointF>> areaOutlines;
    //是否为多选标记模式
    private boolean multiMarkEnabled;

    /**
     * Mutable integer point with no equals override, so groupPins compares x and y field by field.
     */
    public static class PinPosition {
        private int x;
        private int y;

        public PinPosition() {

        }

        public PinPosition(int x, int y) {
            super();
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * Taps are throttled by ClickThrottle and ignored while isReady() is false. With the nearby check
     * on, a tap within one marker diameter of an existing pin adds nothing, and only x is bounded.
     * With it off, the tap must fall inside both image bounds.
     */
    PlanGestureDetector gestureDetector = new PlanGestureDetector(getContext(),
            new PlanGestureDetector.OnPlanGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Every branch returns true, including taps before the image is ready and
                    // throttled taps.
                    if (isReady()) {
                        if (ClickThrottle.isFastClick()) {
                            return true;
                        }
                        // 单击图片添加图标
                        PointF designPoint = viewToSourceCoord(e.getX(), e.getY());
                        Logger.debug("planview click on source: (" + designPoint.x + "," + designPoint.y + ")");
                        Logger.debug("planview click on view: (" + e.getX() + "," + e.getY() + ")");

                        if (nearbyCheckEnabled) {
                            if (!isNearExistingPin(designPoint)) {
                                if (addAndEditEnabled && designPoint.x > 0 && designPoint.x < getSWidth()) {
                                    addPinAt(designPoint);
                                }
                            }
                        } else {
                            if (addAndEditEnabled && isInsideImage(designPoint)) {
                                addPinAt(designPoint);
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (isReady()) {
                        // 长按拖动图标
                        if (addAndEditEnabled && !multiMarkEnabled) {
                            PointF designPoint = viewToSourceCoord(e.getX(), e.getY());
                            if (designPoint.x > 0 && designPoint.x < getSWidth()) {
                                startDragPin(designPoint);
                            }
                        }
                    }
                }
            },
            200);

    /**
     * Converts the source point to the stored pin form, picks the tapped sub-area or falls back to
     * the loaded area, switches to mode 3 and then calls the listener, so the view is already in
     * selected mode while the listener runs.
     */
    private void addPinAt(PointF position) {
        if (addOrEditListener == null) {
            return;
        }
        PinPosition pinPos = new PinPosition();
        Point sourcePos = CoordinateConverter.toScreenPoint(position, imageSize);
        pinPos.setX(sourcePos.x);
        pinPos.setY(sourcePos.y);

        // 如果不在子区域的范围内，使用当前区域
        Long areaId = findAreaIdAt(position);
        // A tap inside the outline of sub-area 42 reports (42, true); a tap outside every outline
        // reports (area.getId(), false), which needs a non-null area from loadArea.
        long finalAreaId = areaId != null ? areaId : area.getId();
        boolean inSubArea = areaId != null;
        showSelectedMode();
        if (multiMarkEnabled) {
            // 位置编辑
            addOrEditListener.onEditPin(pinPos, finalAreaId, inSubArea);
        } else {
            // 新问题
            addOrEditListener.onAddPin(pinPos, finalAreaId, inSubArea);
        }

    }

    /**
     * AreaHitHelper.findAreaId returns -1 for no match; that becomes null here.
     */
    private Long findAreaIdAt(PointF position) {
        // Outlines are only set in loadImage, so taps before that resolve to the current area.
        if (areaOutlines == null) {
            return null;
        }
        long areaId = AreaHitHelper.findAreaId(position, areaOutlines);
        return areaId == -1 ? null : areaId;
    }

    private boolean isInsideImage(PointF position) {
        return position.x > 0 && position.x < getSWidth() && position.y > 0 && position.y < getSHeight();
    }

    /**
     * Rounds half up to the nearest whole pixel: (0,0) to (3,4) gives 5, and a length of 4.5 gives
     * 5.
     */
    private int distance(PointF a, PointF b) {
        float x = b.x - a.x;
        float y = b.y - a.y;
        return (int) (Math.sqrt(x * x + y * y) + 0.5);
    }

    /**
     * Compares in view pixels so the touch tolerance stays the same at every zoom level.
     */
    private boolean isNearExistingPin(PointF position) {
        List<PinPosition> nearby = new ArrayList<>();
        if (posList == null) {
            return false;
        }
        for (PinPosition pinPos : posList) {
            PointF designPoint = CoordinateConverter.toDesignPoint(new Point(pinPos.getX(), pinPos.getY()), imageSize);
            float dist = distance(designPoint, position);
            // Source distance times scale gives view distance; with scale 2, markerRadius 14 and a
            // source distance of 13, 26 < 28 so the tap counts as near.
            if ((int) (dist * getScale()) < markerRadius * 2) {
                nearby.add(pinPos);
            }
        }
        return nearby.size() > 0;
    }

    /**
     * Builds groups of pins with identical coordinates by taking the first remaining pin and
     * pulling every match out of a copy of posList; each pin lands in exactly one group and groups
     * keep first-occurrence order.
     */
    private void groupPins() {
        if (posList == null) {
            return;
        }
        // Returning on null happens before this clear, so a null list leaves the previous groups
        // in place.
        groupedPins.clear();
        ArrayList<PinPosition> tmpList = new ArrayList<>(posList);
        while (tmpList.size() > 0) {
            PinPosition base = tmpList.remove(0);
            // 将和第一个点坐标相同的对象过滤出来
            ArrayList<PinPosition> tmpGroup = new ArrayList<>();
            tmpGroup.add(base);
            Iterator<PinPosition> i1 = tmpList.iterator();
            while (i1.hasNext()) {
                PinPosition pinPos = i1.next();
                if (pinPos.getX() == base.getX() && pinPos.getY() == base.getY()) {
                    tmpGroup.add(pinPos);
                    i1.remove();
                }
            }

            groupedPins.add(tmpGroup);
        }
    }

    /**
     * Called from loadArea on every load, so paints, bitmaps and the max scale are reset for each
     * area.
     */
    private void initPaints() {
        // 大头针图片样式
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        themeColor = getContext().getResources().getColor(R.color.theme_primary_v2);
        markerRadius = DensityUtil.dp2px(getContext(), 7);

        // 子区域轮廓样式
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        // 部位名称的字体, 填充
        namePaint.setAntiAlias(true);
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setColor(getResources().getColor(R.color.plan_sub_area_name));
        namePaint.setTextSize(DensityUtil.dp2px(getContext(), 8));
        // 部位名称的背景框
        nameBgPaint.setStyle(Paint.Style.FILL);
        nameBgPaint.setColor(getResources().getColor(R.color.plan_sub_area_name_bg));

        // drawSubAreaNames resizes namePaint and copies it here again on each draw.
        nameTextPaint.set(namePaint);
        if (area != null) {
            String areaPath = FileResourceManager.getInstance().getFilePathByMd5(area.getDrawing_md5());
            if (!StringUtil.isBlank(areaPath)) {
                this.imageSize = BitmapUtils.getImageSize(areaPath);
                // A zero dimension would divide by zero, so the max-scale change is skipped for
                // unreadable images.
                if (imageSize.x != 0 && imageSize.y != 0) {
                    float widthScale = (float) DensityUtil.getScreenWidth(getContext()) / imageSize.x;
                    float heightScale = (float) DensityUtil.getScreenHeight(getContext()) / imageSize.y;
                    // Raises the max zoom only when the whole image already fits the screen at max
                    // scale: a 540x960 image on a 1080x1920 screen gives 2 and 2, and if the max
                    // scale is 2 or less it becomes 2 + 2 = 4 (equal ratios take the height
                    // ratio).
                    if (widthScale >= getMaxScale() && heightScale >= getMaxScale()) {
                        float scale = (widthScale > heightScale) ? (widthScale + 2) : (heightScale + 2);
                        setMaxScale(scale);
                    }
                }
            }
        }

        pinBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.building_planview_pin);

        // Resets the draft pin to (0,0) for the new area.
        draftPinPosition = new PointF();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        multiMarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.building_multi_mark_pin);
    }

    /**
     * Needs imageSize; when the child query returns null or the size is unknown, subAreaNames
     * keeps its previous value.
     */
    private void loadAreaData() {
        this.childAreas = AreaManager.getInstance().queryChildAreas(area.getId());
        if (childAreas == null || this.imageSize == null) {
            return;
        }
        this.subAreaNames = AreaManager.getInstance().buildSubAreaNameBOs(childAreas, this.imageSize);
    }

    /**
     * Returns the internal list itself, so caller changes appear on the next draw.
     */
    public List<PinPosition> getPinPositionList() {
        return pinPositions;
    }

    /**
     * Drops the drawing and the pins, leaving an empty view (an area without a plan).
     */
    public void showEmptyPlan() {
        pinPositions.clear();
        posList.clear();
        groupedPins.clear();
        // recycle releases the loaded drawing so the view shows no image afterwards.
        recycle();
        invalidate();
    }

    public void showNormalMode() {
        mode = 1;
        this.invalidate();
    }

    public void showSelectedMode() {
        mode = 3;
        this.invalidate();
    }

    /**
     * Outlines, then names, then pins, so pins are painted on top; nothing is added until the
     * image is ready.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }

        drawOutlines(canvas);
        drawSubAreaNames(canvas);

        switch (mode) {
            case 1:
                drawPins(canvas);
                break;
            case 2:
                drawDraggingPin(canvas);
                break;
            case 3: // 图上显示标记，确定位置后显示
                drawPinPositions(canvas);
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; only events it does not consume reach the
        // drag handling and then the base class pan and zoom.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // While dragging, every event is consumed so the image does not pan under the finger.
        if (mode == 2) { // dragging pin
            // Move pin with the drag
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    PointF newPosition = viewToSourceCoord(event.getX(), event.getY());
                    PointF viewPos = new PointF(newPosition.x, newPosition.y);
                    // Pin position is bottom middle. Keep the last position if the pin would be outside the view.
                    boolean higherThanMinY = event.getY() < pinBitmap.getHeight() / 2;
                    boolean lessThanMinX = viewPos.x < 0;
                    boolean greaterThanMaxX = viewPos.x > getSWidth();
                    if (!lessThanMinX && !greaterThanMaxX && !higherThanMinY) {
                        // Despite the name, viewPos holds source coordinates, which
                        // drawDraggingPin expects.
                        draftPinPosition = viewPos;
                    }
                    this.invalidate();
                    return true;
                // Converts the draft point to view pixels, lifts it by 0.8 of the pin height and
                // converts back; with a 100px pin and the draft at view y 500, the reported point
                // is at view y 420.
                case MotionEvent.ACTION_UP:
                    mode = 3;
                    this.invalidate();
                    PointF dragViewPos = sourceToViewCoord(draftPinPosition);
                    addPinAt(viewToSourceCoord(dragViewPos.x, dragViewPos.y - pinBitmap.getHeight() * pinTipRatio));
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel returns to normal markers without reporting a position.
                    showNormalMode();
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAddAndEditIssueEnable(boolean addAndEditEnabled) {
        this.addAndEditEnabled = addAndEditEnabled;
    }

    public void setMultiMarkEnable(boolean multiMarkEnabled) {
        this.multiMarkEnabled = multiMarkEnabled;
    }

    public void setOnAddOrEditIssueListener(AddOrEditIssueListener listener) {
        addOrEditListener = listener;
    }

    /**
     * Replaces all selected pins with one and redraws; the mode is left as it is.
     */
    public void setOnlyOnePinPosition(PinPosition pinPosition) {
        pinPositions.clear();
        pinPositions.add(pinPosition);
        invalidate();
    }

    /**
     * Keeps the caller's list by reference; changes made to it later are not regrouped until this
     * is called again.
     */
    public void setPosList(List<PinPosition> posList) {
        this.mode = 1;
        this.useBitmapPins = false;
        this.posList = posList;
        groupPins();
        invalidate();
    }

    private void drawPins(Canvas canvas) {
        // Groups of one are drawn at the pin point; larger groups go to drawPinGroup.
        if (groupedPins.size() > 0) {
            for (ArrayList<PinPosition> pinList : groupedPins) {
                if (pinList.size() == 1) {
                    PinPosition pinLocation = pinList.get(0);
                    circlePaint.setColor(themeColor);

                    PointF pointF = CoordinateConverter.toDesignPoint(new Point(pinLocation.getX(), pinLocation
                            .getY()), imageSize);
                    pointF = sourceToViewCoord(pointF);
                    if (useBitmapPins) {
                        // Bitmap pins are skipped when both coordinates are zero or below.
                        if (pinLocation.getX() > 0 || pinLocation.getY() > 0) {
                            // Places the bitmap so its bottom centre sits on the pin point.
                            float vX = pointF.x - pinBitmap.getWidth() * pinAnchorX;
                            float vY = pointF.y - pinBitmap.getHeight();
                            canvas.drawBitmap(pinBitmap, vX, vY, bitmapPaint);
                        }
                    } else {
                        canvas.drawCircle(pointF.x, pointF.y, markerRadius, circlePaint);
                    }
                } else {
                    drawPinGroup(canvas, pinList);
                }
            }
        }
    }

    private void drawPinPositions(Canvas canvas) {
        // Bitmaps are anchored bottom-centre on each point, like the single pins in drawPins.
        for (int i = 0; i < pinPositions.size(); i++) {
            PinPosition pinLocation = pinPositions.get(i);
            PointF pointF = CoordinateConverter.toDesignPoint(new Point(pinLocation.getX(), pinLocation.getY()), imageSize);

            pointF = sourceToViewCoord(pointF);
            float vX = pointF.x - pinBitmap.getWidth() * pinAnchorX;
            float vY = pointF.y - pinBitmap.getHeight();
            if (i == 0) {
                canvas.drawBitmap(pinBitmap, vX, vY, bitmapPaint);
            } else {
                canvas.drawBitmap(multiMarkBitmap, vX, vY, bitmapPaint);
            }
        }
    }

    /**
     * Draws a full circle split into one sector per pin, once for each pin in the group; since all
     * share one point the same circle is painted each time, in the colour drawPins last set.
     */
    private void drawPinGroup(Canvas canvas, ArrayList<PinPosition> list) {
        for (PinPosition pinPos : list) {
            PointF designPoint = CoordinateConverter.toDesignPoint(new Point(pinPos.getX(), pinPos.getY()), imageSize);
            PointF point = sourceToViewCoord(designPoint);

            float left = point.x - markerRadius;
            float top = point.y - markerRadius;
            float right = point.x + markerRadius;
            float bottom = point.y + markerRadius;
            RectF arcRect = new RectF(left, top, right, bottom);
            // Integer division: 3 pins give 120 degrees each, 7 pins give 51 degrees each,
            // covering 357 degrees.
            int slice = 360 / list.size();
            for (int i = 0; i < list.size(); i++) {
                canvas.drawArc(arcRect, i * slice, slice, true, circlePaint);
            }
        }
    }

    private void drawDraggingPin(Canvas canvas) {
        if (draftPinPosition != null && pinBitmap != null) {
            PointF vPin = sourceToViewCoord(draftPinPosition);
            float vX = vPin.x - (pinBitmap.getWidth() * pinAnchorX);
            // Draws the bitmap 1.8 of its height above the draft point so the finger does not hide
            // it.
            float vY = vPin.y - (pinBitmap.getHeight() * (pinTipRatio + 1));
            canvas.drawBitmap(pinBitmap, vX, vY, bitmapPaint);
        }
    }

    /**
     * Enters mode 2 with the pressed source point; onTouchEvent then moves it until the finger
     * lifts.
     */
    private void startDragPin(PointF position) {
        mode = 2;
        draftPinPosition = position;
        invalidate();
    }

    public void loadArea(Area area, final PlanLoadCallback callback) {
        this.area = area;
        // Runs before the null check, so paints and bitmaps exist even when loading fails.
        initPaints();
        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())) {
            ToastUtil.showToast(getContext(), R.string.building_can_not_find_plan_file);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // A drawing already stored under the area's md5 is shown at once without network access.
        String areaPath = FileResourceManager.getInstance().getFilePathByMd5(this.area.getDrawing_md5());
        if (!TextUtils.isEmpty(areaPath)) {
            File file = new File(areaPath);
            if (file.exists() && file.isFile()) {
                PlanView3.this.loadImage(areaPath, callback);
                return;
            }
        }

        // With no local file, a path is resolved only when the network is up; otherwise a dialog
        // is shown and onFailure is called.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String resourceDownloadDir = FileDirs.getResourceDir(BaseApplication.getContext(), "gongcheng", 1, 0);
                    String savePrefix = area.getDrawing_md5();
                    String saveSubDir = FileDirs.ensureSubDir(resourceDownloadDir, savePrefix);
                    String filePath = FileResourceUtils.resolveFilePath(savePrefix, saveSubDir, false);
                    emitter.onNext(filePath);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) {
                            // An empty resolved path counts as a failure, as does any error thrown
                            // while resolving.
                            if (!TextUtils.isEmpty(path)) {
                                loadImage(path, callback);
                            } else {
                                notifyLoadFailed(callback);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            notifyLoadFailed(callback);
                        }
                    });
        } else {
            AlertDialogs.showNoNetworkDialog(getContext());
            notifyLoadFailed(callback);
        }
    }

    /**
     * Sets the image, outlines, image size, sub-area labels and max scale, then calls onSuccess;
     * the drawing may still be decoding then, so isReady can be false when the callback runs.
     */
    private void loadImage(String bmPath, PlanLoadCallback callback) {
        setImage(ImageSource.uri(bmPath));
        areaOutlines = AreaManager.getInstance().getAreaLocationPoints(area.getId());
        this.imageSize = BitmapUtils.getImageSize(bmPath);
        // loadAreaData reads imageSize as refreshed above.
        this.loadAreaData();
        // Same max-scale rule as in initPaints, applied to the size of the file actually loaded.
        if (imageSize.x != 0 && imageSize.y != 0) {
            float widthScale = (float) DensityUtil.getScreenWidth(getContext()) / imageSize.x;
            float heightScale = (float) DensityUtil.getScreenHeight(getContext()) / imageSize.y;
            if (widthScale >= getMaxScale() && heightScale >= getMaxScale()) {
                float maxScale = (widthScale > heightScale) ? (widthScale + 2) : (heightScale + 2);
                setMaxScale(maxScale);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyLoadFailed(PlanLoadCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Each outline is converted to view pixels on every draw so it follows zoom and pan, and is
     * closed back to its first point.
     */
    private void drawOutlines(Canvas canvas) {
        if (areaOutlines == null) {
            return;
        }
        for (List<PointF> areaOutline : areaOutlines.values()) {
            Path path = new Path();
            for (int i = 0; i < areaOutline.size(); i++) {
                PointF point = sourceToViewCoord(areaOutline.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }

            path.close();
            canvas.drawPath(path, outlinePaint);
        }
    }

    private void drawSubAreaNames(Canvas canvas) {
        // Text grows with zoom: delta is 1 at minimum scale (8dp), 2 one step above (16dp), and
        // from delta 3 upward the size is 24dp.
        float delta = getScale() - getMinScale() + 1;

        if (delta <= 3) {
            namePaint.setTextSize(DensityUtil.dp2px(getContext(), 8 * delta));
        } else {
            namePaint.setTextSize(DensityUtil.dp2px(getContext(), 24));
        }
        nameTextPaint.set(namePaint);
        if (subAreaNames == null) {
            return;
        }
        for (SubAreaNameBO nameBO : subAreaNames) {
            PointF point = sourceToViewCoord(nameBO.getCenter());
            Paint.FontMetrics fm = new Paint.FontMetrics();
            namePaint.getFontMetrics(fm);
            String name = nameBO.getName();
            float nameLen = namePaint.measureText(name);
            // 如果名称没有图块宽，则居中显示
            if (nameLen < nameBO.getAreaWidth() * getScale()) {
                point.x = point.x - nameLen / 2;
                point.y = point.y + (fm.bottom - fm.top) / 2;
                canvas.drawRect(point.x - 5, point.y + fm.top, point.x + nameLen + 5, point.y + fm.bottom, nameBgPaint);
                canvas.drawText(name, point.x, point.y, namePaint);
            } else {
                // 如果名称比图块宽，在最大长度小于图块两倍才分两行显示
                if (nameLen > nameBO.getAreaWidth() * getScale() && nameLen < nameBO.getAreaWidth() * getScale() * 2) {
                    // The split is by character count, so a 5-character name becomes 2 and 3
                    // characters.
                    int lenH1 = name.length() / 2;
                    String name1 = name.substring(0, lenH1);
                    String name2 = name.substring(lenH1);
                    float nameLen1 = namePaint.measureText(name1);
                    float nameLen2 = namePaint.measureText(name2);
                    float point1X = point.x - nameLen1 / 2;
                    float point1Y = point.y - (fm.bottom - fm.top) / 2;
                    float point2X = point.x - nameLen2 / 2;
                    float point2Y = point.y + (fm.bottom - fm.top) / 2;
                    canvas.drawRect(point1X - 5, point1Y + fm.top, point1X + nameLen1 + 5, point1Y + fm.bottom, nameBgPaint);
                    canvas.drawRect(point2X - 5, point2Y + fm.top, point2X + nameLen2 + 5, point2Y + fm.bottom, nameBgPaint);
                    canvas.drawText(name1, point1X, point1Y, namePaint);
                    canvas.drawText(name2, point2X, point2Y, namePaint);
                }
            }
        }
    }

    /**
     * onAddPin is used for new issues and onEditPin in multi-mark mode; both get the tapped area
     * id and whether it was a sub-area.
     */
    public interface AddOrEditIssueListener {
        void onAddPin(PinPosition pos, long areaId, boolean inSubArea);

        void onEditPin(PinPosition pos, long areaId, boolean inSubArea);
    }

    /**
     * Exactly one of these is called per loadArea call when a callback is given.
     */
    public interface PlanLoadCallback {
        void onFailure();

        void onSuccess();
    }

}
