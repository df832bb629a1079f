/*
 * Draws one task's bar as a filled rounded rectangle and positions it for the current date scale.
 * bind must run first: it turns the plan start, plan end, real end and current time into pixel
 * geometry at zoom 1 in whole days, and picks a row colour. layoutBar then rescales that geometry
 * to the adapter's column width, applies zoom vertically, subtracts the caller's offsets and calls
 * layout; onDraw fills those bounds.
 */
package com.inqbarna.xganttable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.inqbarna.tablefixheaders.R;
import com.inqbarna.xganttable.model.GanttDateType;
import com.inqbarna.xganttable.model.Task2;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义task条
 */
public class TaskBgView extends View {
    Date planStartDate;
    Date planEndDate;
    Date actualEndDate;
    Date startDate;
    RectF rect;
    private Paint paint;
    private Task2 task;
    /**
     * Set by bind in pixels at zoom 1, as whole-day multiples of dayWidth times density.
     */
    private int barWidth;
    private int barHeight;
    private int barLeft;
    private int barTop;
    private float density;
    private int left;
    private int top;
    private int bottom;
    private int right;
    /**
     * Scales only vertical values and the corner radius; widths follow the adapter's column width.
     */
    private float zoom = 1f;
    Date now;
    Date realEndDate;
    private GanttDateType dateType = GanttDateType.DAY;
    protected int cornerRadius;
    private GanttAdapter ganttConfig;

    public TaskBgView(Context context, GanttAdapter ganttConfig) {
        this(context, null, ganttConfig);
    }

