/*
 * Draws one task as a horizontal bar in the Gantt body: a full-span background, a progress part
 * from plan start up to the earlier of plan end and today, and a delay part beyond it when the
 * task runs past plan end. bind must come first; it turns the task's plan, real-end and current
 * times into pixel offsets and widths at the unzoomed day scale. updateLayout then rescales those
 * values to the adapter's column width for the day, week or month view, tells the RowListener
 * whether the bar lies left of, right of or inside the parent width, and positions the view.
 * onDraw paints from the resulting layout fields and barWidth, with row parity choosing
 * alternating colours.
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
 * 任务显示
 */
public class TaskView extends View {

    private Paint paint;
    private RectF rect;
    /**
     * Pixel offsets at zoom 1 and day scale, set in bind and rescaled by updateLayout.
     */
    private float topOffset, leftOffset;//偏移量
    /**
     * rowHeight is the bar height in px; totalWidth is the number of days the bar covers times the
     * day width in px.
     */
    private float rowHeight, totalWidth;
    private float cornerRadius;
    private float density;
    private Date planStart; // 计划 开始
    private Date planEnd;   // 计划 结束
    private Date realEnd;   // 实际 结束
    /**
     * Captured once in bind, so the delay and progress ends move only when the view is bound
     * again.
     */
    private Date now;       // 今天
    /**
     * The adapter's padded start date, the origin that every horizontal offset is measured from.
     */
    private Date referenceDate; //解析日期
    private RowListener rowListener;
    private Task2 task;

    private float zoom = 1f;
    private GanttDateType dateType = GanttDateType.DAY;
    private GanttAdapter adapter;

    /**
     * Holds the group number from GanttAdapter.createTaskViews; its parity picks between the two
     * colour sets.
     */
    private int rowIndex; // 当前Task使用的行Index

    public TaskView(Context context, RowListener rowListener, GanttAdapter adapter) {
        this(context, null, rowListener, adapter);

    }

    public TaskView(Context context, AttributeSet attrs, RowListener rowListener, GanttAdapter adapter) {
        super(context, attrs);
        this.rowListener = rowListener;
        this.adapter = adapter;
        init();
    }

