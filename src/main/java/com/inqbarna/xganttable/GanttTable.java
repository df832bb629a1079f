/*
 * Shows a Gantt grid as a two-way scrolling ViewGroup: row 0 is a header pinned at the top, body
 * rows scroll beneath it, and cells come from a GanttAdapter and are reused through a
 * ViewRecycler. Scroll position is kept as a whole-cell offset plus a pixel remainder per axis;
 * scrollBy adds or drops edge cells as the remainder crosses cell sizes, while onLayout rebuilds
 * the whole grid when flagged. Task backgrounds, task bars, task names and per-row left/right
 * scroll buttons are overlays that are laid out after the grid from the same scroll state. Touches
 * go to a gesture helper whose scale picks the day, week or month date type; drags scroll directly
 * and flings run through a Scroller. setDataSet must run before measuring, layout or touch
 * handling, because those paths read the adapter.
 */
package com.inqbarna.xganttable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.inqbarna.tablefixheaders.R;
import com.inqbarna.xganttable.gesture.GestureHelper;
import com.inqbarna.xganttable.gesture.GestureListener;
import com.inqbarna.xganttable.model.GanttDateType;
import com.inqbarna.xganttable.model.Task2;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that displays a {@link GanttAdapter}'s data in a grid with a fixed header row.
 */
public class GanttTable extends ViewGroup implements GestureListener, GestureHelper.ButtonVisibilityListener, RowListener {
    /**
     * Set from the layout bounds in onLayout; used as the limit when filling cells and when
     * clamping scroll.
     */
    private int viewportWidth;
    private int viewportHeight;

    /**
     * Number of body rows scrolled fully past; the first attached body row is data row rowOffset +
     * 1, because row 0 is the header.
     */
    private int rowOffset;
    /**
     * Index of the first attached column, so headerViews.get(0) shows this column.
     */
    private int columnOffset;

    /**
     * Raw screen coordinates of the last touch, shared by onInterceptTouchEvent (slop check) and
     * onTouchEvent (drag deltas), so moving the view itself does not change the deltas.
     */
    private int lastTouchX;
    private int lastTouchY;

    /**
     * Pixel scroll inside the first visible column/row; after normalizing it lies in [0, span].
     * onMeasure may set it to Integer.MAX_VALUE so that clampScroll cuts it to the largest allowed
     * scroll.
     */
    private int scrollRemainderX;
    private int scrollRemainderY;

    /**
     * Copied from the adapter in onMeasure; rowCount includes the header row.
     */
    private int rowCount;   //总行数
    private int columnCount;//总列数

    /**
     * Receives every touch (from dispatchTouchEvent and onTouchEvent), supplies the zoom scale and
     * the content/view rectangles used by the scroll range methods.
     */
    private GestureHelper gestureHelper;
    private FlingRunnable flingRunnable;
    private VelocityTracker velocityTracker;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * needsRebuild makes onLayout rebuild the grid and makes scrollBy/scrollTo only record
     * remainders. needsLayout is set by layoutAllChildren and setZoomLevel, so the next onLayout
     * after a scroll or zoom also rebuilds everything.
     */
    private boolean needsRebuild;
    private boolean needsLayout;

    private GanttAdapter ganttData;
    private DataChangeObserver dataChangeObserver;

    /**
     * Created for each adapter with its view type count; fed by removeView and read by
     * createCellView.
     */
    private ViewRecycler viewRecycler;

    private TaskClickListener taskClickListener;

    /**
     * Attached header cells in column order, starting at columnOffset; each body row list has the
     * same length and column order.
     */
    List<View> headerViews = new ArrayList<>();

    /**
     * One list per attached body row, the first for data row rowOffset + 1.
     */
    List<List<View>> bodyRows = new ArrayList<>();

    /**
     * Index i belongs to the same body row as taskViews index i, because createTaskNameViews reads
     * taskViews.get(i).
     */
    private java.util.List<TaskNameView> taskNameViews = new java.util.ArrayList<>();

    private java.util.List<TaskView> taskViews = new java.util.ArrayList<>();

    private java.util.List<TaskBgView> taskBgViews = new java.util.ArrayList<>();

    /**
     * Index i holds the button for body row i + 1 (its tag_row), in both button lists.
     */
    private java.util.List<ScrollButton> leftScrollButtons = new java.util.ArrayList<>();

    private java.util.List<ScrollButton> rightScrollButtons = new java.util.ArrayList<>();

    public GanttTable(Context context) {
        this(context, null);
    }

