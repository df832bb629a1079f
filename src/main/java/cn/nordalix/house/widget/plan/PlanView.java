/*
 * Renders a floor plan with issue markers, pins, area outlines and sub-area names drawn over the
 * plan image, and turns taps, long presses and drags into issue events. The mode picks the top
 * layer in onDraw. Normal mode draws issueList grouped by shared position, drag mode draws one pin
 * that follows the finger, and add mode draws the pins in pinPositionList that belong to the
 * current drawing. setDrawingArea must run first, because it sets drawingMd5List and drawingIndex,
 * which getDrawingMd5 reads, and it also loads the plan, sub areas and outlines. Stored issue
 * positions are integer points that CoordinateConverter maps to source coordinates using
 * imageSize, and sourceToViewCoord then maps those to the view.
 */
package cn.nordalix.house.widget.plan;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.app.BaseApplication;
import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;
import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseAreaService;
import cn.nordalix.house.widget.plan.issuelistener.IssueClickListener;
import cn.nordalix.house.widget.plan.issuelistener.IssueListener;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.planview.AreaHitHelper;
import cn.nordalix.widget.planview.BasePlanView;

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

/**
 * 工程工序画布：
 * 支持问题点模式（normal）、添加模式、拖动模式、支持mark转换成问题点，带扇形圆角区分状态
 */

public class PlanView extends BasePlanView {

    /**
     * mode selects which layer onDraw adds above the outlines and sub-area names, and onTouchEvent
     * handles touches itself only in DRAG_MODE.
     */
    private final static int NORMAL_MODE = 1;  // 问题点模式
    private final static int DRAG_MODE = 2;  // Pin点图标拖动动画
    private final static int ADD_MODE = 3;   // 加上pin点

    private int mode = NORMAL_MODE;

    /**
     * Marker radius and half the tap hit distance, 7dp in pixels; it is static, so every PlanView
     * shares the value computed by the most recently constructed one.
     */
    private static int pinRadius;
    private Bitmap pinBitmap;
    private Bitmap multiMarkPinBitmap;
    /**
     * Selected-state markers, one per status code handled in drawIssueMarkers, placed with the
     * same anchor ratios as the drag pin.
     */
    private Bitmap clickedRedBitmap;
    private Bitmap clickedOrangeBitmap;
    private Bitmap clickedDarkBlueBitmap;
    private Bitmap clickedBlueBitmap;
    private Bitmap clickedGreenBitmap;
    private Bitmap clickedRecordBitmap;
    private Bitmap clickedCancelBitmap;
    private Paint bitmapPaint;

    /**
     * Drag position in source coordinates; drawDragPin maps it to the view on each frame, so the
     * pin follows pans and zooms.
     */
    private PointF dragPoint;
    private boolean issueClickable = true;  // 问题点是否可点击
    private boolean addAndEditIssueEnable = true; // 添加/编辑问题点能力
    private boolean showIssueByPin = false; // 是否将问题点以pin的样式显示
    private boolean multiMarkEnable; // 是否支持mark功能

    // 扇形圆角相关参数
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();

    // 按状态划分的颜色
    private int waitAppointColor = 0;
    private int waitRepairColor = 0;
    private int repairedWaitConfirmColor = 0;
    private int waitAuditColor = 0;
    private int passAuditColor = 0;
    private int recordColor = 0;
    private int cancelColor = 0;

    /**
     * Issues shown in normal mode; setIssueList replaces this list and rebuilds issueGroups from
     * it.
     */
    private List<HouseIssue> issueList = new ArrayList<>();
    // 按照坐标位置分组
    private ArrayList<ArrayList<HouseIssue>> issueGroups = new ArrayList<>();
    // 被选中了的问题点集合
    private ArrayList<HouseIssue> selectedIssues = new ArrayList<>();

    /**
     * Anchors are fractions of a bitmap's size. 0.5 centres a bitmap horizontally on the point, so
     * a 40px-wide pin gets left = x - 20. 0.8 sets the vertical offset for selected markers and
     * the drag pin.
     */
    private float pinAnchorXRatio = 0.5f;
    private float pinAnchorYRatio = 0.8f;
    private int multiMarkPinWidth;
    private int multiMarkPinHeight;

    /**
     * May hold pins for several drawings; getDrawingMD5PinPositionList keeps only those whose
     * drawing md5 matches the current one.
     */
    private List<HouseIssue> pinPositionList = new ArrayList<>();