    public void init() {
        density = getResources().getDisplayMetrics().density;
        rect = new RectF();
        paint = new Paint();
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getMyLeft() {
        // Returns the unscaled day-scale offset from bind, not the laid-out position.
        return (int) leftOffset;
    }

    public int getMyWidth() {
        return (int) totalWidth;
    }

    public Task2 getTask() {
        return task;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景区域
        int rate = rowIndex % 2;
        if (rate == 0) {
            paint.setColor(getResources().getColor(R.color.task_begin_bg));
        } else {
            paint.setColor(getResources().getColor(R.color.task_begin_bg1));
        }
        // Corner radii are capped at half the bar's width and height so a short bar becomes a
        // pill; for example, a 20 px radius on a 30 px wide bar gives rx 15.
        float rx = cornerRadius * zoom < ((layoutRight - layoutLeft) / 2) ? cornerRadius * zoom : (layoutRight - layoutLeft) / 2;
        float ry = cornerRadius * zoom < ((layoutBottom - layoutTop) / 2) ? cornerRadius * zoom : (layoutBottom - layoutTop) / 2;
        rect.set(0, 0, layoutRight - layoutLeft, layoutBottom - layoutTop);
        canvas.drawRoundRect(rect, rx, ry, paint);
        // A task with children is overpainted from ry down, which gives its bar square bottom
        // corners.
        if (task.hasChild()) {
            rect.set(0, ry, layoutRight - layoutLeft, layoutBottom - layoutTop);
            canvas.drawRect(rect, paint);
        }
        //绘制任务
        if (now.getTime() >= planStart.getTime()) {
            drawProgress(canvas);
            drawDelay(canvas);
        }
    }

    //绘制任务
    private void drawProgress(Canvas canvas) {
        int rate = rowIndex % 2;
        if (rate == 0) {
            paint.setColor(getResources().getColor(R.color.task_doing_bg));
        } else {
            paint.setColor(getResources().getColor(R.color.task_doing_bg1));
        }
        float rx = cornerRadius * zoom < (barWidth * zoom / 2) ? cornerRadius * zoom : (barWidth * zoom / 2);
        float ry = cornerRadius * zoom < ((layoutBottom - layoutTop) / 2) ? cornerRadius * zoom : (layoutBottom - layoutTop) / 2;
        // 左上角，右下角坐标
        rect.set(0, 0, barWidth, layoutBottom - layoutTop);
        canvas.drawRoundRect(rect, rx, ry, paint);
        if (task.hasChild()) {
            rect.set(0, ry, barWidth, layoutBottom - layoutTop);
            canvas.drawRect(rect, paint);
        }
        // When progress is shorter than the bar, overpainting from rx to barWidth gives its right
        // end square corners.
        if (barWidth < (layoutRight - layoutLeft)) {
            rect.set(rx, 0, barWidth, layoutBottom - layoutTop);
            canvas.drawRect(rect, paint);
        }
    }

    //绘制延期
    private void drawDelay(Canvas canvas) {
        // 延期有很多种情况：
        // 1. 超过计划结束时间，但还没有输入实际完成时间：此时应该绘制延期
        // 2. 超计划时间完成：绘制，从计划完成时间到实际完成时间期间的任务
        paint.setColor(getResources().getColor(R.color.task_delay_bg));
        // A finished task shows delay only if it ended after plan end; an unfinished one shows it
        // once today is past plan end.
        if (realEnd != null) {
            if (realEnd.getTime() > planEnd.getTime()) {
                // delay 绘制
                float rx = cornerRadius * zoom < ((layoutRight - layoutLeft - barWidth) / 2) ? cornerRadius * zoom : (layoutRight - layoutLeft - barWidth) / 2;
                float ry = cornerRadius * zoom < ((layoutBottom - layoutTop) / 2) ? cornerRadius * zoom : (layoutBottom - layoutTop) / 2;

                // The delay fills from the end of progress to the end of the bar, with rounded
                // corners on the right.
                rect.set(barWidth, 0, layoutRight - layoutLeft, layoutBottom - layoutTop);
                canvas.drawRoundRect(rect, rx, ry, paint);
                if (task.hasChild()) {
                    rect.set(barWidth, ry, layoutRight - layoutLeft, layoutBottom - layoutTop);
                    canvas.drawRect(rect, paint);
                }

                // Overpainting up to width minus rx squares the left side so that it meets the
                // progress part flush.
                rect.set(barWidth, 0, layoutRight - layoutLeft - rx, layoutBottom - layoutTop);
                canvas.drawRect(rect, paint);
            }
        } else {
            if (planEnd.getTime() < now.getTime()) {
                // delay 绘制
                float rx = cornerRadius * zoom < ((layoutRight - layoutLeft - barWidth) / 2) ? cornerRadius * zoom : (layoutRight - layoutLeft - barWidth) / 2;
                float ry = cornerRadius * zoom < ((layoutBottom - layoutTop) / 2) ? cornerRadius * zoom : (layoutBottom - layoutTop) / 2;

                rect.set(barWidth, 0, layoutRight - layoutLeft, layoutBottom - layoutTop);
                canvas.drawRoundRect(rect, rx, ry, paint);
                if (task.hasChild()) {
                    rect.set(barWidth, ry, layoutRight - layoutLeft, layoutBottom - layoutTop);
                    canvas.drawRect(rect, paint);
                }

                rect.set(barWidth, 0, layoutRight - layoutLeft - rx, layoutBottom - layoutTop);
                canvas.drawRect(rect, paint);
            }
        }

    }

    /**
     * 体现日期类型的改变
     */
    public void setGanttDateType(GanttDateType type) {
        // Only stores the type; it takes effect on the next updateLayout.
        this.dateType = type;
    }

    /**
     * 缩放改变
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    private float layoutTop;
    private float layoutLeft;
    private float layoutRight;
    private float layoutBottom;

    // endPosition 是进度起始位置， spanWidth 是跨度宽度
    private float endPosition;
    private float spanWidth;


    /**
     * The progress segment in layout pixels; onDraw reads only barWidth from these.
     */
    private float barStartX;
    private float barEndX;
    private float barWidth;

    /**
     * 更新位置
     */
    public void updateLayout(int l, int t, int r, int b, int parentWidth) {
        // Every result is reset so that values from a previous date type cannot carry into this
        // one.
        layoutTop = 0;
        layoutLeft = 0;
        layoutRight = 0;
        layoutBottom = 0;

        endPosition = 0;
        barStartX = 0;
        barEndX = 0;
        barWidth = 0;

        switch (dateType) {
            case DAY:
                // totalWidth divided by the day width in px gives the day count, which times the
                // column width gives the zoomed width; for example, 5 days with a 100 px column
                // gives 500 px. l and r are then subtracted from the left edge.
                barWidth = totalWidth / (adapter.dayWidth * density) * adapter.getColumnWidth();
                layoutLeft = (leftOffset / (adapter.dayWidth * density)) * adapter.getColumnWidth() - l - r;
                layoutTop = topOffset * zoom - t - b;
                // layoutRight is fixed here, before barWidth is reused for the progress width.
                layoutRight = layoutLeft + barWidth;
                layoutBottom = layoutTop + rowHeight * zoom;

                barStartX = (endPosition / (GanttAdapter.dayWidth * density)) * adapter.getColumnWidth() - l - r;

                // The progress width is fromP days converted to columns, measured from the
                // endPosition offset.
                float dayRate = spanWidth / (adapter.dayWidth * density);
                barEndX = barStartX + dayRate * adapter.getColumnWidth();
                barWidth = barEndX - barStartX;

                break;

            case WEEK:
                // A week column covers seven days, so each day gets columnWidth / 7; for example,
                // a 14-day task in a 200 px week column is 400 px wide.
                barWidth = totalWidth / (adapter.dayWidth * density) * adapter.getColumnWidth() / 7;
                layoutLeft = (leftOffset / (adapter.dayWidth * density)) * adapter.getColumnWidth() / 7 - l - r;
                layoutTop = topOffset * zoom - t - b;
                layoutRight = layoutLeft + barWidth;
                layoutBottom = layoutTop + rowHeight * zoom;

                barStartX = (endPosition / (GanttAdapter.dayWidth * density)) * adapter.getColumnWidth() / 7 - l - r;

                float weekRate = spanWidth / (adapter.dayWidth * density);
                barEndX = barStartX + weekRate * adapter.getColumnWidth() / 7;
                barWidth = barEndX - barStartX;
                break;

            case MONTH:
                // getMonth is 0-based, hence the + 1; getYear enters only through differences.
                int rM = referenceDate.getMonth() + 1;
                int rY = referenceDate.getYear();
                int sM = planStart.getMonth() + 1;
                int sY = planStart.getYear();
                int sD = DateUtils2.countDaysBackToMonthStart(planStart);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(planStart);
                int maxSD = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                float monthEachYear = 12;
                // Whole months from the reference month to the start month; for example, reference
                // November and start February of the next year gives 2 - 11 + 12 = 3 columns.
                float deltaM = sM - rM + monthEachYear * (sY - rY);
                layoutLeft = deltaM * adapter.getColumnWidth();
                // Fraction of the start month already passed, from the value
                // countDaysBackToMonthStart returns; a value of 16 in a 31-day month gives 15/31
                // of a column.
                float deltaD = (sD - 1) / (maxSD + 0f);
                layoutLeft += deltaD * adapter.getColumnWidth();
                layoutLeft = layoutLeft - l - r;

                // The full bar ends at the later of plan end and real end, or at today when the
                // task is unfinished and past plan end.
                Date endDate = planEnd;
                if (realEnd != null) {
                    if (realEnd.getTime() > planEnd.getTime()) {
                        endDate = realEnd;
                    }
                } else {
                    if (now.getTime() > planEnd.getTime()) {
                        endDate = now;
                    }
                }

                float eM = endDate.getMonth() + 1;
                float eY = endDate.getYear();
                float daltaM = eM - sM + monthEachYear * (eY - sY);
                // An end month before the start month is treated as the same month.
                if (daltaM < 0) {
                    daltaM = 0;
                }
                calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                int eD = DateUtils2.countDaysBackToMonthStart(endDate);
                int maxED = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                float width;
                // Across one or more month boundaries the width is the whole middle months, plus
                // the rest of the start month, plus the elapsed part of the end month. Example:
                // Jan 16 to Mar 15 gives 1 + 16/31 + 15/31 = 2 columns.
                if (daltaM > 0) {
                    width = (daltaM - 1) * adapter.getColumnWidth() + (maxSD - sD + 1f) / maxSD * adapter.getColumnWidth();
                    width += (eD + 0f) / maxED * adapter.getColumnWidth();
                } else {
                    // Within one month the width is (eD - sD + 1) / maxED columns; for example, sD
                    // 5 and eD 14 in a 30-day month gives 10/30 of a column.
                    width = daltaM * adapter.getColumnWidth() + (eD - sD + 1f) / maxED * adapter.getColumnWidth();
                }
                layoutRight = layoutLeft + width;
                layoutTop = topOffset * zoom - t - b;
                layoutBottom = layoutTop + rowHeight * zoom;


                // Progress starts at the same month-plus-fraction position as layoutLeft.
                barStartX = monthEachYear * (sY - rY) + (sM - rM);
                barStartX = barStartX * adapter.getColumnWidth();
                barStartX = barStartX + deltaD * adapter.getColumnWidth();
                barStartX = barStartX - l - r;
                Date endPlanDate;
                // Progress ends at the earlier of plan end and today.
                if (planEnd.getTime() < now.getTime()) {
                    endPlanDate = planEnd;
                } else {
                    endPlanDate = now;
                }
                float pEM = endPlanDate.getMonth() + 1;
                float pEY = endPlanDate.getYear();
                float pDeltaM = pEM - sM + monthEachYear * (pEY - sY);
                if (pDeltaM < 0) {
                    pDeltaM = 0;
                }
                calendar = Calendar.getInstance();
                calendar.setTime(endPlanDate);
                int pSD = DateUtils2.countDaysBackToMonthStart(endPlanDate);
                int pMaxSD = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Uses the same month-spanning formula as the full bar, applied to the progress
                // end date.
                if (pDeltaM > 0) {
                    width = (pDeltaM - 1) * adapter.getColumnWidth() + (maxSD - sD + 1f) / maxSD * adapter.getColumnWidth();
                    width = width + (pSD + 0f) / pMaxSD * adapter.getColumnWidth();
                } else {
                    width = pDeltaM * adapter.getColumnWidth() + (pSD - sD + 1f) / pMaxSD * adapter.getColumnWidth();
                }
                barEndX = barStartX + width;
                barWidth = barEndX - barStartX;
                break;
        }


        // Reads the row tag that GanttAdapter.createTaskViews sets, so only views created there
        // can be laid out.
        int row = (Integer) getTag(R.id.tag_row);
        // The sum reduces to layoutRight, so onRowLeft fires only when the whole bar lies left of
        // x = 0.
        if (layoutRight - layoutLeft + layoutLeft < 0) {
            rowListener.onRowLeft(row);
        } else if (layoutLeft > parentWidth) {
            rowListener.onRowRight(row);
        } else {
            rowListener.onRowVisible(row);
        }
        layout((int) layoutLeft, (int) layoutTop, (int) layoutRight, (int) layoutBottom);
    }

    /**
     * 解析
     *
     * @param referenceDate 解析日期
     * @param taskIndex     第几个任务
     * @param rowIndex      所属根任务的序号
     */
    public void bind(Task2 task, Date referenceDate, int taskIndex, int rowIndex) {
        // A null task leaves the previous binding untouched.
        if (task == null) {
            return;
        }
        this.task = task;
        this.rowIndex = rowIndex;
        this.referenceDate = referenceDate;
        this.planStart = new Date(task.getPlanStartTime());
        this.planEnd = new Date(task.getPlanEndTime());
        this.realEnd = DateUtils2.toDate(task.getRealEndTime());
        this.now = new Date();
        // 如果实际结束时间存在，按实际结束时间算，不存在实际结束，则按当前时间算
        int days = 0;
        // The bar spans whichever is longer: the planned duration or the time up to the real end
        // (today if unfinished).
        if (realEnd != null) {
            days = Math.max(DateUtils2.getDayCount(planStart, planEnd), DateUtils2.getDayCount(planStart, realEnd));
        } else {
            days = Math.max(DateUtils2.getDayCount(planStart, planEnd), DateUtils2.getDayCount(planStart, now));
        }
        // For example, 5 days at density 2 gives 50 * 5 * 2 = 500 px.
        totalWidth = com.inqbarna.xganttable.GanttAdapter.dayWidth * days * density;
        rowHeight = GanttAdapter.taskBarHeight * density;
        // taskIndex + 1 skips the header row, and (42 - 24) / 2 = 9 centres the bar; task 0 at
        // density 2 sits at (42 + 9) * 2 = 102 px.
        topOffset = ((taskIndex + 1) * GanttAdapter.rowHeight + (GanttAdapter.rowHeight - GanttAdapter.taskBarHeight) / 2) * density;
        // The radius is 10 dp in pixels; zoom scales it later in onDraw.
        cornerRadius = density * 10;
        int day = DateUtils2.getDayCount(referenceDate, planStart);
        // The bar starts one day less than the count from referenceDate to planStart, in day
        // widths.
        leftOffset = (day - 1) * GanttAdapter.dayWidth * density;


        // 如果存在实际结束时间
        // 初始值为  ~  referenceDate ~ planEnd(now)
        // 初始值没有 ~
        int toP;
        int fromP;
        // Progress is measured up to plan end once that has passed, otherwise up to today; toP
        // places its end against referenceDate, and fromP gives its length from planStart.
        if (planEnd.getTime() < now.getTime()) {
            toP = DateUtils2.getDayCount(referenceDate, planEnd);
            fromP = DateUtils2.getDayCount(planStart, planEnd);
        } else {
            toP = DateUtils2.getDayCount(referenceDate, now);
            fromP = DateUtils2.getDayCount(planStart, now);
        }

        endPosition = (toP - 1) * GanttAdapter.dayWidth * density;
        spanWidth = fromP * GanttAdapter.dayWidth * density;

    }
}
