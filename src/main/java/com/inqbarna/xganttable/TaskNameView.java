/*
 * Shows a task's name with a status or expand icon as a label sized to its text and placed on the
 * gantt grid. bind stores the task, measures the text and records an unzoomed position ending at
 * rightBound on the given row. layoutName scales that by zoom, converts it for the current date
 * scale, subtracts the caller's offsets and keeps the label at least a padding away from both
 * edges of the given width. updateIcon reruns on each layout so icon and padding follow zoom and
 * task state.
 */
package com.inqbarna.xganttable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.inqbarna.tablefixheaders.R;
import com.inqbarna.xganttable.model.GanttDateType;
import com.inqbarna.xganttable.model.Task2;

import java.util.Calendar;
import java.util.Date;

public class TaskNameView extends AppCompatTextView {
    private Task2 task;
    private float density;
    private int textHeight;
    private int textWidth;
    /**
     * Text size in dp; converted to pixels with density and zoom before it is set.
     */
    private int textSize = 14;
    private Date startDate;
    private Rect textBounds;
    private float zoom = 1f;
    /**
     * Minimum gap, in dp before zoom, kept between the label and either edge in layoutName.
     */
    private int minPadding = GanttAdapter.dayWidth;
    private int left;
    private int top;
    private GanttDateType dateType = GanttDateType.DAY;

    public TaskNameView(Context context) {
        this(context, null);
    }

