/*
 * Shows a building floor plan and lets the user mark issues on it. It draws building outlines,
 * sub-area names and, depending on `mode`, one of three layers: issue dots, a pin being dragged,
 * or placed pins. Taps and long-presses arrive in source coordinates from the base view. They
 * become listener callbacks carrying a new `BuildingIssue` whose stored position comes from
 * `CoordinateConverter.toScreenPoint`. `setArea` has to run before a tap can add an issue, because
 * `addIssueAt` falls back to `currentArea`'s id. After every `setIssueList`, `issueGroups` is
 * rebuilt from `issues`.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.planview.AreaHitHelper;
import cn.nordalix.widget.planview.BasePlanView;
import common.base.app.BaseApplication;
import common.base.constant.BaseConstant;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 户型图View，可操作
 */

public class PlanView2 extends BasePlanView {
    private Paint issuePaint = new Paint();         // 绘制问题使用的画笔
    private Paint pathPaint = new Paint();          // 绘制楼栋路径使用的画笔
    private int waitAppointColor = 0;               // 待预约颜色
    private int waitRepairColor = 0;                // 待整改颜色
    private int waitAuditColor = 0;                 // 待验收颜色
    private int passAuditColor = 0;                 // 已通过颜色
    private int recordColor = 0;                    // 记录颜色
    private int cancelColor = 0;                    // 已取消颜色
    /**
     * Static, so every instance shares this value, and each new instance overwrites it in
     * `initPaints`. At a density of 3 it is 21 px, giving marks 42 px across.
     */
    private static int pinRadius = 0;               // 图钉半径

    /**
     * Replaced as a whole by `setIssueList` and `clearPlan`; `issueGroups` is only correct after
     * `groupIssuesByPosition` has run on the current list.
     */
    private List<BuildingIssue> issues = new ArrayList<>();                 // 问题列表
    private ArrayList<ArrayList<BuildingIssue>> issueGroups = new ArrayList<>();     // 问题分组列表
    /**
     * Point lists keyed by area id, in source coordinates, because `drawAreaPaths` maps them with
     * `sourceToViewCoord` and `findAreaIdAt` hit-tests source points against them. Null until
     * `setArea`.
     */
    private HashMap<Long, List<PointF>> areaPaths;  // 楼栋绘制路径
    private Bitmap pinBitmap;                       // 图钉图片
    /**
     * Held in source coordinates and mapped to view pixels on every draw, so the dragged pin
     * follows pan and zoom.
     */
    private PointF draggedPoint;                    // 拖动到的点
    private Paint pinPaint;                         // pin定位绘制变量
    /**
     * 0.5 of the bitmap width is subtracted, so a pin is horizontally centred on its point.
     */
    private float pinOffsetX = 0.5f;                // Pin的偏移
    private float pinOffsetYRatio = 0.8f;           // Pin的偏移
    private boolean issueClickable = true;
    private boolean addAndEditEnabled = true;
    private OnIssueEditListener onIssueEditListener;
    private boolean showIssueByPin = false; //是否按pin（查看位置）显示问题
    /**
     * Always one of the three constants below; `onDraw` picks the issue layer from it.
     */
    private int mode = NORMAL;

    private Area currentArea;    //当前（选中）的楼栋
    private String planMd5;

    private List<SubAreaDrawBean> subAreaDrawBeans; //绘制子区域需要的实体类

    /**
     * Drawn only in `SELECT_PIN` mode: index 0 with the pin bitmap, the rest with the multi-mark
     * bitmap. `findIssueAt` searches it on long press.
     */
    private List<BuildingIssue> pinPositions = new ArrayList<>(); // 图钉在平图的位置

    private List<Area> areas;

    /**
     * Chooses between `onMultiMarkEdit` and `onIssueAddOrEdit` when adding, and makes a long press
     * delete a mark instead of starting a pin drag.
     */
    private boolean multiMarkEnabled; // 是否允许多标
    private Bitmap multiMarkBitmap;
    private int multiMarkWidth;
    private int multiMarkHeight;
    private OnLongPressDeleteListener onLongPressDeleteListener;

    private static final int NORMAL = 1;
    private static final int DRAGGING_PIN = 2;
    /**
     * 选中位置，绘制图钉
     */
    private static final int SELECT_PIN = 3;