    /**
     * Outline points per area id, in source coordinates; the same map draws the red outlines and
     * lets AreaHitHelper pick the area for a new issue.
     */
    private HashMap<Long, List<PointF>> areaPointsMap;
    private List<Area> areaList;

    /**
     * The initial empty list has no entry, so getDrawingMd5 fails until setDrawingArea sets a list
     * with an entry at drawingIndex.
     */
    private List<String> drawingMd5List = new ArrayList<>();

    private Area currentArea;
    /**
     * Last md5 fetched over the network, kept so restartPlanDownload can request it again.
     */
    private String planMd5;
    private int drawingIndex;

    /**
     * 问题点相关监听
     **/
    IssueListener onAddOrEditIssueListener;
    /**
     * onAddOrEditIssueListener receives tapped issues and newly built ones;
     * onLongPressDeleteListener receives the pin found under a long press in multi-mark mode.
     */
    IssueClickListener onLongPressDeleteListener;

    private List<SubAreaDrawBean> subAreaDrawBeans;

    public PlanView(Context context) {
        this(context, null);
    }

    /**
     * Bitmaps and paints are prepared here once, and every draw path assumes they are set.
     */
    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    /**
     * Draws the current drawing's pins with each bitmap's bottom centre on the stored position.
     * Only the first pin in the filtered list uses pinBitmap and every later one uses
     * multiMarkPinBitmap, but both are placed using pinBitmap's size.
     */
    private void drawPins(Canvas canvas) {
        List<HouseIssue> drawingMD5PinPositionList = getDrawingMD5PinPositionList();

        for (int index = 0; index < drawingMD5PinPositionList.size(); index++) {
            HouseIssue houseIssue = drawingMD5PinPositionList.get(index);
            PointF screenPoint = CoordinateConverter.toDesignPoint(new Point(houseIssue.getPos_x().intValue(), houseIssue.getPos_y().intValue()), imageSize);

            PointF newPinPoint = sourceToViewCoord(screenPoint);
            float left = newPinPoint.x - pinBitmap.getWidth() * pinAnchorXRatio;
            // Passed as the top edge: the bitmap spans from y minus its height down to y, so its
            // bottom edge sits on the point.
            float bottom = newPinPoint.y - pinBitmap.getHeight();

            if (index == 0) {
                canvas.drawBitmap(pinBitmap, left, bottom, bitmapPaint);
            } else {
                canvas.drawBitmap(multiMarkPinBitmap, left, bottom, bitmapPaint);
            }
        }
    }