    public void init() {
        density = getResources().getDisplayMetrics().density;
        rect = new RectF();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.task_bg_1));
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getMyLeft() {
        return barLeft;
    }

    public int getMyWidth() {
        return barWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses local coordinates, so the shape fills the bounds from layoutBar; bind must have set
        // task before the first draw.
        rect.set(0, 0, right - left, bottom - top);
        canvas.drawRoundRect(rect, cornerRadius * zoom, cornerRadius * zoom, paint);
        if (task.hasChild()) {
            // square off the lower corners for tasks with children
            rect.set(0, cornerRadius * zoom, right - left, bottom - top);
            canvas.drawRect(rect, paint);
        }
    }

    public void setGanttDateType(GanttDateType ganttDateType) {
        dateType = ganttDateType;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public TaskBgView(Context context, AttributeSet attrs, GanttAdapter ganttConfig) {
        super(context, attrs);
        this.ganttConfig = ganttConfig;
        init();
    }

    /**
     * 布局内容
     */
    public void layoutBar(int lastLeft, int lastTop, int lastRight, int lastBottom, int topLeftWidth) {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        switch (dateType) {
            case DAY:
                // Rounds the stored pixels back to day counts so the bar snaps to whole columns,
                // e.g. 4.6 day widths become 5, or 300 px at a 60 px column.
                int l = (int) Math.round(barLeft / (GanttAdapter.dayWidth * density));
                int w = (int) Math.round(barWidth / (GanttAdapter.dayWidth * density));
                left = l * ganttConfig.getColumnWidth() - lastLeft - lastRight;
                top = (int) ((int) ((barTop) * zoom) - lastTop - lastBottom);
                bottom = top + (int) (barHeight * zoom);
                right = left + w * ganttConfig.getColumnWidth();
                break;
            case WEEK:
                l = (int) Math.round(barLeft / (GanttAdapter.dayWidth * density));
                w = (int) Math.round(barWidth / (GanttAdapter.dayWidth * density));
                // A week column holds seven days; multiplying before dividing truncates once, e.g.
                // 10 days at 70 px give 100 px.
                left = l * ganttConfig.getColumnWidth() / 7 - lastLeft - lastRight;
                top = (int) ((int) ((barTop) * zoom) - lastTop - lastBottom);
                bottom = top + (int) (barHeight * zoom);
                right = left + w * ganttConfig.getColumnWidth() / 7;
                break;
            case MONTH:
                top = (int) ((int) ((barTop) * zoom) - lastTop - lastBottom);
                bottom = top + (int) (barHeight * zoom);
                int sm = startDate.getMonth() + 1;
                int sy = startDate.getYear();
                int m = planStartDate.getMonth() + 1;
                int y = planStartDate.getYear();
                // 当前月份与startDate相差多少个月
                int offsetM = m - sm;
                // Adds twelve per year so a year change counts: start month 11 and plan month 2 of
                // the next year give 2 - 11 + 12 = 3 whole columns.
                offsetM += (y - sy) * 12;
                left += offsetM * ganttConfig.getColumnWidth();
                // offsetM now holds DateUtils2's day position within the plan-start month, used
                // below as a fraction of that month.
                offsetM = DateUtils2.countDaysBackToMonthStart(planStartDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(planStartDate);
                int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Adds the part of the start month before the bar, (offsetM - 1) of max days, e.g.
                // 16 in a 31-day month at 62 px adds 30 px.
                left = (int) (left + (offsetM - 1) / Float.valueOf(max) * ganttConfig.getColumnWidth());
                left = left - lastLeft - lastRight;

                // The bar reaches the later of the plan end and the real end, or, with no real end
                // recorded, the later of the plan end and now.
                Date endDate = planEndDate;
                if (realEndDate != null) {
                    if (realEndDate.getTime() > planEndDate.getTime()) {
                        endDate = realEndDate;
                    }
                } else {
                    if (now.getTime() > planEndDate.getTime()) {
                        endDate = now;
                    }
                }

                // Counts the whole months strictly between the start and end months, floored at
                // zero when they are adjacent or the same.
                int ml = endDate.getMonth() + 1 - m;
                ml += (endDate.getYear() - y) * 12;
                ml = ml - 1;
                if (ml < 0) {
                    ml = 0;
                }

                calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                int endMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int endOffset = DateUtils2.countDaysBackToMonthStart(endDate);

                int widthM = ml * ganttConfig.getColumnWidth();
                // Across months the width adds the rest of the start month and endOffset of endMax
                // days; within one month it is the inclusive span, e.g. offsets 5 to 14 of 30 days
                // at 60 px give 20 px.
                if (endDate.getMonth() + 1 != m || endDate.getYear() != y) {
                    widthM += (int) ((max - offsetM + 1) / Float.valueOf(max) * ganttConfig.getColumnWidth());
                    widthM += (int) ((endOffset) / Float.valueOf(endMax) * ganttConfig.getColumnWidth());
                } else {
                    int w2 = endOffset - offsetM + 1;
                    widthM += (int) (w2 / Float.valueOf(endMax) * ganttConfig.getColumnWidth());
                }
                right = left + widthM;
                break;
            default:
                break;
        }
        layout(left, top, right, bottom);
    }

    /**
     * 绑定数据和布局位置参数
     */
    public void bind(Task2 task, Date startDate, int row, int level, int indicatorSize) {
        if (task == null) {
            return;
        }
        this.task = task;
        planStartDate = new Date(task.getPlanStartTime());
        planEndDate = new Date(task.getPlanEndTime());
        actualEndDate = DateUtils2.toDate(task.getRealEndTime());
        realEndDate = DateUtils2.toDate(task.getRealEndTime());
        now = new Date();
        this.startDate = startDate;
        int start = DateUtils2.getDayCount(startDate, planStartDate);
        int w;
        // Width covers the longer of the planned span and the span to the real end, or to now
        // while no real end exists.
        if (realEndDate != null) {
            w = Math.max(DateUtils2.getDayCount(planStartDate, planEndDate),
                    DateUtils2.getDayCount(planStartDate, realEndDate));
        } else {
            w = Math.max(DateUtils2.getDayCount(planStartDate, planEndDate),
                    DateUtils2.getDayCount(planStartDate, now));
        }
        barWidth = (int) (w * GanttAdapter.dayWidth * density);
        // Height spans level + 1 rows minus one row's gap: level 0 gives taskBarHeight, level 1
        // gives rowHeight + taskBarHeight, in dp times density.
        barHeight = (int) ((GanttAdapter.rowHeight * (level + 1) - (GanttAdapter.rowHeight - GanttAdapter.taskBarHeight)) * density);
        barLeft = (int) ((start - 1) * GanttAdapter.dayWidth * density);
        // Top is raised level rows and lowered one row plus half the gap, so with the taller
        // height the bottom edge is the same for every level.
        barTop = (int) ((GanttAdapter.rowHeight * (indicatorSize + row - level) + GanttAdapter.rowHeight + (GanttAdapter.rowHeight - GanttAdapter.taskBarHeight) / 2) * density);
        // Adjacent rows alternate the two bar colours.
        if (row % 2 == 0) {
            paint.setColor(getResources().getColor(R.color.task_bg_1));
        } else {
            paint.setColor(getResources().getColor(R.color.task_bg_2));
        }
        cornerRadius = (int) (10 * density);
    }
}
