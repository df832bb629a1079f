/*
 * Draws a grid of status blocks with one row per child area of the area given to setData; each
 * row's name sits left of a y axis and each grandchild area gets one block to its right. setData
 * loads the areas through AreaManager, maps each status's area id to its situation and
 * invalidates. onDraw then measures rows from the view height, widens the axis to fit the longest
 * name, draws both axes and fills each block by its situation.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.domain.biz.AreaFilterCondition;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsCategoryAreaStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuildingStatisticsView extends View {

    private int viewWidth = 1, viewHeight = 1;
    /**
     * Only grows: drawAreaNames raises it to the widest name plus 5px, and it keeps that value
     * across draws and setData calls.
     */
    private float axisX = 30F; // y轴的x坐标
    private int rowHeight = 1;
    private int barHeight = 1;
    /**
     * Largest grandchild count seen; it starts at 1, setData only raises it, and it sets the group
     * width used to size blocks in every row.
     */
    private int maxChildCount = 1;
    private List<Area> areas = new ArrayList<>();
    private LongSparseArray<List<Area>> childAreasMap = new LongSparseArray<>();
    /**
     * Maps a grandchild area id to its situation code; ids with no status read as 0 in
     * drawAreaBars.
     */
    private LongSparseArray<Integer> situationMap = new LongSparseArray<>();
    private Paint fillPaint = new Paint(); // 填充色
    private Paint strokePaint = new Paint(); // 边框色
    private Paint textPaint = new Paint(); // 文字
    private Paint linePaint = new Paint(); // 坐标轴

    private int grayColor = 0;
    private int orangeColor = 0;
    private int lightBlueColor = 0;
    private int lawnGreenColor = 0;

    public BuildingStatisticsView(Context context) {
        super(context);
        initPaints();
    }

    public BuildingStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        grayColor = getContext().getResources().getColor(R.color.gray);
        orangeColor = getContext().getResources().getColor(R.color.orange);
        lightBlueColor = getContext().getResources().getColor(R.color.lightblue);
        lawnGreenColor = getContext().getResources().getColor(R.color.lawngreen);

        fillPaint.setColor(grayColor);
        strokePaint.setColor(grayColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(30F);

        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(3F);
    }

    private void drawAreaNames(Canvas canvas) {
        Paint.FontMetrics fm = new Paint.FontMetrics();
        textPaint.getFontMetrics(fm);

        for (Area area : areas) {
            float width = textPaint.measureText(area.getName()) + 5F;
            // 按最长的区域名称调整坐标轴位置
            if (width > axisX) {
                axisX = width;
            }
        }
        // FontMetrics top is negative, so this centres the text in its row: rowHeight 100 with top
        // -30 and bottom 8 puts the baseline 61px into the row.
        float yOffset = (rowHeight - fm.bottom - fm.top) / 2F;
        for (int i = 0; i < areas.size(); i++) {
            canvas.drawText(areas.get(i).getName(), 0, rowHeight * i + yOffset, textPaint);
        }
    }

    public void setData(Area area, List<StatisticsCategoryAreaStatus> statuses) {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setFatherId(area.getId());
        areas = AreaManager.getInstance().findAreas(condition);
        // Reversing the list changes which area lands in row 0 at the top of the view.
        Collections.reverse(areas);

        for (Area a : areas) {
            // The same condition object is reused, its father id rewritten for each child area.
            condition.setFatherId(a.getId());
            List<Area> childAreas = AreaManager.getInstance().findAreas(condition);
            childAreasMap.put(a.getId(), childAreas);
            if (childAreas.size() > maxChildCount) {
                maxChildCount = childAreas.size();
            }
        }
        // Statuses are replaced on each call, while childAreasMap entries are only overwritten by
        // id.
        situationMap.clear();
        for (StatisticsCategoryAreaStatus status : statuses) {
            situationMap.put(status.getArea_id(), status.getSituation());
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no areas there is nothing to draw, and measureLayout would otherwise divide by
        // zero.
        if (areas.isEmpty()) {
            return;
        }

        // 测量布局数据
        measureLayout();

        drawAreaNames(canvas);

        // 画横纵坐标轴
        drawAxis(canvas);

        // 绘制正方形
        drawBars(canvas);
    }

    private void measureLayout() {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Integer division keeps 20px at the bottom for the x axis; a 420px-high view with 4 areas
        // gives rowHeight 100 and barHeight 95.
        rowHeight = (viewHeight - 20) / areas.size();

        barHeight = rowHeight - 5;
        // Rows under 5px tall would give a negative bar height, so it is clamped to 1.
        if (barHeight < 0) {
            barHeight = 1;
        }
    }

    private void drawAxis(Canvas canvas) {
        // 画y轴
        canvas.drawLine(axisX, 0, axisX, rowHeight * areas.size() + 20, linePaint);
        // 画x轴
        canvas.drawLine(axisX, rowHeight * areas.size() + 20, viewWidth, rowHeight * areas.size() + 20, linePaint);
    }

    private void drawBars(Canvas canvas) {
        // 根据y轴的区域数绘制正方形
        for (int i = 0; i < areas.size(); i++) {
            drawAreaBars(canvas, areas.get(i), i);
        }
    }

    private void drawAreaBars(Canvas canvas, Area area, int i) {
        List<Area> childAreas = childAreasMap.get(area.getId());

        float left;
        float barWidth;
        // 可用宽度超过上限时需要居中
        float marginLeftAndRight = 0;
        int size = childAreas.size();

        // Each block may use at most 60px; with more room the group is fixed at maxChildCount*60
        // and centred, so width 1000, axisX 100, maxChildCount 10 and 4 children give barWidth 145
        // and margin 150.
        if (viewWidth - axisX > maxChildCount * 60) {
            barWidth = (float) (maxChildCount * 60) / size - 5F;
            // 剩余宽度除以2作为左右间距
            marginLeftAndRight = (viewWidth - axisX - maxChildCount * 60) / 2F;
        } else {
            barWidth = (viewWidth - axisX) / size - 5F;
        }
        int top = i * rowHeight + 1;
        for (int j = 0; j < size; j++) {
            Area childArea = childAreas.get(j);

            // Blocks are separated by 5px gaps; continuing the example, block 1 starts at 100 +
            // 150 + 145 + 5 = 400.
            left = axisX + marginLeftAndRight + (j * barWidth) + j * 5;
            // A grandchild with no status gets situation 0 and is drawn as an outline.
            drawBlock(canvas, left, top, barWidth, situationMap.get(childArea.getId(), 0));
        }
    }

    private void drawBlock(Canvas canvas, float left, float top, float barWidth, int situation) {
        // Code 0 draws an outline with strokePaint; 10, 20, 30 and 40 fill gray, orange, light
        // blue and lawn green, and any other code fills gray, with fillPaint's color set anew for
        // each block.
        if (situation == 0) {
            canvas.drawRect(left, top, (left + barWidth), (top + barHeight), strokePaint);
        } else {
            switch (situation) {
                case 10:
                    fillPaint.setColor(grayColor);
                    break;
                case 20:
                    fillPaint.setColor(orangeColor);
                    break;
                case 30:
                    fillPaint.setColor(lightBlueColor);
                    break;
                case 40:
                    fillPaint.setColor(lawnGreenColor);
                    break;
                default:
                    fillPaint.setColor(grayColor);
                    break;
            }
            canvas.drawRect(left, top, (left + barWidth), (top + barHeight), fillPaint);
        }
    }
}
