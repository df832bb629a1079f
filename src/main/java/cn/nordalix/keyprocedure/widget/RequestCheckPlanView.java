/*
 * Draws a parent area's floor plan with its child areas laid over it as polygons. Each polygon is
 * tinted by task status and labelled with its name, a tick when selected and an icon for its check
 * result, and a tap on a polygon is turned into that child area's id. setAreaData stores the
 * status maps, selection set and allowed ids, loads the plan image, and then refreshSubAreas
 * builds the draw beans and a polygon map keyed by area id. onDraw paints those beans through
 * drawSubAreas and drawSubAreaName, and onPlanClicked hit-tests the same polygon map and reports
 * to the listener. Until setAreaData runs, the bean list is empty, so nothing is drawn or hit.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.collection.LongSparseArray;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.widget.planview.BasePlanView;
import cn.nordalix.widget.planview.AreaHitHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RequestCheckPlanView extends BasePlanView {

    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint textPaint2 = new Paint();
    private Paint bitmapPaint = new Paint();
    private int notRequestCheckColor;
    private int waitCheckColor;
    private int doneColor;
    private Area area;
    private Bitmap checkedBitmap;
    private Bitmap rejectBitmap;
    private Bitmap spotCheckPassBitmap;
    private Bitmap spotCheckNotPassBitmap;
    /**
     * Task status per area id, read only by getStatusColor, where a missing id counts as 2.
     */
    private LongSparseArray<Integer> taskStatusMap;
    /**
     * Check result per area id, read only by drawStatusIcon, where 1, 2 and 3 each pick an icon
     * and a missing id reads as -1 and draws none.
     */
    private LongSparseArray<Integer> checkResultMap;
    /**
     * Ids allowed on the plan; child areas outside this list are dropped before draw beans are
     * built. setAreaData replaces the empty default.
     */
    private List<Long> areaIdList = Collections.EMPTY_LIST;
    private List<SubAreaDrawBean> subAreaDrawBeans = Collections.EMPTY_LIST;
    /**
     * setAreaData replaces this with the caller's own set, so toggleSelected changes that same set
     * and getSelectedAreaIdSet hands it back.
     */
    private HashSet<Long> selectedAreaIds = new HashSet<Long>();
    /**
     * Polygon per area id, used for hit-testing; it stays null until refreshSubAreas first runs,
     * which findSubAreaIdAt checks.
     */
    private HashMap<Long, List<PointF>> locationPolygonMap;
    private OnSubAreaClickListener subAreaClickListener;

    public RequestCheckPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * A missing id defaults to status 2, and any status other than 0 or 1 also falls back to
     * doneColor, so only 0 and 1 get their own colours.
     */
    private int getStatusColor(Long areaId) {
        int areaTaskStatus = taskStatusMap.get(areaId, 2);
        switch (areaTaskStatus) {
            case 0:
                return notRequestCheckColor;
            case 1:
                return waitCheckColor;
            case 2:
                return doneColor;
        }
        return doneColor;
    }

    /**
     * 查找点击的子区域id
     *
     * @param point 点击在图上的点
     * @return 子区域id
     */
    private Long findSubAreaIdAt(PointF point) {
        // AreaHitHelper returns -1 on a miss, and that is turned into null so callers test a
        // single value.
        if (null != locationPolygonMap) {
            long result = AreaHitHelper.findAreaId(point, locationPolygonMap);
            if (result != -1) {
                return result;
            }
        }
        return null;
    }

    /**
     * Colours and icon bitmaps are loaded once at construction; the 8dp text size set here is
     * overwritten in drawSubAreaName for every label.
     */
    private void initPaints() {
        notRequestCheckColor = getContext().getResources().getColor(R.color.keyprocedure_area_task_status_not_request_check);
        waitCheckColor = getContext().getResources().getColor(R.color.keyprocedure_area_task_status_wait_check);
        doneColor = getContext().getResources().getColor(R.color.keyprocedure_area_task_status_done);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint2.setAntiAlias(true);
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setColor(Color.BLACK);
        textPaint2.setTextSize(DensityUtil.dp2px(getContext(), 8));
        bitmapPaint.setAntiAlias(true);
        checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_ic_checked);
        rejectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_ic_area_status_check_reject);
        spotCheckPassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_ic_area_status_spot_check_pass);
        spotCheckNotPassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyprocedure_ic_area_status_spot_check_not_pass);
    }

    private void refreshSubAreas() {
        // Without a parent area there are no children to look up, so the previous beans and
        // polygons stay as they were.
        if (area == null) {
            return;
        }
        List<Area> subAreaTree = AreaManager.getInstance().findChildAreas(area.getId());
        // filterAreasById removes entries in place, so the list returned by findChildAreas is
        // itself trimmed to areaIdList.
        subAreaTree = filterAreasById(subAreaTree, areaIdList);
        subAreaDrawBeans = AreaManager.getInstance().buildDrawBeans(subAreaTree, imageSize);
        // A fresh map is built on each call, so polygons of areas that have since been filtered
        // out can no longer be hit.
        locationPolygonMap = new HashMap<>();
        for (SubAreaDrawBean subAreaDrawBean : subAreaDrawBeans) {
            locationPolygonMap.put(subAreaDrawBean.getAreaId(), subAreaDrawBean.getLocationPolygon());
        }
        invalidate();
    }

    public void setAreaData(Area area, LongSparseArray<Integer> taskStatusMap, HashSet<Long> selectedAreaIds, List<Long> areaIdList, LongSparseArray<Integer> checkResultMap) {
        this.area = area;
        this.taskStatusMap = taskStatusMap;
        this.selectedAreaIds = selectedAreaIds;
        this.areaIdList = areaIdList;
        this.checkResultMap = checkResultMap;
        // The plan image path is resolved through FileResourceService from the area's
        // getDrawing_md5 value; area must be non-null here, or the call throws.
        loadPlan(ARouter.getInstance().navigation(FileResourceService.class).getResourcePath(area.getDrawing_md5()));
        // Runs after loadPlan, so buildDrawBeans receives imageSize as it stands at that moment.
        refreshSubAreas();
    }

    @Override
    protected void onPlanClicked(PointF point) {
        super.onPlanClicked(point);
        // Taps outside the plan image are ignored before any hit-test is made.
        if (!isPointInside(point)) {
            return;
        }
        // Null means the tap fell on the plan but inside no child polygon, so no callback fires.
        Long subAreaId = findSubAreaIdAt(point);
        if (null == subAreaId) {
            return;
        }
        //点击区域回调
        if (null != subAreaClickListener) {
            subAreaClickListener.onAreaClick(subAreaId);
        }
    }

    /**
     * Returns a new list of the ids that got a draw bean, in bean order; the list is empty before
     * setAreaData.
     */
    public List<Long> getHasLocationSubAreaIdList() {
        List<Long> hasLocationAreaIdList = new ArrayList<>();
        for (SubAreaDrawBean subAreaDrawBean : subAreaDrawBeans) {
            hasLocationAreaIdList.add(subAreaDrawBean.getAreaId());
        }
        return hasLocationAreaIdList;
    }

    public HashSet<Long> getSelectedAreaIdSet() {
        return selectedAreaIds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sub-areas are drawn only once the base view reports the plan ready, on top of what
        // super.onDraw painted.
        if (!isReady()) {
            return;
        }
        drawSubAreas(canvas);
    }

    public void setOnSubAreaClickListener(OnSubAreaClickListener subAreaClickListener) {
        this.subAreaClickListener = subAreaClickListener;
    }

    /**
     * Keeps only the areas whose id appears in areaIdList, testing with contains on the list, and
     * returns the same list it was given.
     */
    private List<Area> filterAreasById(List<Area> areas, List<Long> areaIdList) {
        Iterator<Area> iterator = areas.iterator();
        while (iterator.hasNext()) {
            Area item = iterator.next();
            if (!areaIdList.contains(item.getId())) {
                iterator.remove();
            }
        }
        return areas;
    }

    /**
     * Adds the id if it is absent and removes it if it is present; the redraw updates the tick
     * drawn beside the name.
     */
    public void toggleSelected(Long areaId) {
        if (selectedAreaIds.contains(areaId)) {
            selectedAreaIds.remove(areaId);
        } else {
            selectedAreaIds.add(areaId);
        }
        invalidate();
    }

    private void drawSubAreas(Canvas canvas) {
        for (SubAreaDrawBean subAreaDrawBean : subAreaDrawBeans) {

            fillPaint.setColor(getStatusColor(subAreaDrawBean.getAreaId()));
            // setColor also sets alpha, so the half-transparent 127 must come after it; the stroke
            // below keeps full opacity, which gives a solid outline.
            fillPaint.setAlpha(127);
            canvas.drawPath(buildPath(subAreaDrawBean.getLocationPolygon()), fillPaint);
            strokePaint.setColor(getStatusColor(subAreaDrawBean.getAreaId()));
            canvas.drawPath(buildPath(subAreaDrawBean.getLocationPolygon()), strokePaint);

            //绘制名称
            drawSubAreaName(canvas, subAreaDrawBean);

        }
    }

    @Override
    protected void drawSubAreaName(Canvas canvas, SubAreaDrawBean areaDrawBean) {
        // Text grows with zoom: at the minimum scale scaleText is 1, giving an 8dp label; at scale
        // 2.5 with a minimum of 1 it is 2.5, giving 20dp; above 3 the size stays at 24dp.
        float scaleText = getScale() - getMinScale() + 1;//最大3
        if (scaleText <= 3) {
            textPaint2.setTextSize(DensityUtil.dp2px(getContext(), 8 * scaleText));
        } else {
            textPaint2.setTextSize(DensityUtil.dp2px(getContext(), 24));
        }
        PointF point = sourceToViewCoord(areaDrawBean.getCenter());
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint2.getFontMetrics(fontMetrics);
        String text = areaDrawBean.getName();
        float textWidth = textPaint2.measureText(text);

        // Width of the area on screen. The label is drawn on one line if it fits, split over two
        // lines if it is under twice this width, and left out otherwise, including when the text
        // width equals this value exactly.
        float lastTextWidth = areaDrawBean.getAreaWidth() * getScale();
        if (textWidth < lastTextWidth) {
            // The compound assignments move point to the text's left edge and baseline. From that
            // shifted point the tick is placed to the right of the text and the status icon to its
            // left.
            canvas.drawText(text, point.x -= textWidth / 2, point.y += ((fontMetrics.bottom - fontMetrics.top) / 2), textPaint2);
            if (selectedAreaIds.contains(areaDrawBean.getAreaId())) {
                // Icons are square, as tall as the text line, and bottom-aligned with the text's
                // descent.
                int bitmapWidth = (int) (fontMetrics.bottom - fontMetrics.top);
                int bitmapHeight = bitmapWidth;
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(checkedBitmap,
                        bitmapWidth, bitmapHeight, false);
                canvas.drawBitmap(bitmapScaled, point.x + textWidth + 5,
                        point.y - bitmapHeight + fontMetrics.bottom, bitmapPaint);
            }
            drawStatusIcon(canvas, areaDrawBean.getAreaId(), point, fontMetrics, 5);
        } else if (textWidth > lastTextWidth && textWidth < lastTextWidth * 2) {
            // The split is by character count, not width, so each half is centred on its own. Here
            // point is not moved, so both icons are placed from the wider line's edges.
            int halfLength = text.length() / 2;
            String text1 = text.substring(0, halfLength);
            String text2 = text.substring(halfLength);
            float text1Width = textPaint2.measureText(text1);
            float text2Width = textPaint2.measureText(text2);
            canvas.drawText(text1, point.x - text1Width / 2, point.y - ((fontMetrics.bottom - fontMetrics.top) / 2), textPaint2);
            canvas.drawText(text2, point.x - text2Width / 2, point.y + ((fontMetrics.bottom - fontMetrics.top) / 2), textPaint2);
            float halfWidth = Math.max(text1Width, text2Width) / 2;
            if (selectedAreaIds.contains(areaDrawBean.getAreaId())) {
                int bitmapWidth = (int) (fontMetrics.bottom - fontMetrics.top);
                int bitmapHeight = bitmapWidth;
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(checkedBitmap,
                        bitmapWidth, bitmapHeight, false);
                canvas.drawBitmap(bitmapScaled, point.x + halfWidth + 5,
                        point.y - bitmapHeight + fontMetrics.bottom, bitmapPaint);
            }
            drawStatusIcon(canvas, areaDrawBean.getAreaId(), new PointF(point.x - halfWidth, point.y), fontMetrics, 5);
        }
    }

    private void drawStatusIcon(Canvas canvas, Long areaId, PointF point, Paint.FontMetrics fontMetrics, float offset) {
        int bitmapWidth = (int) (fontMetrics.bottom - fontMetrics.top);
        int bitmapHeight = bitmapWidth;
        // A missing id reads as -1, which matches no case, so no icon is drawn.
        int userSpotCheckResult = checkResultMap.get(areaId, -1);
        Bitmap bitmapScaled = null;
        // 2 picks the spot-check pass icon, 1 the reject icon and 3 the spot-check fail icon; any
        // other value leaves bitmapScaled null.
        switch (userSpotCheckResult) {
            case 2:
                bitmapScaled = Bitmap.createScaledBitmap(spotCheckPassBitmap,
                        bitmapWidth, bitmapHeight, false);
                break;
            case 1:
                bitmapScaled = Bitmap.createScaledBitmap(rejectBitmap,
                        bitmapWidth, bitmapHeight, false);
                break;
            case 3:
                bitmapScaled = Bitmap.createScaledBitmap(spotCheckNotPassBitmap,
                        bitmapWidth, bitmapHeight, false);
                break;
        }
        if (bitmapScaled != null) {
            // The icon's right edge sits offset pixels left of point.x, and its bottom sits at
            // point.y plus the font's bottom metric.
            canvas.drawBitmap(bitmapScaled, point.x - bitmapWidth - offset, point.y - bitmapHeight + fontMetrics.bottom, bitmapPaint);
        }
    }

    /**
     * Receives the id of the child area whose polygon contained the tap.
     */
    public interface OnSubAreaClickListener {
        void onAreaClick(Long selectedAreaId);
    }
}