    /**
     * Parent tasks get the open or closed icon; leaf tasks get a finish or delay-finish icon with
     * 9 dp left padding, or no icon and 22 dp padding for any other or null status. Icon sizes
     * scale with zoom.
     */
    private void updateIcon() {
        if (task.hasChild()) {
            if (task.isOpen()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_open);
                drawable.setBounds(0, 0, (int) (density * 15 * zoom), (int) (density * 13 * zoom));
                this.setCompoundDrawables(drawable, null, null, null);
                setCompoundDrawablePadding((int) (density * 12 * zoom));
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
                drawable.setBounds(0, 0, (int) (density * 13 * zoom), (int) (density * 15 * zoom));
                this.setCompoundDrawables(drawable, null, null, null);
                setCompoundDrawablePadding((int) (density * 12 * zoom));
            }
        } else {
            if (task.getTaskStatus() != null) {
                switch (task.getTaskStatus()) {
                    case IN_TIME:
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_finish);
                        drawable.setBounds(0, 0, (int) (density * 12 * zoom), (int) (density * 12 * zoom));
                        this.setCompoundDrawables(drawable, null, null, null);
                        setCompoundDrawablePadding((int) (density * 6));
                        setPadding((int) (density * 9 * zoom), 0, 0, 0);
                        break;
                    case DELAY_FINISH:
                        drawable = getResources().getDrawable(R.drawable.ic_delay_finish);
                        drawable.setBounds(0, 0, (int) (density * 12 * zoom), (int) (density * 12 * zoom));
                        this.setCompoundDrawables(drawable, null, null, null);
                        setCompoundDrawablePadding((int) (density * 6));
                        setPadding((int) (density * 9 * zoom), 0, 0, 0);
                        break;
                    default:
                        this.setCompoundDrawables(null, null, null, null);
                        setPadding((int) (density * 22 * zoom), 0, 0, 0);
                        break;
                }
            } else {
                this.setCompoundDrawables(null, null, null, null);
                setPadding((int) (density * 22 * zoom), 0, 0, 0);
            }
        }
    }

    public void layoutName(int lastLeft, int lastTop, int lastRight, int lastBottom, int width) {
        int lTop = 0;
        int lLeft = 0;
        // Text is resized on each layout so the zoomed glyphs match the zoomed width and height
        // taken from bind's measurements.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density * zoom);
        int w = (int) (textWidth * zoom);
        int h = (int) (textHeight * zoom);
        switch (dateType) {
            case DAY:
                lTop = (int) ((int) (top * zoom) - lastTop - lastBottom);
                lLeft = (int) (left * zoom) - lastLeft - lastRight;
                break;
            case WEEK:
                lLeft = (int) (left * zoom);
                lTop = (int) ((int) (top * zoom) - lastTop - lastBottom);
                lLeft = lLeft - lastLeft - lastRight;
                // Week columns hold seven days, so the offset-adjusted x is scaled by weekScale /
                // 7.
                lLeft = (int) (lLeft * GanttAdapter.weekScale / 7.0f);
                break;
            case MONTH:
                //左上角x，y
                lTop = (int) ((int) (top * zoom) - lastTop - lastBottom);
                // MONTH ignores bind's left and starts from the day position DateUtils2 reports
                // for startDate, in zoomed day widths.
                float offsetM = DateUtils2.countDaysBackToMonthStart(startDate) * density;
                lLeft = (int) (-lastLeft - lastRight + offsetM * zoom * GanttAdapter.dayWidth);

                // The label is moved one width to the right before the sum is scaled by monthScale
                // / 30.
                lLeft += w;
                lLeft = (int) (lLeft * GanttAdapter.monthScale / 30.0f);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Corrects the 30-day assumption for the real month length: a 31-day month adds
                // 1/31 of a day width, a 28-day month subtracts 2/28.
                lLeft = lLeft + (int) ((float) (max - 30) / max * GanttAdapter.dayWidth * density * zoom);
                break;
            default:
                break;
        }

        // Clamping keeps the label inside padding and width - padding; e.g. width 500, padding 20,
        // lLeft 450 and w 80 give 450 - 50 = 400, so it ends at 480.
        int padding = (int) (minPadding * zoom * density);
        if (lLeft < padding) {
            lLeft = padding;
            setGravity(Gravity.LEFT);
            updateIcon();
            layout(lLeft, lTop, lLeft + w, lTop + h);
        } else if (lLeft + w > width - padding) {
            lLeft = lLeft - (lLeft + w + padding - width);
            setGravity(Gravity.RIGHT);
            updateIcon();
            layout(lLeft, lTop, lLeft + w, lTop + h);
        } else {
            // The unclamped case keeps whatever gravity bind or an earlier clamp set.
            updateIcon();
            layout(lLeft, lTop, lLeft + w, lTop + h);
        }

    }

    public void init() {
        density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
        textBounds = new Rect();
    }

    public Task2 getTask() {
        return task;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setGanttDateType(GanttDateType ganttDateType) {
        dateType = ganttDateType;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public TaskNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Stored from bind; rightBound is the x at which the unzoomed label ends.
     */
    private int rightBound;
    private int edgeOffset;

    /**
     * 重用 绑定数据和布局位置参数
     */
    public void bind(Task2 task, Date startDate, int row, int rightBound, int indicatorRow) {
        // Null tasks are ignored, leaving the previous label in place.
        if (task == null) {
            return;
        }
        this.rightBound = rightBound;
        this.edgeOffset = indicatorRow;
        this.task = task;
        this.startDate = startDate;
        this.setText(task.getTaskName());
        // updateIcon runs before measuring, and the measured width adds a fixed 34 dp allowance
        // rather than reading the icon or padding back.
        setGravity(Gravity.RIGHT);
        updateIcon();
        // getTextBounds measures the drawn glyphs, so height comes from the actual characters plus
        // 6 dp.
        getPaint().getTextBounds(task.getTaskName(), 0, task.getTaskName().length(), textBounds);
        textWidth = textBounds.width() + (int) (34 * density);
        textHeight = textBounds.height() + (int) (6 * density);
        left = rightBound - textWidth;
        // Same vertical formula as a level-0 task bar with no indicator rows: one row below row,
        // plus half the row's gap.
        top = (int) ((GanttAdapter.rowHeight * row + GanttAdapter.rowHeight + (GanttAdapter.rowHeight - GanttAdapter.taskBarHeight) / 2) * density);
    }

}
