/*
 * Single-method callback with no arguments, called through onSelectionChanged.
 */
package cn.nordalix.widget.filter;

public interface OnSelectionChangedListener {
    void onSelectionChanged();
}
