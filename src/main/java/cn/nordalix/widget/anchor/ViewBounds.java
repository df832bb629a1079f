/*
 * Stores a view with its left, top, right and bottom edges, plus a copy of the top and bottom
 * taken at construction or at the last set call. setTop and setBottom move only the current edges,
 * so getOriginTop and getOriginBottom keep returning the starting values until set is called
 * again.
 */
package cn.nordalix.widget.anchor;

import android.view.View;

public class ViewBounds {

    private View view;

    /**
     * 左边界
     */
    private int left;

    /**
     * 上边界
     */
    private int top;

    /**
     * 右边界
     */
    private int right;

    /**
     * 下边界
     */
    private int bottom;

    /**
     * 初始上边界
     */
    private int originTop;

    /**
     * 初始下边界
     */
    private int originBottom;


    public ViewBounds(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // Snapshot of the starting vertical edges; only the constructor and set write these two
        // fields.
        this.originTop = top;
        this.originBottom = bottom;
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        this.originTop = top;
        this.originBottom = bottom;
    }

    /**
     * Leaves originTop as it was, so the starting edge can still be read back.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getOriginTop() {
        return originTop;
    }

    public int getOriginBottom() {
        return originBottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public View getView() {
        return view;
    }
}
