/*
 * Single-method callback with no arguments, called through onClear.
 */
package cn.nordalix.widget.filter;

public interface OnClearListener {
    void onClear();
}
