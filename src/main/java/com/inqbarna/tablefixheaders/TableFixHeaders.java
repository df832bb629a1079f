// Stand-in for TableFixHeaders (com.inqbarna.tablefixheaders, the fork the app was built with; not served;
// kept here, not in stubs/, as it reads the bundled TableAdapter of this tree): a
// table whose cells come from a TableAdapter, with its header row (row -1) and header column (column -1)
// fixed while the body scrolls both ways under them. Cell sizes are the adapter's widths and heights; the
// table is rebuilt when the adapter says its data changed. A tap on a cell is reported to the
// OnTableClickListener (the cells' own click listeners still run).
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapter.TableAdapter;

/**
 * The grid lives in arrays indexed one above the adapter's indices: array row 0 and column 0 hold
 * the adapter's header row -1 and header column -1, so every adapter call and click report
 * subtracts 1.
 */
public class TableFixHeaders extends ViewGroup {
    public interface OnTableClickListener {
        void onTableClick(int row, int column);
    }

    private TableAdapter adapter;
    private OnTableClickListener tableClickListener;
    /**
     * cells[r][c] may be null where the adapter returned no view; measuring, layout and hit
     * mapping skip those slots.
     */
    private View[][] cells = new View[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /**
     * Pixel offsets of the body from its unscrolled place, kept between 0 and
     * maxScrollX()/maxScrollY() by the touch handler and by onLayout.
     */
    private int scrollXOffset;
    private int scrollYOffset;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregistering first stops the old adapter's changes from rebuilding this view; scroll resets
     * to the top-left so the new data is not shown at the old offset.
     */
    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollXOffset = 0;
        scrollYOffset = 0;
        rebuild();
    }

    public void setOnTableClickListener(OnTableClickListener listener) {
        this.tableClickListener = listener;
    }

    /** Makes every cell anew from the adapter; the body cells go under the fixed ones. */
    private void rebuild() {
        removeAllViews();
        // One extra slot holds the header row; a negative count counts as 0, and a null adapter
        // gives an empty grid. Example: getRowCount() 3 gives rows 4, with heights[0] =
        // getHeight(-1).
        int rows = adapter == null ? 0 : Math.max(0, adapter.getRowCount()) + 1;
        int columns = adapter == null ? 0 : Math.max(0, adapter.getColumnCount()) + 1;
        cells = new View[rows][columns];
        widths = new int[columns];
        heights = new int[rows];
        for (int c = 0; c < columns; c++) {
            widths[c] = adapter.getWidth(c - 1);
        }
        for (int r = 0; r < rows; r++) {
            heights[r] = adapter.getHeight(r - 1);
        }
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                addCell(r, c);
            }
        }
        // The header row, header column and corner are added after the body, and ViewGroup draws
        // children in add order, which is what puts them on top.
        for (int c = 1; c < columns; c++) {
            addCell(0, c);
        }
        for (int r = 1; r < rows; r++) {
            addCell(r, 0);
        }
        if (rows > 0 && columns > 0) {
            addCell(0, 0);
        }
        requestLayout();
        invalidate();
    }

    private void addCell(int r, int c) {
        // No convertView is passed, so each rebuild asks the adapter for fresh views; a null
        // result leaves an empty slot in the table.
        View cell = adapter.getView(r - 1, c - 1, null, this);
        if (cell != null) {
            cells[r][c] = cell;
            addView(cell);
        }
    }

    private static int sum(int[] sizes, int from, int to) {
        int total = 0;
        for (int i = from; i < to; i++) {
            total += sizes[i];
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] != null) {
                    cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        // Asks for the full table size, capped by the parent's spec. Example: widths 100, 80, 80
        // give 260, and under AT_MOST 200 the width becomes 200.
        setMeasuredDimension(resolveSize(sum(widths, 0, widths.length), widthMeasureSpec),
                resolveSize(sum(heights, 0, heights.length), heightMeasureSpec));
    }

    /** The top of the fixed header row. */
    protected int headerRowTop() {
        return 0;
    }

    /** The top of the scrolling body, before scrolling. */
    protected int bodyTop() {
        return heights.length > 0 ? heights[0] : 0;
    }

    /**
     * How far the body can move left. Example: a total width of 260 in a 200-pixel view gives 60;
     * a table narrower than the view gives 0.
     */
    private int maxScrollX() {
        return Math.max(0, sum(widths, 0, widths.length) - getWidth());
    }

    protected int maxScrollY() {
        return Math.max(0, sum(heights, 0, heights.length) - getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clamping here keeps the offsets valid after the view shrinks or a rebuild leaves fewer
        // rows or columns.
        scrollXOffset = Math.min(scrollXOffset, maxScrollX());
        scrollYOffset = Math.min(scrollYOffset, maxScrollY());
        for (int row = 0; row < cells.length; row++) {
            // Body row r starts at bodyTop() plus the heights of the body rows before it, minus
            // the scroll. Example: heights 40, 30, 30 with scrollYOffset 10 put row 2 at 40 + 30 -
            // 10 = 60.
            int top = row == 0 ? headerRowTop() : bodyTop() + sum(heights, 1, row) - scrollYOffset;
            for (int c = 0; c < cells[row].length; c++) {
                View cell = cells[row][c];
                if (cell != null) {
                    // Column 0 stays at left 0 while the other columns scroll sideways, so
                    // header-row cells move only horizontally, header-column cells only
                    // vertically, and the corner not at all.
                    int left = c == 0 ? 0 : widths[0] + sum(widths, 1, c) - scrollXOffset;
                    cell.layout(left, top, left + widths[c], top + heights[row]);
                }
            }
        }
    }

    /** Scrolls the body so its last row shows. */
    public void scrollToBottom() {
        scrollYOffset = maxScrollY();
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning false on down lets the touched cell receive the gesture; the grid takes
            // the gesture over only once a move passes the slop.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
                return dragging;
            // A tap is reported here without consuming it, so the cell underneath still gets its
            // own up event.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    reportClick(event.getX(), event.getY());
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger motion is subtracted from the offset: dragging right by 30 from offset 20
                // gives -10, which is clamped to 0.
                scrollXOffset = Math.max(0, Math.min(maxScrollX(), scrollXOffset - (int) (event.getX() - lastX)));
                scrollYOffset = Math.max(0, Math.min(maxScrollY(), scrollYOffset - (int) (event.getY() - lastY)));
                lastX = event.getX();
                lastY = event.getY();
                // Once set, dragging stays true until the next down, so a drag that returns near
                // its start is not taken for a tap.
                dragging = dragging || Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop;
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    reportClick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** Tells the listener which cell is under the point (the fixed cells lie over the body). */
    private void reportClick(float x, float y) {
        if (tableClickListener == null) {
            return;
        }
        // Children are checked from the last one added, so where a fixed cell covers a scrolled
        // body cell, the fixed cell wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View cell = getChildAt(i);
            if (x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                for (int r = 0; r < cells.length; r++) {
                    for (int c = 0; c < cells[r].length; c++) {
                        if (cells[r][c] == cell) {
                            // Array indices turn back into adapter indices, so a tap on the header
                            // row reports row -1, and a tap on the corner reports -1, -1.
                            tableClickListener.onTableClick(r - 1, c - 1);
                            return;
                        }
                    }
                }
            }
        }
    }
}
