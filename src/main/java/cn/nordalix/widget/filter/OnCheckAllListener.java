/*
 * Single-method callback that receives a boolean check-all flag.
 */
package cn.nordalix.widget.filter;

public interface OnCheckAllListener {
    void onCheckAll(boolean isCheckAll);
}
