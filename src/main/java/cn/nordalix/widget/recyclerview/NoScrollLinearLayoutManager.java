/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime by a flag ANDed
 * into canScrollVertically.
 */
package cn.nordalix.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so the manager scrolls like its parent until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    // scrollEnabled 为 false 时禁止滚动
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