    public void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) {

    }

    public interface OnCircleClickListener {
    }

    /**
     * Receives the mark nearest a long press while multi-mark mode is on.
     */
    public interface OnLongPressDeleteListener {
        void onLongPressDelete(BuildingIssue issue);
    }

    /**
     * A tap that hits one or more issue marks goes to `onIssuesSelected`; a tap or finished drag
     * on empty plan goes to one of the two add callbacks.
     */
    public interface OnIssueEditListener {
        /**
         * 触发问题的添加或编辑
         *
         * @param newIssue 新的问题对象
         * @param inArea 新的问题是否在子区域内
         */
        void onIssueAddOrEdit(BuildingIssue newIssue, boolean inArea);

        /**
         * 触发问题的编辑
         * 此回调用于一个点内存在多个问题时
         *
         * @param issues 该点所有的问题列表
         */
        void onIssuesSelected(List<BuildingIssue> issues);

        /**
         * 触发一个点问题的添加
         * 多标模式
         */
        void onMultiMarkEdit(BuildingIssue newIssue, boolean inArea);
    }

    public PlanView2(Context context) {
        this(context, null);
    }

    public PlanView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    /**
     * Besides paints and status colours, decodes both pin bitmaps. The multi-mark width and height
     * are cached for the hit box in `findIssueAt`, and drawing and touch code read `pinBitmap`
     * without a null check.
     */
    private void initPaints() {
        issuePaint.setStyle(Paint.Style.FILL);
        issuePaint.setAntiAlias(true);
        Resources res = getContext().getResources();
        // 各问题状态的颜色从 Resource 中获取
        this.waitAppointColor = res.getColor(R.color.base_issue_status_wait_appoint);
        this.waitRepairColor = res.getColor(R.color.base_issue_status_wait_repair);
        this.waitAuditColor = res.getColor(R.color.base_issue_status_wait_audit);
        this.passAuditColor = res.getColor(R.color.base_issue_status_pass_audit);
        this.recordColor = res.getColor(R.color.base_issue_status_record);
        this.cancelColor = res.getColor(R.color.issue_status_cancel);
        // 问题图钉半径设置为7dp
        pinRadius = DensityUtil.dp2px(getContext(), 7);

        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.RED);
        pathPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));

        pinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.building_planview_pin);
        draggedPoint = new PointF();
        pinPaint = new Paint();
        pinPaint.setAntiAlias(true);
        multiMarkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.building_multi_mark_pin);
        multiMarkWidth = multiMarkBitmap.getWidth();
        multiMarkHeight = multiMarkBitmap.getHeight();
    }

    /**
     * 设定当前视图区域
     */
    public void setArea(Area area) {
        // Resolves a local path for the drawing through `FileResourceService`. An existing regular
        // file is loaded at once; otherwise, with a non-null md5, `loadImageSize` fetches it in
        // the background. Sub-areas and outlines are read right away in either case.
        this.currentArea = area;
        String drawingMd5 = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class)
                .getResourcePath(area.getDrawing_md5());
        File file = new File(drawingMd5);
        if (!TextUtils.isEmpty(drawingMd5) && file.exists() && file.isFile()) {
            loadPlan(drawingMd5);
        } else {
            if (area.getDrawing_md5() != null) {
                loadImageSize(area.getDrawing_md5());
            }
        }
        // Needs `imageSize`. If it is still unknown here, `loadSubAreas` returns without
        // rebuilding the draw beans.
        loadSubAreas();
        areaPaths = AreaManager.getInstance().getAreaLocationPoints(currentArea.getId());
    }

    /**
     * 载入子区域数据
     */
    private void loadSubAreas() {
        areas = AreaManager.getInstance().queryChildAreas(currentArea.getId());
        // With no child areas or no image size, `subAreaDrawBeans` keeps its earlier value.
        if (areas == null || imageSize == null) return;
        subAreaDrawBeans = AreaManager.getInstance().buildSubAreaDrawBeans(this.areas, imageSize);
    }

    /**
     * 获取当前选择的楼栋
     */
    public Long getCurrentAreaId() {
        // `BaseConstant.ERROR` stands in for "no area" before `setArea`.
        if (currentArea == null) {
            return BaseConstant.ERROR;
        } else {
            return this.currentArea.getId();
        }
    }

    public void setOnAddOrEditIssueListener(OnIssueEditListener listener) {
        this.onIssueEditListener = listener;
    }

    public void setOnLongPressDeleteListener(OnLongPressDeleteListener onLongPressDeleteListener) {
        this.onLongPressDeleteListener = onLongPressDeleteListener;
    }

    /**
     * 设置是否可以编辑户型图和添加图钉
     */
    public void setAddAndEditIssueEnable(boolean addAndEdit) {
        this.addAndEditEnabled = addAndEdit;
    }

    /**
     * 设置 pin 定位的显示 （用于查看户型图）
     *
     */
    /**
     * While false, taps on issue marks are not reported (the plan is only being marked).
     */
    public void setIssueClickable(boolean clickable) {
        this.issueClickable = clickable;
    }

    /**
     * Drops the drawing, the issues and the pins, leaving an empty view (an area without a plan).
     */
    public void clearPlan() {
        // `issues` gets a fresh list instead of being cleared, so a list handed to `setIssueList`
        // is not emptied. `recycle` is the base view's.
        issues = new ArrayList<>();
        issueGroups.clear();
        pinPositions.clear();
        recycle();
        invalidate();
    }

    public void setIsShowIssueByPin(boolean isShow) {
        this.showIssueByPin = isShow;
    }

    @Override
    protected void onPlanClicked(PointF point) {
        super.onPlanClicked(point);
        Logger.debug("planview click on source: (" + point.x + "," + point.y + ")");
        if (issueClickable) {
            if (!handleIssueClick(point)) {
                if (addAndEditEnabled && point.x > 0 && point.x < getSWidth()) {
                    addIssueAt(point);
                }
            }
        } else {
            if (addAndEditEnabled && isPointInside(point)) {
                addIssueAt(point);
            }
        }
    }

    /**
     * 当用于多标时
     * 在图纸上长按可以移除多标
     */
    @Override
    protected void onPlanLongPressed(PointF point) {
        super.onPlanLongPressed(point);
        if (multiMarkEnabled) {
            BuildingIssue issue = findIssueAt(point);
            if (issue != null && onLongPressDeleteListener != null) {
                onLongPressDeleteListener.onLongPressDelete(issue);
            }
        } else {
            if (addAndEditEnabled && point.x > 0 && point.x < getSWidth()) {
                startPinDrag(point);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) return;
        drawAreaPaths(canvas);
        drawSubAreas(canvas);
        switch (mode) {
            case NORMAL:
                drawIssues(canvas);
                break;
            case DRAGGING_PIN:
                drawDraggedPin(canvas);
                break;
            case SELECT_PIN:
                drawIssuePins(canvas);
                break;
        }
    }

    /**
     * While a pin is being dragged, every touch event is consumed here and returns true, so the
     * base view never sees them and cannot pan or zoom until the finger lifts or the gesture is
     * cancelled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == DRAGGING_PIN) {
            switch (event.getAction()) {
                // The finger's view y must be at least half the pin height from the top, and its
                // source x inside 0..source width. Otherwise `draggedPoint` keeps its last valid
                // value while the view still redraws.
                case MotionEvent.ACTION_MOVE:
                    PointF point = viewToSourceCoord(event.getX(), event.getY());
                    PointF tmpPoint = new PointF(point.x, point.y);
                    if (event.getY() >= pinBitmap.getHeight() / 2 && tmpPoint.x >= 0 && tmpPoint.x <= getSWidth()) {
                        draggedPoint = tmpPoint;
                    }
                    invalidate();
                    break;
                // A cancelled gesture returns to `NORMAL` without adding an issue.
                case MotionEvent.ACTION_CANCEL:
                    mode = NORMAL;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:

                    // `addIssueAt` sets `SELECT_PIN` again, but only if a listener exists. Setting
                    // it here keeps the view out of drag mode either way.
                    mode = SELECT_PIN;
                    invalidate();
                    // The last dragged point is raised by 0.8 of the pin height in view pixels,
                    // matching the tip drawn by drawDraggedPin. For a 50 px pin, the issue is
                    // stored 40 px above the dragged point.
                    PointF liftPoint = sourceToViewCoord(draggedPoint);
                    PointF point1 = viewToSourceCoord(liftPoint.x, liftPoint.y - pinBitmap.getHeight() * pinOffsetYRatio);
                    addIssueAt(point1);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void switchToAddMode() {
        mode = SELECT_PIN;
        invalidate();
    }

    /**
     * The source point becomes the stored position via `toScreenPoint` with `imageSize`. The area
     * id comes from the outline hit, or falls back to `currentArea`. `inArea` is true only for an
     * outline hit. Without a listener nothing happens, and the mode is unchanged.
     */
    private void addIssueAt(PointF point) {
        if (onIssueEditListener != null) {
            BuildingIssue newIssue = new BuildingIssue();
            Point destPoint = CoordinateConverter.toScreenPoint(point, imageSize);
            newIssue.setPos_x(destPoint.x);
            newIssue.setPos_y(destPoint.y);
            Long areaId = findAreaIdAt(point);
            if (areaId != null) {
                newIssue.setArea_id(areaId);
            } else {
                newIssue.setArea_id(currentArea.getId());
            }

            // Switching before the callback means pins the listener adds right away are drawn in
            // `SELECT_PIN` mode.
            switchToAddMode();

            if (multiMarkEnabled) {
                onIssueEditListener.onMultiMarkEdit(newIssue, areaId != null);
            } else {
                onIssueEditListener.onIssueAddOrEdit(newIssue, (areaId != null));
            }
        }
    }

    /**
     * Each change redraws at once, since pins are only painted from `pinPositions`.
     */
    public void addPins(List<BuildingIssue> pins) {
        pinPositions.addAll(pins);
        invalidate();
    }

    public void addPin(BuildingIssue pin) {
        pinPositions.add(pin);
        invalidate();
    }

    public void removePin(BuildingIssue pin) {
        pinPositions.remove(pin);
        invalidate();
    }

    public void setOnlyOnePinPosition(BuildingIssue issue) {
        pinPositions.clear();
        pinPositions.add(issue);
        invalidate();
    }

    /**
     * Keeps the element at index 0, the one drawn with the pin bitmap. With one pin or none,
     * nothing changes and no redraw is requested.
     */
    public void keepFirstPinOnly() {
        if (pinPositions.size() > 1) {
            BuildingIssue lastAdded = pinPositions.get(0);
            pinPositions.clear();
            pinPositions.add(lastAdded);
            invalidate();
        }
    }

    private boolean handleIssueClick(PointF point) {
        // Every issue within a mark diameter of the tap is collected, not just the nearest.
        // Distance is measured in source units and multiplied by `getScale` to get view pixels.
        // Example: with `pinRadius` 21 px, a tap 30 px away on screen hits and one 42 px away does
        // not.
        List<BuildingIssue> result = new ArrayList<>();
        for (BuildingIssue issue : issues) {
            if (issue.getPos_x() == null || issue.getPos_y() == null) {
                continue;
            }
            PointF posPoint = CoordinateConverter.toDesignPoint(new Point(issue.getPos_x(), issue.getPos_y()),
                    imageSize);
            int distance = (int) (distanceBetween(posPoint, point) * getScale());
            if (distance < pinRadius * 2) {
                result.add(issue);
            }
        }
        // A true result tells `onPlanClicked` not to add a new issue at this point.
        if (result.size() > 0) {
            onIssueEditListener.onIssuesSelected(result);
            return true;
        }
        return false;
    }

    // 返回给定点的 subAreaId 如果在子区域内, 否则返回 null
    private Long findAreaIdAt(PointF point) {
        if (areaPaths != null) {
            // `AreaHitHelper` returns -1 when no outline contains the point, and that case becomes
            // null.
            long id = AreaHitHelper.findAreaId(point, areaPaths);
            if (id != -1) {
                return id;
            }
        }
        return null;
    }

    /**
     * 获此点内存在的多标
     */
    private BuildingIssue findIssueAt(PointF point) {
        // The first mark inside the box is kept even if its distance is 999 or more. The cap only
        // affects which of several in-box marks wins.
        int minDistance = 999;
        BuildingIssue issue = null;
        // The multi-mark bitmap size is passed through `toDesignPoint` like a stored position,
        // giving its width and height in source units.
        PointF pinSize = CoordinateConverter.toDesignPoint(new Point(multiMarkWidth, multiMarkHeight), imageSize);
        for (BuildingIssue pinIssue : pinPositions) {
            if (pinIssue.getPos_x() == null || pinIssue.getPos_y() == null) {
                continue;
            }
            PointF posPoint = CoordinateConverter.toDesignPoint(new Point(pinIssue.getPos_x(), pinIssue.getPos_y()),
                    imageSize);
            // The candidate box is one multi-mark width centred on the tap and one height below
            // it, because the mark is drawn above its anchor point.
            RectF rect = new RectF(point.x - pinSize.x / 2f, point.y, point.x + pinSize.x / 2f, point.y + pinSize.y);
            if (rect.contains(posPoint.x, posPoint.y)) {
                if (issue == null) {
                    issue = pinIssue;
                }
                // 取距离最近的一个
                int distance = distanceBetween(posPoint, point);
                // Example: marks 12 and 5 source units from the press, both in the box; the one at
                // 5 is returned.
                if (distance < minDistance) {
                    issue = pinIssue;
                    minDistance = distance;
                }
            }
        }
        return issue;
    }

    public void setMultiMarkEnable(boolean isEnabled) {
        this.multiMarkEnabled = isEnabled;
    }

    /**
     * Resets the mode to `NORMAL` and turns pin display off, so `setIsShowIssueByPin(true)` only
     * takes effect when called after this.
     */
    public void setIssueList(List<BuildingIssue> issues) {
        mode = NORMAL;
        showIssueByPin = false;
        this.issues = issues;
        groupIssuesByPosition();
        invalidate();
    }

    public void switchToNormalMode() {
        mode = NORMAL;
        invalidate();
    }

    /**
     * Returns the live field, so changes made by the caller alter what is drawn and searched.
     */
    public List<BuildingIssue> getPinPositionList() {
        return pinPositions;
    }

    /**
     * Walks a copy of `issues`. Each remaining issue takes every later issue with a non-10 status
     * and equal non-null `pos_x` and `pos_y`. Status-10 issues always stay alone, as do issues
     * with a null coordinate. Example: A(30 at 5,5), B(10 at 5,5), C(50 at 5,5) gives [A,C] and
     * [B].
     */
    private void groupIssuesByPosition() {
        if (issues == null) {
            return;
        }
        issueGroups.clear();
        List<BuildingIssue> rawIssues = new ArrayList<>(issues);
        ArrayList<BuildingIssue> group;
        while (rawIssues.size() > 0) {
            BuildingIssue baseIssue = rawIssues.remove(0);
            group = new ArrayList<>();
            group.add(baseIssue);
            if (baseIssue.getStatus() != 10) {
                Iterator<BuildingIssue> itor = rawIssues.iterator();
                while (itor.hasNext()) {
                    BuildingIssue targetIssue = itor.next();
                    if (targetIssue.getStatus() == 10) {
                        continue;
                    }
                    if (targetIssue.getPos_x() != null && targetIssue.getPos_y() != null &&
                            targetIssue.getPos_x().equals(baseIssue.getPos_x()) &&
                            targetIssue.getPos_y().equals(baseIssue.getPos_y())) {
                        group.add(targetIssue);
                        itor.remove();
                    }
                }
            }
            issueGroups.add(group);
        }
    }

    /**
     * Each point list becomes one closed red polygon. Points are mapped to view pixels on every
     * draw; an empty list adds an empty path.
     */
    private void drawAreaPaths(Canvas canvas) {
        if (areaPaths != null) {
            for (List<PointF> areaPath : areaPaths.values()) {
                Path path = new Path();
                for (int i = 0; i < areaPath.size(); i++) {
                    PointF point = areaPath.get(i);
                    PointF destPoint = sourceToViewCoord(point);
                    if (i == 0) {
                        path.moveTo(destPoint.x, destPoint.y);
                    } else {
                        path.lineTo(destPoint.x, destPoint.y);
                    }
                }
                path.close();
                canvas.drawPath(path, pathPaint);
            }
        }
    }

    /**
     * A pin's bottom-centre sits on the issue's position: left is x minus half the width, top is y
     * minus the full height. The multi-mark bitmap is placed using the pin bitmap's size.
     */
    private void drawIssuePins(Canvas canvas) {
        for (int i = 0; i < pinPositions.size(); i++) {
            BuildingIssue issue = pinPositions.get(i);
            PointF posPoint = CoordinateConverter.toDesignPoint(new Point(issue.getPos_x(), issue.getPos_y()), imageSize);
            posPoint = sourceToViewCoord(posPoint);
            float left = posPoint.x - pinBitmap.getWidth() * pinOffsetX;
            float top = posPoint.y - pinBitmap.getHeight();
            if (i == 0) {
                // 选中位置时，第一个为要添加的issue
                canvas.drawBitmap(pinBitmap, left, top, pinPaint);
            } else {
                // 其他为多标图标
                canvas.drawBitmap(multiMarkBitmap, left, top, pinPaint);
            }
        }
    }

    private void drawIssues(Canvas canvas) {
        if (issueGroups.size() > 0) {
            for (ArrayList<BuildingIssue> group : issueGroups) {
                if (group.size() == 1) {
                    // 单个的点
                    BuildingIssue issue = group.get(0);
                    // An issue is skipped when either coordinate is null.
                    if (issue.getPos_x() == null || issue.getPos_y() == null) {
                        continue;
                    }
                    // Status codes map to the six colours loaded in `initPaints`. Any other status
                    // keeps whatever colour the paint last had.
                    switch (issue.getStatus()) {
                        case 10:
                            issuePaint.setColor(recordColor);
                            break;
                        case 20:
                            issuePaint.setColor(waitAppointColor);
                            break;
                        case 30:
                            issuePaint.setColor(waitRepairColor);
                            break;
                        case 50:
                            issuePaint.setColor(waitAuditColor);
                            break;
                        case 60:
                            issuePaint.setColor(passAuditColor);
                            break;
                        case 70:
                            issuePaint.setColor(cancelColor);
                            break;
                    }
                    // 这里获取到的 position 是基于原始数据的
                    PointF posPoint = CoordinateConverter.toDesignPoint(new Point(issue.getPos_x(), issue.getPos_y()), imageSize);
                    posPoint = sourceToViewCoord(posPoint);

                    // In pin display, an issue at exactly (0,0) is not drawn.
                    if (showIssueByPin) {
                        if (issue.getPos_x() > 0 || issue.getPos_y() > 0) {
                            float left = posPoint.x - pinBitmap.getWidth() * pinOffsetX;
                            float top = posPoint.y - pinBitmap.getHeight();
                            canvas.drawBitmap(pinBitmap, left, top, pinPaint);
                        }
                    } else {
                        // A status-10 issue is drawn as a square of side 2 × `pinRadius`, and
                        // every other status as a circle of that radius.
                        if (issue.getStatus() == 10) {
                            float x = posPoint.x;
                            float y = posPoint.y;
                            canvas.drawRect(x - pinRadius, y - pinRadius,
                                    x + pinRadius, y + pinRadius, issuePaint);
                        } else {
                            canvas.drawCircle(posPoint.x, posPoint.y, pinRadius, issuePaint);
                        }
                    }
                } else {
                    // 多个点
                    // 在一组内可能有多个状态的问题，这里需要使用弧形图绘制
                    drawGroupedIssues(canvas, group);
                }
            }
        }
    }

    /**
     * Members of a group share one position, so each one repaints the same pie. It has one slice
     * per distinct status, in `HashSet` order. Status 10 never reaches a group, so it has no case
     * here.
     */
    private void drawGroupedIssues(Canvas canvas, ArrayList<BuildingIssue> group) {
        Set<Integer> statusSet = new HashSet<>();
        for (BuildingIssue aGroup : group) {
            statusSet.add(aGroup.getStatus());
        }
        for (BuildingIssue issue : group) {
            if (issue.getPos_x() == null && issue.getPos_y() == null) {
                continue;
            }
            // 这里获取到的 position 是基于原始数据的
            PointF posPoint = CoordinateConverter.toDesignPoint(new Point(issue.getPos_x(), issue.getPos_y()), imageSize);
            posPoint = sourceToViewCoord(posPoint);
            RectF rectF = new RectF(
                    posPoint.x - pinRadius, posPoint.y - pinRadius,
                    posPoint.x + pinRadius, posPoint.y + pinRadius);
            // Integer division: 3 statuses give slices of 120° starting at 0, 120 and 240.
            int sweepAngle = 360 / statusSet.size();
            Object[] statuses = statusSet.toArray();
            for (int i = 0; i < statuses.length; i++) {
                int status = (Integer) statuses[i];
                switch (status) {
                    case 20:
                        issuePaint.setColor(waitAppointColor);
                        break;
                    case 30:
                        issuePaint.setColor(waitRepairColor);
                        break;
                    case 50:
                        issuePaint.setColor(waitAuditColor);
                        break;
                    case 60:
                        issuePaint.setColor(passAuditColor);
                        break;
                    case 70:
                        issuePaint.setColor(cancelColor);
                        break;
                }
                canvas.drawArc(rectF, sweepAngle * i, sweepAngle, true, issuePaint);
            }
        }
    }

    /**
     * Only sub-area names are painted here; the base view's `drawSubAreaName` does the work.
     */
    private void drawSubAreas(Canvas canvas) {
        if (subAreaDrawBeans == null) {
            return;
        }
        for (SubAreaDrawBean subAreaDrawBean : subAreaDrawBeans) {
            drawSubAreaName(canvas, subAreaDrawBean);
        }
    }

    @Override
    public int distanceBetween(PointF p1, PointF p2) {
        float xDiff = p2.x - p1.x;
        float yDiff = p2.y - p1.y;
        return (int) (Math.sqrt(xDiff * xDiff + yDiff * yDiff) + 0.5);
    }

    /**
     * 重新获取当前楼栋的图纸文件，成功后载入
     */
    private void loadImageSize(String drawingMd5) {
        // Does nothing at all, not even a failure callback, while the network is unavailable. The
        // md5 is remembered so that `restartPlanDownload` can retry.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            planMd5 = drawingMd5;
            // Path resolution runs on the io scheduler and the result is handled on the main
            // thread. `planDisposable` is cleared on both success and error, so it is non-null
            // only while a load is pending.
            planDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    String resourceDir = FileDirs.getResourceDir(getContext(), "gongcheng",
                            1, 0);
                    String drawingFilePath = FileResourceUtils.resolveFilePath(
                            drawingMd5, FileDirs.ensureSubDir(resourceDir, drawingMd5), false);
                    e.onNext(drawingFilePath);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            planDisposable = null;
                            // An empty path is treated like an error and reported through
                            // `loadPlanListener`.
                            if (!TextUtils.isEmpty(s)) {
                                loadPlan(s);
                            } else {
                                if (loadPlanListener != null) {
                                    loadPlanListener.onLoadFailed();
                                }
                                Logger.debug("读取户型失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            planDisposable = null;
                            if (loadPlanListener != null) {
                                loadPlanListener.onLoadFailed();
                            }
                            Logger.debug("读取户型失败");
                        }
                    });
        }
    }

    @Override
    protected void restartPlanDownload() {
        // Retries with the md5 from the last network load, which is null if `loadImageSize` never
        // got past its network check.
        loadImageSize(planMd5);
    }

    /**
     * `draggedPoint` starts at the long-press point in source coordinates.
     */
    private void startPinDrag(PointF point) {
        mode = DRAGGING_PIN;
        draggedPoint = point;
        invalidate();
    }

    private void drawDraggedPin(Canvas canvas) {
        if (draggedPoint != null && pinBitmap != null) {
            PointF pinPoint = sourceToViewCoord(draggedPoint);
            float left = pinPoint.x - pinBitmap.getWidth() * pinOffsetX;
            // The bitmap's bottom is raised 0.8 pin heights above the finger so the pin stays
            // visible. For a 50 px pin, the bottom is 40 px and the top 90 px above the point.
            // `ACTION_UP` lifts the stored point by the same 40 px, so the issue lands at the
            // drawn tip.
            float top = pinPoint.y - pinBitmap.getHeight() * (pinOffsetYRatio + 1);
            canvas.drawBitmap(pinBitmap, left, top, pinPaint);
        }
    }
}