    /**
     * Each outline is closed back to its first point, so three points draw a triangle and an empty
     * list adds an empty path.
     */
    private void drawAreaOutlines(Canvas canvas) {
        if (areaPointsMap != null) {
            for (List<PointF> pointFS : areaPointsMap.values()) {
                Path path = new Path();
                for (int i = 0; i < pointFS.size(); i++) {
                    PointF screenPoint = sourceToViewCoord(pointFS.get(i));
                    float x = screenPoint.x;
                    float y = screenPoint.y;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    /**
     * Collects every issue whose marker lies within two pin radii of the tap, measured on screen
     * by multiplying the source distance by the view scale. With pinRadius 14px and scale 2.5, an
     * issue 10 source units away gives 25, which is under 28, so it is selected. The previous
     * selection is replaced, not merged, and issues without a position are skipped.
     */
    private boolean handleIssueClick(PointF clickPoint) {
        selectedIssues = new ArrayList<>();
        for (HouseIssue issue : issueList) {
            if (issue.getPos_x() == null || issue.getPos_y() == null) {
                continue;
            }
            Point screenPoint = new Point(issue.getPos_x().intValue(), issue.getPos_y().intValue());
            PointF designPoint = CoordinateConverter.toDesignPoint(screenPoint, imageSize);
            int deltaDesign = distanceBetween(designPoint, clickPoint);
            int deltaCurScreen = (int) (deltaDesign * getScale());
            if (deltaCurScreen < pinRadius * 2) {
                selectedIssues.add(issue);
            }
        }
        if (selectedIssues.size() > 0) {
            // The listener is called without a null check, so it must be set before issue taps can
            // hit anything.
            onAddOrEditIssueListener.onIssuesChecked(selectedIssues);
            return true;
        }
        return false;
    }

    /**
     * A tap first tries to select existing issues, and only a miss can create a new one. When
     * issues are clickable the x range check keeps new issues within the plan width; otherwise
     * isPointInside does that job.
     */
    @Override
    protected void onPlanClicked(PointF point) {
        super.onPlanClicked(point);

        Logger.debug("planview click on source: (" + point.x + "," + point.y + ")");

        if (issueClickable) {
            boolean handled = handleIssueClick(point);
            if (handled) {
                // Selected markers are drawn only in normal mode, so a hit must switch back to it.
                switchToNormalMode();
            } else if (addAndEditIssueEnable) {
                if (point.x > 0 && point.x < getSWidth()) {
                    createIssueAt(point);
                }
            }
        } else if (addAndEditIssueEnable && isPointInside(point)) {
            // Pinview触摸位置在内部时
            createIssueAt(point);
        }
    }

    /**
     * Also returns null when areaPointsMap has not been built yet.
     */
    private Long findAreaIdAt(PointF designPointF) {

        if (areaPointsMap != null) {
            long i = AreaHitHelper.findAreaId(designPointF, areaPointsMap);
            // AreaHitHelper returns -1 when no outline contains the point. This maps that case to
            // null, so createIssueAt falls back to the current area.
            if (i != -1) {
                return i;
            }
        }

        return null;
    }

    /**
     * Returns the current drawing's pin nearest the long-press point, among pins whose stored
     * position falls in a box the size of the multi-mark pin. The box is centred horizontally on
     * the touch and reaches one pin height upward from it; the bitmap's pixel size is converted by
     * CoordinateConverter like a position. The first candidate is taken even at distance 999 or
     * more. After that, a candidate replaces it only when strictly nearer, so ties keep the
     * earlier pin.
     */
    private HouseIssue findIssueAt(PointF designPointF) {

        PointF designPinPoint = CoordinateConverter.toDesignPoint(new Point(multiMarkPinWidth, multiMarkPinHeight), imageSize);

        List<HouseIssue> list = getDrawingMD5PinPositionList();
        HouseIssue houseIssue = null;
        int min = 999;
        for (HouseIssue issue : list) {
            if (issue.getPos_x() == null || issue.getPos_y() == null) {
                continue;
            }
            PointF designPoint = CoordinateConverter.toDesignPoint(new Point(issue.getPos_x().intValue(), issue.getPos_y().intValue()), imageSize);

            RectF rectF = new RectF(designPointF.x - designPinPoint.x / 2, designPointF.y - designPinPoint.y, designPointF.x + designPinPoint.x / 2, designPointF.y);

            if (rectF.contains(designPoint.x, designPoint.y)) {
                if (houseIssue == null) {
                    houseIssue = issue;
                }
                int peak = distanceBetween(designPoint, designPointF);

                if (peak < min) {
                    min = peak;
                    houseIssue = issue;
                }
            }
        }

        return houseIssue;
    }

    /**
     * Entering DRAG_MODE makes onTouchEvent consume the following moves and the lift instead of
     * passing them to the base view.
     */
    private void startDrag(PointF designPoint) {
        mode = DRAG_MODE;
        dragPoint = designPoint;
        invalidate();
    }

    /**
     * Groups issues with exactly the same stored position, in order of first appearance. A status
     * 10 issue always forms a group of one and never joins another group, so no multi-issue group
     * holds status 10. Example: A(100,200,status 20), B(100,200,30), C(100,200,10) and D(50,50,20)
     * give the groups [A,B], [C] and [D].
     */
    private void groupIssuesByPosition() {
        // A null list returns before the clear, so the previous groups stay drawn.
        if (issueList == null) {
            return;
        }

        issueGroups.clear();
        // Works on a copy so removing grouped issues leaves issueList intact; each pass removes at
        // least its seed, so the loop ends.
        ArrayList<HouseIssue> houseIssues = new ArrayList<>(issueList);
        while (houseIssues.size() > 0) {
            HouseIssue houseIssue = houseIssues.remove(0);
            ArrayList<HouseIssue> group = new ArrayList<>();
            group.add(houseIssue);

            if (houseIssue.getStatus() != 10) {
                Iterator<HouseIssue> iterator = houseIssues.iterator();
                while (iterator.hasNext()) {
                    HouseIssue next = iterator.next();
                    if (next.getStatus() == 10) {
                        continue;
                    }
                    // Positions are compared with equals on the boxed values, so a seed without a
                    // position matches nothing and stays alone.
                    if (next.getPos_x() != null && next.getPos_y() != null && next.getPos_x().equals(houseIssue.getPos_x()) && next.getPos_y().equals(houseIssue.getPos_y())) {
                        group.add(next);
                        iterator.remove();
                    }
                }
            }
            issueGroups.add(group);
        }
    }

    /**
     * fillPaint is shared by every marker and sector, so each draw sets its color just before use.
     */
    private void initResources() {
        // 圆点、扇形填充画笔
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        waitAppointColor = getContext().getResources().getColor(R.color.issue_status_wait_appoint);
        waitRepairColor = getContext().getResources().getColor(R.color.issue_status_wait_repair);
        repairedWaitConfirmColor = getContext().getResources().getColor(R.color.issue_status_repaired_wait_confirm);
        waitAuditColor = getContext().getResources().getColor(R.color.issue_status_wait_audit);
        passAuditColor = getContext().getResources().getColor(R.color.issue_status_pass_audit);
        recordColor = getContext().getResources().getColor(R.color.issue_status_record);
        cancelColor = getContext().getResources().getColor(R.color.issue_status_cancel);
        clickedRedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_red);
        clickedOrangeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_orange);
        clickedDarkBlueBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_dark_blue);
        clickedBlueBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_blue);
        clickedGreenBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_green);
        clickedRecordBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_record);
        clickedCancelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_ic_issue_clicked_cancel);
        // 7dp in pixels, for example 14px at density 2.
        pinRadius = DensityUtil.dp2px(getContext(), 7.0f);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.RED);
        strokePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0f));

        pinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_planview_pin);
        dragPoint = new PointF();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        multiMarkPinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.house_multi_mark_pin);
        // The multi-mark pin size is cached because findIssueAt uses it as the long-press hit box.
        multiMarkPinWidth = multiMarkPinBitmap.getWidth();
        multiMarkPinHeight = multiMarkPinBitmap.getHeight();
    }

    /**
     * createIssueAt and the add-mode pin filter both depend on this md5 to tie pins to the drawing
     * shown.
     */
    public String getDrawingMd5() {
        return drawingMd5List.get(drawingIndex);
    }

    public List<HouseIssue> getPinPositionList() {
        return pinPositionList;
    }

    /**
     * Keeps only the first pin, whatever its drawing; lists with zero or one pin are left as they
     * are and no redraw is requested.
     */
    public void keepFirstPinPosition() {
        if (pinPositionList.size() > 1) {
            HouseIssue issue = pinPositionList.get(0);
            pinPositionList.clear();
            pinPositionList.add(issue);
            invalidate();
        }
    }


    /**
     * None of this view's layers is drawn until the base view reports ready. Outlines and sub-area
     * names are drawn in every mode, below the mode's own layer.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }

        drawAreaOutlines(canvas);
        drawSubAreas(canvas);

        switch (mode) {
            case NORMAL_MODE:
                drawIssueMarkers(canvas);
                break;
            case DRAG_MODE:
                drawDragPin(canvas);
                break;
            case ADD_MODE:
                drawPins(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * In DRAG_MODE every touch action is consumed, so the base view does no panning or zooming
     * while a pin is dragged; other modes leave touches to the base view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mode) {
            case DRAG_MODE:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 手指高于pin半高且在图纸宽度内时才移动pin
                        PointF screenPoint = viewToSourceCoord(event.getX(), event.getY());
                        PointF newPoint = new PointF(screenPoint.x, screenPoint.y);
                        int pinHeight = pinBitmap.getHeight();

                        // The pin moves only while the finger is at least half a pin height below
                        // the view top and the source x stays within [0, sWidth]; otherwise it
                        // stays put, though a redraw still happens.
                        if (!(event.getY() < (pinHeight / 2) || newPoint.x < 0 || newPoint.x > getSWidth())) {
                            dragPoint = newPoint;
                        }
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // createIssueAt switches to add mode only when a listener is set, so this
                        // call ends drag mode in every case.
                        switchToAddMode();
                        // The issue goes at the pin's tip, 0.8 pin heights above the finger,
                        // matching drawDragPin. With a 50px pin and the finger at view y 400, the
                        // pin spans 310 to 360 and the issue is created at y 360.
                        PointF designPoint = viewToSourceCoord(event.getX(), event.getY() - pinBitmap.getHeight() * pinAnchorYRatio);
                        createIssueAt(designPoint);
                        break;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * In multi-mark mode a long press only reports the pin under the finger for deletion.
     * Otherwise it starts a drag, subject to the add/edit switch and the plan width.
     */
    @Override
    protected void onPlanLongPressed(PointF point) {
        super.onPlanLongPressed(point);

        if (multiMarkEnable) {

            // 支持mark功能时，长按只支持删除（mark）问题点，长按空白处没有响应
            HouseIssue issue = findIssueAt(point);
            if (issue != null) {
                if (onLongPressDeleteListener != null) {
                    onLongPressDeleteListener.onIssueClick(issue);
                }
            }
        } else {
            if (addAndEditIssueEnable) {
                if (point.x > 0 && point.x < getSWidth()) {
                    startDrag(point);
                }
            }
        }
    }

    /**
     * 设置加/改问题点功能
     */
    public void setAddAndEditIssueEnable(boolean enable) {
        this.addAndEditIssueEnable = enable;
    }

    /**
     * No redraw is requested, so the new style appears on the next draw.
     */
    public void setIsShowIssueByPin(boolean isShowIssueByPin) {
        this.showIssueByPin = isShowIssueByPin;
    }

    /**
     * Read only in onPlanClicked; when false, taps skip issue selection and go straight to
     * creating an issue.
     */
    public void setIssueClickable(boolean isClickable) {
        this.issueClickable = isClickable;
    }

    /**
     * Resets to normal mode and turns pin display off, so setIsShowIssueByPin must be called after
     * this to take effect.
     */
    public void setIssueList(List<HouseIssue> issueList) {
        this.mode = NORMAL_MODE;
        this.showIssueByPin = false;
        this.issueList = issueList;
        groupIssuesByPosition();
        invalidate();
    }

    /**
     * Changes what a long press does and which listener method createIssueAt calls.
     */
    public void setMultiMarkEnable(boolean enable) {
        this.multiMarkEnable = enable;
    }

    public void setOnAddOrEditIssueListener(IssueListener onAddOrEditIssueListener) {
        this.onAddOrEditIssueListener = onAddOrEditIssueListener;
    }

    public void setOnLongPressDeleteListener(IssueClickListener l) {
        this.onLongPressDeleteListener = l;
    }

    /**
     * Replaces every pin, on any drawing, with this one.
     */
    public void setOnlyOnePinPosition(HouseIssue issue) {
        pinPositionList.clear();
        pinPositionList.add(issue);
        invalidate();
    }


    /**
     * Resolves the plan file for an md5 on an io thread and loads it on the main thread; an empty
     * path or an error reports onLoadFailed. Without a network nothing happens and planMd5 keeps
     * its old value, so restartPlanDownload retries the previous md5.
     */
    private void fetchPlanFile(final String imageMd5) {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            planMd5 = imageMd5;
            planDisposable = Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    final String imagePath = FileDirs.ensureSubDir(FileDirs.getResourceDir(getContext(), "gongcheng", 1, 0), imageMd5);
                    String path = FileResourceUtils.resolveFilePath(imageMd5, imagePath, false);
                    emitter.onNext(path);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) {
                            // Cleared once a result arrives, before the plan is loaded.
                            planDisposable = null;
                            if (!TextUtils.isEmpty(path)) {
                                loadPlan(path);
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
                            if (loadPlanListener != null) {
                                loadPlanListener.onLoadFailed();
                            }
                            Logger.debug("读取户型失败");
                        }
                    });
        }
    }

    /**
     * Retries the md5 last passed to fetchPlanFile while the network was available.
     */
    @Override
    protected void restartPlanDownload() {
        fetchPlanFile(planMd5);
    }

    /**
     * 设置画板的绘图区域
     */

    public void setDrawingArea(Area area, int drawingIndex, String mProjectUuid, int discipline) {

        // An empty project uuid selects the compat md5 list; any other uuid selects that project's
        // list. A local file for the chosen md5 is loaded at once and is fetched only when
        // missing. mProjectUuid must parse as a long, because loadSubAreas and the area-points
        // lookup both call Long.parseLong on it.
        this.currentArea = area;
        this.drawingIndex = drawingIndex;
        if (TextUtils.isEmpty(mProjectUuid)) {
            this.drawingMd5List = area.getCompatDrawingMD5List();
        } else {
            this.drawingMd5List = area.getDrawingMD5ListNew(mProjectUuid);
        }
        String path = "";
        // An index past the list's end leaves path empty, so neither a load nor a fetch runs.
        if (drawingMd5List.size() > drawingIndex) {
            FileResourceService fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
            path = fileResourceService.getResourcePath(drawingMd5List.get(drawingIndex));
        }
        File file = new File(path);
        if (!TextUtils.isEmpty(path) && file.exists() && file.isFile()) {
            loadPlan(path);
        } else if (drawingIndex < drawingMd5List.size() && drawingMd5List.get(drawingIndex) != null) {
            fetchPlanFile(drawingMd5List.get(drawingIndex));
        }

        // loadSubAreas must run before the area-points lookup, which reads the areaList it
        // filters.
        loadSubAreas(mProjectUuid, discipline);

        HouseAreaService houseAreaService = HouseAreaService.getInstance();
        areaPointsMap = houseAreaService.getAreaPointsMap(imageSize, areaList, drawingIndex, Long.valueOf(Long.parseLong(mProjectUuid)), discipline);
    }

    /**
     * Clears the markers drawn with the clicked bitmaps and returns to normal mode, which redraws.
     */
    public void resetSelection() {
        selectedIssues.clear();
        switchToNormalMode();
    }

    /**
     * Add mode shows pinPositionList in place of the issue markers.
     */
    public void switchToAddMode() {
        mode = ADD_MODE;
        invalidate();
    }

    /**
     * Builds a new issue for the current drawing at a source point and converts the point back to
     * the stored integer form. The area comes from the outline containing the point, with
     * currentArea as fallback, and the boolean passed on is true only when an outline matched.
     * Without a listener nothing happens, not even the mode change.
     */
    private void createIssueAt(PointF designPoint) {
        if (onAddOrEditIssueListener != null) {
            HouseIssue newHouseIssue = new HouseIssue();
            newHouseIssue.setDrawing_md5(getDrawingMd5());
            Point screenPoint = CoordinateConverter.toScreenPoint(designPoint, imageSize);
            newHouseIssue.setPos_x(screenPoint.x);
            newHouseIssue.setPos_y(screenPoint.y);

            Long id = findAreaIdAt(designPoint);
            if (id != null) {

                newHouseIssue.setArea_id(id);
            } else {
                // currentArea is set by setDrawingArea and must be non-null when no outline
                // matches.
                newHouseIssue.setArea_id(currentArea.getId());
            }

            switchToAddMode();
            if (multiMarkEnable) {
                // 处于mark状态
                onAddOrEditIssueListener.onIssueChecked(newHouseIssue, id == null ? false : true);
            } else {
                onAddOrEditIssueListener.onIssueSelectChanged(newHouseIssue, id == null ? false : true);
            }

        }
    }

    /**
     * Raises the pin by 0.8 of its height above the drag point, so the finger does not cover the
     * tip that onTouchEvent uses on lift.
     */
    private void drawDragPin(Canvas canvas) {
        if (dragPoint == null || pinBitmap == null) {
            return;
        }

        // 主动换算成画布中坐标
        PointF realPoint = sourceToViewCoord(dragPoint);
        float left = realPoint.x - pinBitmap.getWidth() * pinAnchorXRatio;
        float bottom = realPoint.y - pinBitmap.getHeight() * (pinAnchorYRatio + 1);
        canvas.drawBitmap(pinBitmap, left, bottom, bitmapPaint);
    }

    /**
     * 绘制问题点：单个问题点按状态绘制，同一位置的多个问题点绘制为扇形
     */
    private void drawIssueMarkers(Canvas canvas) {
        // Drawing is driven by issueGroups, not issueList, so markers change only after
        // setIssueList regroups.
        if (issueGroups.isEmpty()) {
            return;
        }

        for (ArrayList<HouseIssue> issues : issueGroups) {
            if (issues.size() == 1) {
                // no concentrated point
                HouseIssue houseIssue = issues.get(0);

                if ((houseIssue.getPos_x() != null) && (houseIssue.getPos_y() != null)) {
                    Point screenPoint = new Point(houseIssue.getPos_x().intValue(), houseIssue.getPos_y().intValue());

                    PointF designPoint = CoordinateConverter.toDesignPoint(screenPoint, imageSize);

                    // 转换为当地屏幕坐标
                    PointF realPoint = sourceToViewCoord(designPoint);

                    if (showIssueByPin) {
                        // A pin is drawn only when at least one coordinate is positive, so an
                        // issue stored at (0,0) stays hidden.
                        if (houseIssue.getPos_x() > 0 || houseIssue.getPos_y() > 0) {
                            float left = realPoint.x - pinBitmap.getWidth() * pinAnchorXRatio;
                            float bottom = realPoint.y - pinBitmap.getHeight();

                            canvas.drawBitmap(pinBitmap, left, bottom, bitmapPaint);
                        }
                    } else {
                        // contains compares by HouseIssue equality against the issues picked by
                        // the last tap.
                        if (selectedIssues.contains(houseIssue)) {
                            // 该问题点被选中后，加载特殊样式
                            Bitmap clickedBitmap = null;
                            switch (houseIssue.getStatus().intValue()) {
                                case 20:
                                    clickedBitmap = clickedRedBitmap;
                                    break;
                                case 30:
                                    clickedBitmap = clickedOrangeBitmap;
                                    break;
                                case 90:
                                    clickedBitmap = clickedDarkBlueBitmap;
                                    break;
                                case 50:
                                    clickedBitmap = clickedBlueBitmap;
                                    break;
                                case 60:
                                    clickedBitmap = clickedGreenBitmap;
                                    break;
                                case 10:
                                    clickedBitmap = clickedRecordBitmap;
                                    break;
                                case 70:
                                    clickedBitmap = clickedCancelBitmap;
                                    break;
                            }
                            // Centred horizontally, with 80% of the bitmap's height above the
                            // point.
                            canvas.drawBitmap(clickedBitmap, realPoint.x - clickedBitmap.getWidth() *
                                            pinAnchorXRatio,
                                    realPoint.y - clickedBitmap.getHeight() * pinAnchorYRatio,
                                    bitmapPaint);
                        } else {
                            // 记录状态画方块，其他状态按颜色画圆点
                            if (houseIssue.getStatus().intValue() == 10) {
                                fillPaint.setColor(recordColor);
                                // Status 10 is drawn as a square with side 2 × pinRadius, centred
                                // on the point.
                                canvas.drawRect(realPoint.x - pinRadius, realPoint.y - pinRadius,
                                        realPoint.x + pinRadius, realPoint.y + pinRadius, fillPaint);
                            } else {
                                switch (houseIssue.getStatus().intValue()) {
                                    case 20:
                                        fillPaint.setColor(waitAppointColor);
                                        break;
                                    case 30:
                                        fillPaint.setColor(waitRepairColor);
                                        break;
                                    case 90:
                                        fillPaint.setColor(repairedWaitConfirmColor);
                                        break;
                                    case 50:
                                        fillPaint.setColor(waitAuditColor);
                                        break;
                                    case 60:
                                        fillPaint.setColor(passAuditColor);
                                        break;
                                    case 70:
                                        fillPaint.setColor(cancelColor);
                                        break;
                                    // An unlisted status keeps whatever color fillPaint last had.
                                    default:
                                        break;
                                }
                                canvas.drawCircle(realPoint.x, realPoint.y, pinRadius, fillPaint);
                            }
                        }
                    }
                }
            } else {
                // 复合状态的扇形圆角
                drawMultiIssueSectors(canvas, issues);
            }
        }
    }

    /**
     * Draws one pie per group, split into equal slices, one per distinct status; slice order
     * follows the HashSet's iteration order, not the order of the issues. Slices start at 0° and
     * integer division sets their size: 3 statuses give 120° each, while 7 give 51° each and leave
     * 3° undrawn. Every issue in a group has the same position, so the loop paints the same pie
     * once per issue.
     */
    private void drawMultiIssueSectors(Canvas canvas, ArrayList<HouseIssue> issues) {
        HashSet<Integer> statusSet = new HashSet<>();
        for (HouseIssue houseIssue : issues) {
            statusSet.add(houseIssue.getStatus());
        }
        for (HouseIssue houseIssue : issues) {
            if (houseIssue.getPos_x() == null && houseIssue.getPos_y() == null) {
                // 过滤非法坐标
                continue;
            }
            Point screenPoint = new Point((houseIssue.getPos_x().intValue()), houseIssue.getPos_y().intValue());
            PointF designPoint = CoordinateConverter.toDesignPoint(screenPoint, imageSize);
            PointF realPoint = sourceToViewCoord(designPoint); // 转换为当地屏幕坐标
            // The pie has the same radius as a single-issue dot.
            RectF rectF = new RectF(realPoint.x - pinRadius, realPoint.y - pinRadius,
                    realPoint.x + pinRadius, realPoint.y + pinRadius);
            Object[] status = statusSet.toArray();
            int angleSpan = 360 / status.length;
            for (int i = 0; i < status.length; i++) {
                switch ((Integer) status[i]) {
                    case 20:
                        fillPaint.setColor(waitAppointColor);
                        break;
                    case 30:
                        fillPaint.setColor(waitRepairColor);
                        break;
                    case 60:
                        fillPaint.setColor(passAuditColor);
                        break;
                    case 50:
                        fillPaint.setColor(waitAuditColor);
                        break;
                    case 90:
                        fillPaint.setColor(repairedWaitConfirmColor);
                        break;
                    case 70:
                        fillPaint.setColor(cancelColor);
                        break;
                    default:
                        break;
                }

                // useCenter set to true fills wedges back to the centre instead of drawing bare
                // arcs.
                canvas.drawArc(rectF, i * angleSpan, angleSpan, true, fillPaint);
            }
        }
    }

    /**
     * The redraw makes the issue markers replace any pins at once.
     */
    public void switchToNormalMode() {
        mode = NORMAL_MODE;
        invalidate();
    }

    /**
     * Keeps only child areas of currentArea that have a location on this drawing for the project
     * and discipline, then builds their name labels. Labels are built only when imageSize is
     * known; otherwise subAreaDrawBeans keeps its previous value.
     */
    private void loadSubAreas(String mProjectUuid, int discipline) {
        HouseAreaService houseAreaService = HouseAreaService.getInstance();
        areaList = houseAreaService.queryChildAreas(currentArea.getId());

        Iterator<Area> iterator = areaList.iterator();
        while (iterator.hasNext()) {

            Area next = iterator.next();
            String location = next.getLocationByDrawingPosition(drawingIndex, Long.parseLong(mProjectUuid), discipline);
            if (TextUtils.isEmpty(location)) {
                iterator.remove();
            }
        }
        if (areaList != null && imageSize != null) {
            subAreaDrawBeans = houseAreaService.buildSubAreaDrawBeans(areaList, imageSize,
                    drawingIndex, Long.valueOf(Long.parseLong(mProjectUuid)), discipline);
        }
    }

    /**
     * Duplicates are not checked, so adding the same issue twice draws it twice.
     */
    public void addPinPosition(HouseIssue houseIssue) {
        pinPositionList.add(houseIssue);
        invalidate();
    }

    /**
     * Euclidean distance rounded to the nearest integer: a 3-by-4 offset gives 5, and a 1-by-1
     * offset gives 1.414 + 0.5, truncated to 1.
     */
    @Override
    public int distanceBetween(PointF p1, PointF p2) {
        float deltaX = p2.x - p1.x;
        float deltaY = p2.y - p1.y;
        return (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) + 0.5);
    }

    public void addPinPositions(List<HouseIssue> houseIssues) {
        pinPositionList.addAll(houseIssues);
        invalidate();
    }

    /**
     * Removes only the first equal entry.
     */
    public void removePinPosition(HouseIssue houseIssue) {
        pinPositionList.remove(houseIssue);
        invalidate();
    }

    /**
     * Order is kept, so the first entry here is the one drawPins draws with pinBitmap.
     */
    private List<HouseIssue> getDrawingMD5PinPositionList() {
        List<HouseIssue> list = new ArrayList<>();

        for (int i = 0; i < pinPositionList.size(); i++) {
            HouseIssue houseIssue = pinPositionList.get(i);
            if (getDrawingMd5().equals(houseIssue.getDrawing_md5())) {
                list.add(houseIssue);
            }
        }

        return list;
    }

    /**
     * Names come from the beans built in loadSubAreas, and nothing is drawn until that has run
     * with imageSize known.
     */
    private void drawSubAreas(Canvas canvas) {
        if (subAreaDrawBeans != null) {
            for (SubAreaDrawBean bean : subAreaDrawBeans) {
                drawSubAreaName(canvas, bean);
            }
        }
    }
}