    /**
     * Positions each row's button pair at its row's content position minus the actual vertical
     * scroll. Example: cell height 40, rowOffset 2, remainder 10 gives top = 40 - 10 - 80 = -50,
     * so row 1 spans -50..-10 and row 3 starts at 30, the same place fillBodyRows puts it. Button
     * width is the column width in DAY, or the column width divided by weekScale or monthScale
     * otherwise.
     */
    private void layoutScrollButtons(int scrollY) {
        int top = ganttData.getCellHeight() - scrollRemainderY - scrollY;
        int left = 0;
        int width = 0;
        switch (ganttData.getDateType()) {
            case DAY: {
                width = ganttData.getColumnWidth();
                break;
            }
            case WEEK: {
                width = ganttData.getColumnWidth() / GanttAdapter.weekScale;
                break;
            }
            default: {
                width = ganttData.getColumnWidth() / GanttAdapter.monthScale;
                break;
            }
        }
        // left becomes the button width; it is the right edge of the left button and the measured
        // width of both buttons.
        left += width;

        for (int i = 0; i < rightScrollButtons.size(); i++) {
            int bottom = top + ganttData.getCellHeight();
            ScrollButton leftButton = (ScrollButton) leftScrollButtons.get(i);
            ScrollButton rightButton = (ScrollButton) rightScrollButtons.get(i);
            leftButton.measure(MeasureSpec.makeMeasureSpec(left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            rightButton.measure(MeasureSpec.makeMeasureSpec(left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));

            leftButton.layout(0, top, left, bottom);
            switch (ganttData.getDateType()) {
                case DAY: {
                    rightButton.layout(viewportWidth - ganttData.getColumnWidth(), top, viewportWidth, bottom);
                    break;
                }
                case WEEK: {
                    rightButton.layout(viewportWidth - ganttData.getColumnWidth() / GanttAdapter.weekScale, top, viewportWidth, bottom);
                    break;
                }
                default: {
                    rightButton.layout(viewportWidth - ganttData.getColumnWidth() / GanttAdapter.monthScale, top, viewportWidth, bottom);
                    break;
                }
            }
            // Buttons are appended once, at the end of the child list, so they draw above cells.
            // clearAllViews detaches them, and the next layout attaches them again.
            if (indexOfChild(leftButton) < 0) {
                this.addView(leftScrollButtons.get(i), getChildCount());
                this.addView(rightScrollButtons.get(i), getChildCount());
            }
            top = bottom;
        }
    }

    /**
     * Attaches any task bar not yet added, then lets each bar place itself from the pixel
     * remainders, the whole-cell scroll and the viewport width.
     */
    private void layoutTaskViews(int scrollX, int scrollY) {
        if (taskViews == null) return;
        for (TaskView v : taskViews) {
            if (indexOfChild(v) < 0) {
                this.addView(v, getChildCount());
            }
            v.updateLayout(scrollRemainderX, scrollRemainderY, scrollX, scrollY, viewportWidth);
        }
    }

    /**
     * Goes through the overridden removeView, so each removed cell is handed to the recycler.
     */
    private void removeRow(int row) {
        java.util.List<View> rowViews = bodyRows.remove(row);
        for (View v : rowViews) {
            removeView(v);
        }
    }

    /**
     * Called in scrollBy before rowOffset is decremented, so rowOffset here is the data row just
     * above the current first body row. When rowOffset is 0 this is the header row, and addRow
     * adds nothing.
     */
    private void prependRow() {
        addRow(rowOffset, 0);
    }

    /**
     * Returns the length of the filled body space in pixels.
     * 获取内容的高度px
     */
    private int getFilledHeight() {
        // Pixels from the top of the view to the bottom of the last attached row. Example: cell
        // height 40, 5 rows, remainder 10 gives 40 + 200 - 10 = 230.
        return ganttData.getCellHeight() + ganttData.getCellHeight() * bodyRows.size() - scrollRemainderY;
    }

    /**
     * Returns the length of the filled header space in pixels.
     * 获取内容的宽度px
     */
    private int getFilledWidth() {
        // Pixels from the left edge to the right edge of the last attached column.
        return ganttData.getColumnWidth() * headerViews.size() - scrollRemainderX;
    }

    //获取最大滚动量
    private int getMaxScrollX() {
        // Content width minus viewport, floored at 0 when the content is narrower than the view.
        return Math.max(0, ganttData.getColumnWidth() * columnCount - viewportWidth);
    }

    //获取实际滚动量
    public int getActualScrollX() {
        // Total horizontal scroll in pixels. Example: column width 100, columnOffset 3, remainder
        // 20 gives 320.
        return scrollRemainderX + ganttData.getColumnWidth() * columnOffset;
    }

    /**
     * Content height includes the header row, because rowCount counts it.
     */
    private int getMaxScrollY() {
        return Math.max(0, ganttData.getCellHeight() * rowCount - viewportHeight);
    }

    public int getActualScrollY() {
        return scrollRemainderY + ganttData.getCellHeight() * rowOffset;
    }

    /**
     * Must run before the fill methods, which assume each remainder is less than one span.
     */
    private void normalizeOffsets() {
        int[] results;

        results = normalizeOffset(scrollRemainderX, columnOffset, ganttData.getColumnWidth());
        scrollRemainderX = results[0];
        columnOffset = results[1];

        results = normalizeOffset(scrollRemainderY, rowOffset, ganttData.getCellHeight());
        scrollRemainderY = results[0];
        rowOffset = results[1];
    }

    /**
     * Starting with needsRebuild set means the first onLayout builds the grid, and scrolls before
     * that are only stored.
     */
    private void initDefaults() {
        float density = getResources().getDisplayMetrics().density;

        needsRebuild = true;
        needsLayout = false;
    }

    private void initFlingConfig() {
        flingRunnable = new FlingRunnable(getContext());

        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    /**
     * This table is registered for the helper's scale changes (onChange) and for its
     * button-visibility callbacks.
     */
    private void initGestureHelper() {
        gestureHelper = new GestureHelper(getContext());

        gestureHelper.setListener(this);
        gestureHelper.setButtonVisibilityListener(this);
    }

    /**
     * Builds one left/right pair for each body row, tagged with its row number. Each left button
     * shows only its left icon and each right button only its right icon. Both buttons of row i
     * scroll to taskViews.get(i - 1), so taskViews must already hold at least rowCount - 1
     * entries.
     */
    private void createScrollButtons() {
        leftScrollButtons.clear();
        rightScrollButtons.clear();
        for (int i = 1; i < ganttData.getRowCount(); i++) {
            ScrollButton leftButton = new ScrollButton(getContext());
            leftButton.setTag(R.id.tag_row, i);
            leftScrollButtons.add(leftButton);
            View viewLeft = leftButton.findViewById(R.id.ic_to_left);
            viewLeft.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewLeft, View.VISIBLE);
            View viewLeftRight = leftButton.findViewById(R.id.ic_to_right);
            viewLeftRight.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewLeftRight, View.GONE);
            leftButton.setOnClickListener(new ScrollButtonClickListener(taskViews.get(i - 1)));
        }
        for (int i = 1; i < ganttData.getRowCount(); i++) {
            ScrollButton rightButton = new ScrollButton(getContext());
            rightButton.setTag(R.id.tag_row, i);
            rightScrollButtons.add(rightButton);
            View viewRight = rightButton.findViewById(R.id.ic_to_left);
            viewRight.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewRight, View.GONE);
            View viewRightLeft = rightButton.findViewById(R.id.ic_to_right);
            viewRightLeft.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewRightLeft, View.VISIBLE);
            rightButton.setOnClickListener(new ScrollButtonClickListener(taskViews.get(i - 1)));
        }
    }

    /**
     * Scrolls horizontally by the bar's current left coordinate. A bar at left 250 gives
     * scrollBy(250, 0), which moves the content 250 pixels left; a negative left scrolls back.
     */
    public class ScrollButtonClickListener implements OnClickListener {
        TaskView taskView;

        public ScrollButtonClickListener(TaskView taskView) {
            this.taskView = taskView;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int scrollTo = taskView.getLeft();
            scrollBy(scrollTo, 0);
        }
    }

    /**
     * The adapter's new list replaces the old one; layoutTaskBgs attaches any view that is not yet
     * a child.
     */
    private void refreshTaskBgs() {
        taskBgViews.clear();
        taskBgViews = ganttData.createTaskBgViews();
    }

    /**
     * One name view per body row, placed from the matching task bar's left and width, so
     * createTaskViews must run first.
     */
    private void createTaskNameViews() {
        taskNameViews.clear();
        for (int i = 0; i < ganttData.getRowCount() - 1; i++) {
            TaskNameView view = ganttData.getTaskNameView(i, taskViews.get(i).getMyLeft(), taskViews.get(i).getMyWidth());
            taskNameViews.add(view);
            view.setOnClickListener(new TaskNameClickListener(view.getTask()));
        }
    }

    /**
     * Each bar's click reports its task to taskClickListener through TaskViewClickListener.
     */
    private void createTaskViews() {
        taskViews.clear();

        taskViews = ganttData.createTaskViews(this);
        for (TaskView view : taskViews) {
            view.setOnClickListener(new TaskViewClickListener(view.getTask()));
        }
    }

    /**
     * The order is required: name views and scroll buttons both read taskViews, which
     * createTaskViews replaces.
     */
    private void rebuildViews() {
        refreshTaskBgs();

        createTaskViews();

        createTaskNameViews();

        createScrollButtons();
    }

    /**
     * 填充body区域
     */
    private void fillBodyRows() {
        // Starts at data row rowOffset + 1 just below the header, and stops at the last row or
        // once a row's top reaches the viewport height. In each row, columns are added until the
        // left edge passes the viewport width. Example: width 300, column 100, remainder 20 places
        // columns at -20, 80, 180 and 280, so 4 columns.
        int top = ganttData.getCellHeight() - scrollRemainderY;//top

        for (int row = rowOffset + 1; row < rowCount && top < viewportHeight; row++) {
            int bottom = top + ganttData.getCellHeight();
            int left = 0 - scrollRemainderX;//left
            List<View> cellViews = new ArrayList<>();

            for (int column = columnOffset; column < columnCount && left < viewportWidth; column++) {
                int right = left + ganttData.getColumnWidth();//right

                cellViews.add(createLaidOutView(row, column, left, top, right, bottom));

                left = right;
            }

            bodyRows.add(cellViews);
            top = bottom;
        }
    }

    /**
     * 填充header区域
     */
    private void fillHeaderRow() {
        // Uses the same column sequence and x positions as fillBodyRows, at y 0 to cell height.
        int left = 0 - scrollRemainderX;//left
        for (int column = columnOffset; column < columnCount && left < viewportWidth; column++) {
            int right = left + ganttData.getColumnWidth();//right
            View view = createLaidOutView(0, column, left, 0, right, ganttData.getCellHeight());

            headerViews.add(view);

            left = right;
        }
    }

    private void removeLastRow() {
        removeRow(bodyRows.size() - 1);
    }

    private void removeFirstColumn() {
        removeColumn(0);
    }

    private void removeLastColumn() {
        removeColumn(headerViews.size() - 1);
    }

    private void removeFirstRow() {
        removeRow(0);
    }


    /**
     * Moves the existing cells to positions from the current remainders without creating views,
     * then places the overlays in the same order as onLayout.
     */
    private void layoutAllChildren() {
        int offset = 0 - scrollRemainderX;//left
        for (View view : headerViews) {
            int right = offset + ganttData.getColumnWidth();

            view.layout(offset, 0, right, ganttData.getCellHeight());

            offset = right;
        }
        offset = ganttData.getCellHeight() - scrollRemainderY;

        for (java.util.List<View> rowViews : bodyRows) {
            int bottom = offset + ganttData.getCellHeight();
            int left = 0 - scrollRemainderX;//left

            for (View view : rowViews) {
                int right = left + ganttData.getColumnWidth();

                view.layout(left, offset, right, bottom);

                left = right;
            }

            offset = bottom;
        }
        int scrollX = columnOffset * ganttData.getColumnWidth();
        int scrollY = rowOffset * ganttData.getCellHeight();

        layoutTaskBgs(scrollX, scrollY);
        // task 始终应该绘制在 task bg 上，所以，有可能新加进来的 bg layout 之后再次layout task
        layoutTaskViews(scrollX, scrollY);
        layoutTaskNameViews(scrollX, scrollY);
        layoutScrollButtons(scrollY);

        // Makes the next onLayout do a full rebuild even when the bounds have not changed.
        needsLayout = true;

        invalidate();
    }

    /**
     * Uses removeAllViews rather than the overridden removeView, so these cells are not passed to
     * the recycler. It also detaches all overlays, which the layout methods attach again.
     */
    private void clearAllViews() {
        headerViews.clear();
        bodyRows.clear();

        removeAllViews();
    }

    //滚动界限校验
    private void clampScroll() {
        // A negative remainder may reach back at most to column/row 0 (offset × span). A positive
        // one may not go past the content that remains beyond the first visible cell. Example:
        // column 100, columnCount 10, columnOffset 7, width 300 gives 300 - 300 = 0, so the
        // remainder is clamped to 0.
        if (scrollRemainderX != 0) {
            if (scrollRemainderX < 0) {
                int maxScrollLeft = ganttData.getColumnWidth() * columnOffset;
                scrollRemainderX = Math.max(scrollRemainderX, -maxScrollLeft);
            } else {
                int leftOverContentWidth = ganttData.getColumnWidth() * (columnCount - columnOffset) - viewportWidth;
                scrollRemainderX = Math.min(scrollRemainderX, Math.max(0, leftOverContentWidth));
            }
        }

        if (scrollRemainderY != 0) {
            if (scrollRemainderY < 0) {
                int maxScrollUp = ganttData.getCellHeight() * rowOffset;
                scrollRemainderY = Math.max(scrollRemainderY, -maxScrollUp);
            } else {
                // Equals (rowCount - rowOffset) × cellHeight - viewportHeight; the extra
                // cellHeight counts the header row.
                int leftOverContentHeight = ganttData.getCellHeight() * (rowCount - rowOffset - 1) - viewportHeight + ganttData.getCellHeight();
                scrollRemainderY = Math.min(scrollRemainderY, Math.max(0, leftOverContentHeight));
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Up is allowed unless the helper's content rect is at the top; down is allowed while the
        // content bottom extends past the view bottom.
        if (direction < 0) {
            return gestureHelper.getContentRect().top == 0 ? false : true;
        } else {
            return gestureHelper.getContentRect().bottom <= gestureHelper.getViewRect().bottom ? false : true;
        }
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        // The first column's width is kept out of the track. Example: width 400, column 100, 10
        // columns gives remaining 300, share 300/900, extent 100.
        float remaining = viewportWidth - ganttData.getColumnWidth();
        float share = remaining / (ganttData.getColumnWidth() * (columnCount - 1));
        return Math.round(remaining * share);
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        float maxScroll = ganttData.getColumnWidth() * columnCount - viewportWidth;

        // Scroll progress from 0 to 1 is mapped onto the track after the first column. Example:
        // max 600, actual 300, non-sticky 400 - 100 - 100 = 200 gives offset 100 + 100 = 200.
        float proportion = getActualScrollX() / maxScroll;
        int nonStickyWidth = viewportWidth - ganttData.getColumnWidth() - computeHorizontalScrollExtent();
        return ganttData.getColumnWidth() + Math.round(proportion * nonStickyWidth);
    }

    @Override
    public int computeHorizontalScrollRange() {
        // Uses the gesture helper's content rect and widens the range when its left edge lies
        // beyond either end. Example: right 1000, width 400, left -700 gives scrollLeft 700 > 600,
        // so the range is 1100.
        int contentWidth = gestureHelper.getContentRect().right;
        int scrollLeft = -gestureHelper.getContentRect().left;
        int maxOverScroll = Math.max(0, contentWidth - viewportWidth);
        if (scrollLeft < 0) {
            contentWidth -= scrollLeft;
        } else if (scrollLeft > maxOverScroll) {
            contentWidth += scrollLeft - maxOverScroll;
        }
        return contentWidth;
    }


    @Override
    protected int computeVerticalScrollExtent() {
        // Same as the horizontal extent, with the header row as the part kept out of the track.
        float remaining = viewportHeight - ganttData.getCellHeight();
        float share = remaining / (ganttData.getCellHeight() * (rowCount - 1));
        return Math.round(remaining * share);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        float maxScroll = ganttData.getCellHeight() * rowCount - viewportHeight;
        float proportion = getActualScrollY() / maxScroll;
        int nonStickyHeight = viewportHeight - ganttData.getCellHeight() - computeVerticalScrollExtent();
        return ganttData.getCellHeight() + Math.round(proportion * nonStickyHeight);
    }

    @Override
    public int computeVerticalScrollRange() {
        // Same as the horizontal range, using the content rect's top and bottom.
        int contentHeight = gestureHelper.getContentRect().bottom;
        int scrollUp = -gestureHelper.getContentRect().top;
        int maxOverScroll = Math.max(0, contentHeight - viewportHeight);
        if (scrollUp < 0) {
            contentHeight -= scrollUp;
        } else if (scrollUp > maxOverScroll) {
            contentHeight += scrollUp - maxOverScroll;
        }
        return contentHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every event first, including events a child goes on to consume.
        gestureHelper.handleParentTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;

        // Views with no tag_row are clipped to below the header. Header cells (row 0) may draw
        // anywhere. Body cells and scroll buttons (row 1 and up) are clipped below the header, so
        // content scrolled upward disappears under it.
        Integer row = (Integer) child.getTag(R.id.tag_row);
        Integer column = (Integer) child.getTag(R.id.tag_column);
        if (row == null) {
            canvas.save();
            canvas.clipRect(0, ganttData.getCellHeight(), canvas.getWidth(), canvas.getHeight());
            result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }else {
            canvas.save();
            if (row == 0) {
                canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                canvas.clipRect(0, ganttData.getCellHeight(), canvas.getWidth(), canvas.getHeight());
            }
            result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = Math.abs(lastTouchX - (int) ev.getRawX());
                int deltaY = Math.abs(lastTouchY - (int) ev.getRawY());

                // Once the finger passes the touch slop on either axis, the gesture is taken from
                // the children. The DOWN position stored here is where onTouchEvent measures its
                // first MOVE delta from.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    return true;
                }

                break;
            }
        }

        return false;
    }


    //从onlayout的l、t、r、b中可以知道gantt本身所在的坐标。

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilds only when flagged or when the bounds changed; otherwise the children keep the
        // positions set by scrollBy.
        if (needsRebuild || changed || needsLayout) {
            needsRebuild = false;
            needsLayout = false;

            clearAllViews();

            if (ganttData != null) {
                viewportWidth = r - l;
                viewportHeight = b - t;

                // Clamping first turns an Integer.MAX_VALUE remainder set in onMeasure into the
                // largest allowed scroll, and normalizing then splits it into whole cells plus
                // pixels.
                clampScroll();
                normalizeOffsets();

                fillHeaderRow();

                fillBodyRows();

                int scrollX = columnOffset * ganttData.getColumnWidth();
                int scrollY = rowOffset * ganttData.getCellHeight();

                layoutTaskBgs(scrollX, scrollY);
                // task 始终应该绘制在 task bg 上，所以，有可能新加进来的 bg layout 之后再次layout task
                layoutTaskViews(scrollX, scrollY);
                layoutTaskNameViews(scrollX, scrollY);
                layoutScrollButtons(scrollY);

                invalidate();
            }
        }
    }

    /**
     * Attaches any background not yet added, then lets it place its bar from the same scroll
     * values the task bars get.
     */
    private void layoutTaskBgs(int scrollX, int scrollY) {
        if (taskBgViews == null) return;
        for (TaskBgView v : taskBgViews) {
            if (indexOfChild(v) < 0) {
                this.addView(v, getChildCount());
            }
            v.layoutBar(scrollRemainderX, scrollRemainderY, scrollX, scrollY, viewportWidth);
        }
    }

    /**
     * Attaches any name view not yet added and places it from the same scroll values.
     */
    private void layoutTaskNameViews(int scrollX, int scrollY) {
        if (taskNameViews == null) return;
        for (TaskNameView v : taskNameViews) {
            if (indexOfChild(v) < 0) {
                this.addView(v, getChildCount());
            }
            v.layoutName(scrollRemainderX, scrollRemainderY, scrollX, scrollY, viewportWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        if (ganttData != null) {
            columnCount = ganttData.getColumnCount();
            rowCount = ganttData.getRowCount();

            // AT_MOST caps the size at the content size, UNSPECIFIED uses the content size, and
            // EXACTLY keeps the given size.
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, ganttData.getColumnWidth() * columnCount);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = ganttData.getColumnWidth() * columnCount;
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, ganttData.getCellHeight() * rowCount);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = ganttData.getCellHeight() * rowCount;
            }
        } else {
            // Without an adapter, reports 0 × 0 in these modes and keeps the given sizes
            // otherwise.
            if (heightMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                heightSize = widthSize = 0;
            }
        }

        // If the offset is past the data or the current scroll exceeds the maximum (for example
        // after the data shrank), the offset is reset to 0 and the remainder set to the MAX_VALUE
        // sentinel, which onLayout clamps to the bottom or right end. Example: cell 40, 20 rows,
        // height 400: clamp gives max(0, 800 - 400) = 400.
        if (rowOffset >= rowCount || this.getMaxScrollY() - this.getActualScrollY() < 0) {
            rowOffset = 0;
            scrollRemainderY = Integer.MAX_VALUE;
        }

        if (columnOffset >= columnCount || this.getMaxScrollX() - this.getActualScrollX() < 0) {
            columnOffset = 0;
            scrollRemainderX = Integer.MAX_VALUE;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A new tracker is obtained here when none is held; the UP branch releases it only when no
        // fling starts.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);
        gestureHelper.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!flingRunnable.isFinished()) {
                    flingRunnable.stopFling();
                }

                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int currentX = (int) ev.getRawX();
                int currentY = (int) ev.getRawY();

                // Previous minus current: a finger moving left gives a positive deltaX, which
                // scrolls the content left.
                int deltaX = lastTouchX - currentX;
                int deltaY = lastTouchY - currentY;

                lastTouchX = currentX;
                lastTouchY = currentY;
                scrollBy(deltaX, deltaY);
                // Every drag step reapplies the helper's scale, which can switch the date type,
                // and requests a layout.
                setZoomLevel(gestureHelper.getScale());
                requestLayout();
                break;
            }

            case MotionEvent.ACTION_UP: {
                VelocityTracker tracker = velocityTracker;
                // Velocity in pixels per second, capped at maxFlingVelocity. The fling starts if
                // either axis exceeds the minimum.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int xVelocity = (int) tracker.getXVelocity();
                int yVelocity = (int) tracker.getYVelocity();

                if (Math.abs(xVelocity) > minFlingVelocity || Math.abs(yVelocity) > minFlingVelocity) {
                    flingRunnable.fling(getActualScrollX(), getActualScrollY(), xVelocity, yVelocity, getMaxScrollX(), getMaxScrollY());
                } else if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                setZoomLevel(gestureHelper.getScale());
                requestLayout();
                break;
            }

            default:
                break;
        }

        return true;
    }

    /**
     * Only the first non-null click listener is kept; later calls do not replace it. The old
     * adapter's observer is removed before the new one is registered, so only the current
     * adapter's changes trigger a rebuild.
     */
    public void setDataSet(GanttAdapter gantAdapter, TaskClickListener taskClickListener) {

        if (this.taskClickListener == null) {
            this.taskClickListener = taskClickListener;
        }

        if (ganttData != null) {
            ganttData.unregisterObserver(dataChangeObserver);
        }

        ganttData = gantAdapter;
        dataChangeObserver = new DataChangeObserver();
        ganttData.registerObserver(dataChangeObserver);
        viewRecycler = new ViewRecycler(gantAdapter.getViewTypeCount());

        // Scroll returns to the start for each new adapter.
        scrollRemainderX = 0;
        scrollRemainderY = 0;

        columnOffset = 0;
        rowOffset = 0;

        needsRebuild = true;

        rebuildViews();

        requestLayout();
    }

    /**
     * Every view removed through here must carry an Integer tag_type_view, which createCellView
     * sets. Type -1 means the view is not recycled.
     */
    @Override
    public void removeView(View child) {
        super.removeView(child);
        int viewType = (Integer) child.getTag(R.id.tag_type_view);
        if (viewType != -1) {
            viewRecycler.recycle(child, viewType);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // While a rebuild is pending the deltas only accumulate, and onLayout clamps and
        // normalizes them.
        scrollRemainderX += x;
        scrollRemainderY += y;

        if (needsRebuild) {
            return;
        }

        clampScroll();

        // Example: column 100, width 300, columnOffset 2, remainder 20, columns 2..5;
        // scrollBy(250, 0) gives 270, drops columns 2 and 3 (offset 4, remainder 70), then appends
        // 6 and 7 until the filled width of 330 covers 300.
        if (scrollRemainderX != 0) {
            if (scrollRemainderX > 0) {
                // Uses strict less-than, so a remainder exactly equal to one column stays as it
                // is.
                while (ganttData.getColumnWidth() < scrollRemainderX) {
                    if (!headerViews.isEmpty()) {
                        removeFirstColumn();
                    }
                    scrollRemainderX -= ganttData.getColumnWidth();
                    columnOffset++;
                }

                while (getFilledWidth() < viewportWidth) {
                    appendColumn();
                }
            } else {
                // Drops right-hand columns that a leftward scroll no longer needs. Example: offset
                // 4, remainder 70, columns 4..7, scrollBy(-150): remainder -80, filled 480, drop 7
                // (380), keep 6; then prepend 3, giving offset 3 and remainder 20.
                while (!headerViews.isEmpty() && getFilledWidth() - ganttData.getColumnWidth() >= viewportWidth) {
                    removeLastColumn();
                }

                // With no columns attached there is nothing to prepend to, so the offset is moved
                // back and the row is filled again from the left.
                if (headerViews.isEmpty()) {
                    while (scrollRemainderX < 0) {
                        columnOffset--;
                        scrollRemainderX += ganttData.getColumnWidth();
                    }

                    while (getFilledWidth() < viewportWidth) {
                        appendColumn();
                    }
                } else {
                    while (scrollRemainderX < 0) {
                        prependColumn();
                        columnOffset--;
                        scrollRemainderX += ganttData.getColumnWidth();
                    }
                }
            }
        }

        // Same steps for rows, using body rows and cell height; the header height is included in
        // getFilledHeight.
        if (scrollRemainderY != 0) {
            if (scrollRemainderY > 0) {
                while (ganttData.getCellHeight() < scrollRemainderY) {
                    if (!bodyRows.isEmpty()) {
                        removeFirstRow();
                    }
                    scrollRemainderY -= ganttData.getCellHeight();
                    rowOffset++;
                }

                while (getFilledHeight() < viewportHeight) {
                    appendRow();
                }
            } else {
                while (!bodyRows.isEmpty() && getFilledHeight() - ganttData.getCellHeight() >= viewportHeight) {
                    removeLastRow();
                }

                if (bodyRows.isEmpty()) {
                    while (scrollRemainderY < 0) {
                        rowOffset--;
                        scrollRemainderY += ganttData.getCellHeight();
                    }

                    while (getFilledHeight() < viewportHeight) {
                        appendRow();
                    }
                } else {
                    while (scrollRemainderY < 0) {
                        prependRow();
                        rowOffset--;
                        scrollRemainderY += ganttData.getCellHeight();
                    }
                }
            }
        }

        // New cells were only measured, so everything is positioned here and the scroll bars are
        // shown.
        layoutAllChildren();

        awakenScrollBars(0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Before the first layout the absolute target is stored as a remainder with zero offsets,
        // and normalizeOffsets splits it later. After that, the target is turned into a delta from
        // the actual scroll.
        if (needsRebuild) {
            scrollRemainderX = x;
            columnOffset = 0;
            scrollRemainderY = y;
            rowOffset = 0;
        } else {
            x = x - ganttData.getColumnWidth() * columnOffset - scrollRemainderX;
            y = y - ganttData.getCellHeight() * rowOffset - scrollRemainderY;

            scrollBy(x, y);
        }
    }

    public GanttTable(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDefaults();
        initFlingConfig();
        initGestureHelper();
    }

    /**
     * Creates cells for data row `row` across the attached columns and inserts them at list
     * position rowIndex. They are measured but not positioned until layoutAllChildren. Row 0 is
     * the header and is skipped.
     */
    private void addRow(int row, int rowIndex) {
        if (row == 0) {
            return;
        }

        List<View> cellViews = new ArrayList<>();
        // This local shadows the field: it is the end of the attached columns, not of the data.
        int columnCount = columnOffset + headerViews.size();

        for (int column = columnOffset; column < columnCount; column++) {
            cellViews.add(createCellView(row, column, ganttData.getColumnWidth(), ganttData.getCellHeight()));
        }

        bodyRows.add(rowIndex, cellViews);
    }

    /**
     * The data column after the last attached one: columnOffset + attached count.
     */
    private void appendColumn() {
        int columnIndex = headerViews.size();
        insertColumn(columnOffset + columnIndex, columnIndex);
    }

    /**
     * Removes the same list index from the header and from each body row, so the lists stay
     * aligned.
     */
    private void removeColumn(int column) {
        removeView(headerViews.remove(column));

        for (List<View> view : bodyRows) {
            removeView(view.remove(column));
        }
    }

    /**
     * row is a body row number, 1-based, so its buttons are at index row - 1. Both buttons are
     * hidden.
     */
    @Override
    public void onRowVisible(int row) {
        if (leftScrollButtons.size() >= row && rightScrollButtons.size() >= row) {
            ScrollButton rightButton = rightScrollButtons.get(row - 1);
            rightButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rightButton, View.GONE);
            ScrollButton leftButton = leftScrollButtons.get(row - 1);
            leftButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(leftButton, View.GONE);
        }
    }

    /**
     * Shows only the right-hand button of the row.
     */
    @Override
    public void onRowRight(int row) {
        if (leftScrollButtons.size() >= row && rightScrollButtons.size() >= row) {
            ScrollButton rightButton = rightScrollButtons.get(row - 1);
            rightButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightButton, View.VISIBLE);
            ScrollButton leftButton = leftScrollButtons.get(row - 1);
            leftButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(leftButton, View.GONE);
        }
    }

    /**
     * Called before columnOffset is decremented, so this inserts the data column just left of the
     * first one, at list position 0.
     */
    private void prependColumn() {
        insertColumn(columnOffset - 1, 0);
    }

    /**
     * Returns the adapter, every overlay and the gesture helper to DAY and zoom 1, and clears the
     * pixel remainders and touch positions. Column and row offsets are kept, and no layout is
     * requested here.
     */
    public void resetZoomState() {
        ganttData.setDateType(GanttDateType.DAY);
        ganttData.setDateType(GanttDateType.DAY);
        for (TaskBgView view : taskBgViews) {
            view.setZoom(1);
            view.setGanttDateType(GanttDateType.DAY);
        }
        for (TaskView view : taskViews) {
            view.setZoom(1);
            view.setGanttDateType(GanttDateType.DAY);
        }
        for (TaskNameView view : taskNameViews) {
            view.setZoom(1);
            view.setGanttDateType(GanttDateType.DAY);
        }
        lastTouchX = 0;
        lastTouchY = 0;
        scrollRemainderX = 0;
        scrollRemainderY = 0;
        gestureHelper.setScale(1);
        ganttData.setZoom(1);
    }

    /**
     * Jumps a fixed number of columns for the current date type. Example: column 50 gives 1500
     * pixels in DAY, (int) 215.0 = 215 in WEEK and 600 in MONTH.
     */
    public void scrollPeriodForward() {
        switch (ganttData.getDateType()) {
            case DAY: {
                this.scrollBy(ganttData.getColumnWidth() * 30, 0);
                break;
            }
            case WEEK: {
                this.scrollBy((int) (ganttData.getColumnWidth() * 4.3f), 0);
                break;
            }
            case MONTH: {
                this.scrollBy(ganttData.getColumnWidth() * 12, 0);
                break;
            }
        }
    }

    /**
     * Measures the cell at the given size and places it at once; used by the fill methods during a
     * full rebuild.
     */
    private View createLaidOutView(int row, int column, int left, int top, int right, int bottom) {
        View view = createCellView(row, column, right - left, bottom - top);

        view.layout(left, top, right, bottom);

        return view;
    }

    /**
     * A recycled view is offered to the adapter only when the adapter gives a type other than -1.
     * The row, column and type tags set here drive clipping in drawChild and recycling in
     * removeView.
     */
    private View createCellView(int row, int column, int width, int height) {
        int viewType = ganttData.getItemViewType(row, column);
        View cellView = null;
        if (viewType != -1) {
            cellView = viewRecycler.obtain(viewType);
        }

        cellView = ganttData.getCellView(row, column, cellView, this);
        cellView.setTag(R.id.tag_type_view, viewType);
        cellView.setTag(R.id.tag_row, row);
        cellView.setTag(R.id.tag_column, column);

        cellView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        attachView(cellView, row, column);

        return cellView;
    }

    private void attachView(View child, int row, int column) {
        // header cells are inserted before the last five children, body cells at the bottom
        if (row == 0) {
            addView(child, getChildCount() - 5);
        } else {
            // Index 0 makes body cells draw first, below every other child.
            addView(child, 0);
        }
    }

    private void appendRow() {
        int rowIndex = bodyRows.size();
        // The +1 skips the header: with rowOffset 2 and 3 attached rows, the next data row is 6.
        addRow(rowOffset + rowIndex + 1, rowIndex);
    }

    /**
     * Below 0.8 gives MONTH, strictly between 0.8 and 0.9 gives WEEK, and anything else gives DAY.
     * Example: 0.85 gives WEEK, while exactly 0.8 falls through to DAY. The scale is then pushed
     * to the adapter and all overlays, and needsLayout makes the next onLayout rebuild.
     */
    public synchronized void setZoomLevel(float zoom) {
        if (zoom < 0.8) {
            ganttData.setDateType(GanttDateType.MONTH);
            for (TaskBgView view : taskBgViews) {
                view.setGanttDateType(GanttDateType.MONTH);
            }
            for (TaskView view : taskViews) {
                view.setGanttDateType(GanttDateType.MONTH);
            }
            for (TaskNameView view : taskNameViews) {
                view.setGanttDateType(GanttDateType.MONTH);
            }

        } else if (zoom < 0.9 && zoom > 0.8) {
            ganttData.setDateType(GanttDateType.WEEK);
            for (TaskBgView view : taskBgViews) {
                view.setGanttDateType(GanttDateType.WEEK);
            }
            for (TaskView view : taskViews) {
                view.setGanttDateType(GanttDateType.WEEK);
            }
            for (TaskNameView view : taskNameViews) {
                view.setGanttDateType(GanttDateType.WEEK);
            }

        } else {
            ganttData.setDateType(GanttDateType.DAY);
            for (TaskBgView view : taskBgViews) {
                view.setGanttDateType(GanttDateType.DAY);
            }
            for (TaskView view : taskViews) {
                view.setGanttDateType(GanttDateType.DAY);
            }
            for (TaskNameView view : taskNameViews) {
                view.setGanttDateType(GanttDateType.DAY);
            }
        }
        ganttData.setZoom(zoom);
        for (TaskView view : taskViews) {
            view.setZoom(zoom);
        }

        for (TaskNameView view : taskNameViews) {
            view.setZoom(zoom);
        }
        for (TaskBgView view : taskBgViews) {
            view.setZoom(zoom);
        }
        needsLayout = true;
        invalidate();
    }

    @Override
    public void onChange(float zoom, float focusX, float focusY) {
        // Only redraws; scale changes take effect when onTouchEvent calls setZoomLevel.
        invalidate();
    }

    /**
     * Adds a header cell and one cell per attached body row at the same list position. The body
     * cells are for data rows rowOffset + 1, rowOffset + 2 and so on, in list order.
     */
    private void insertColumn(int column, int columnIndex) {
        View view = createCellView(0, column, ganttData.getColumnWidth(), ganttData.getCellHeight());

        headerViews.add(columnIndex, view);

        int row = rowOffset;
        for (List<View> cellViews : bodyRows) {
            view = createCellView(++row, column, ganttData.getColumnWidth(), ganttData.getCellHeight());

            cellViews.add(columnIndex, view);
        }
    }

    @Override
    public void onRowLeft(int row) {
        if (leftScrollButtons.size() >= row && rightScrollButtons.size() >= row) {
            ScrollButton rightButton = rightScrollButtons.get(row - 1);
            rightButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rightButton, View.GONE);
            ScrollButton leftButton = leftScrollButtons.get(row - 1);
            leftButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(leftButton, View.VISIBLE);
        }
    }

    /**
     * Mirrors scrollPeriodForward with negative distances; clampScroll stops the scroll at the
     * left edge.
     */
    public void scrollPeriodBack() {
        switch (ganttData.getDateType()) {
            case DAY: {
                this.scrollBy(ganttData.getColumnWidth() * -30, 0);
                break;
            }
            case WEEK: {
                this.scrollBy((int) (ganttData.getColumnWidth() * -4.3f), 0);
                break;
            }
            case MONTH: {
                this.scrollBy(ganttData.getColumnWidth() * -12, 0);
                break;
            }
        }
    }

    private class DataChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Overlays are rebuilt and the current scale reapplied before the rebuild flag is set.
            // Scrolls that arrive before the next layout therefore only accumulate.
            rebuildViews();
            setZoomLevel(gestureHelper.getScale());
            needsRebuild = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
        }
    }

    /**
     * Moves whole spans between remainder and offset. A positive remainder ends in (0, span]; a
     * negative one ends in [0, span). Example: span 100, remainder 250, offset 1 gives 50, 3;
     * remainder -30, offset 2 gives 70, 1.
     */
    private int[] normalizeOffset(int remainder, int offset, int span) {
        if (remainder != 0) {
            if (remainder > 0) {
                while (span < remainder) {
                    offset++;
                    remainder -= span;
                }
            } else {
                while (remainder < 0) {
                    remainder += span;
                    offset--;
                }
            }
        }

        return new int[]{remainder, offset};
    }

    /**
     * Steps a Scroller by posting itself to the view's message queue until the scroll ends. Each
     * step scrolls the table by the change in the scroller's position.
     */
    private class FlingRunnable implements Runnable {
        private final Scroller scroller;
        private int lastX = 0;
        private int lastY = 0;

        FlingRunnable(Context context) {
            scroller = new Scroller(context);
        }

        void fling(int fromX, int fromY, int velocityX, int velocityY, int maxX, int maxY) {
            // The scroller is bounded to 0..max on each axis and starts from the actual scroll.
            scroller.fling(fromX, fromY, velocityX, velocityY, 0, maxX, 0, maxY);

            lastX = fromX;
            lastY = fromY;

            post(this);
        }

        boolean isFinished() {
            return scroller.isFinished();
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }

            boolean more = scroller.computeScrollOffset();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Previous minus current, matching the sign used by drag deltas. A finger moving right
            // gives a positive velocity, an increasing scroller position and a negative scrollBy.
            int diffX = lastX - newX;
            int diffY = lastY - newY;

            if (diffX != 0 || diffY != 0) {
                scrollBy(diffX, diffY);

                lastX = newX;
                lastY = newY;
            }

            if (more) {
                post(this);
            }
        }

        /**
         * Called on a new DOWN so a running fling does not fight the new drag; the next run() then
         * returns without scrolling.
         */
        void stopFling() {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }
    }

    /**
     * Holds the task captured when the bar was created and reports it to the table's click
     * listener, if one was given.
     */
    public class TaskViewClickListener implements OnClickListener {

        private Task2 task;

        public TaskViewClickListener(Task2 task) {
            this.task = task;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (taskClickListener != null) {
                taskClickListener.onTaskClick(task);
            }
        }
    }

    /**
     * Same as TaskViewClickListener, for clicks on a task's name view.
     */
    public class TaskNameClickListener implements OnClickListener {

        private Task2 task;

        public TaskNameClickListener(Task2 task) {
            this.task = task;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (taskClickListener != null) {
                taskClickListener.onTaskClick(task);
            }
        }
    }
}
