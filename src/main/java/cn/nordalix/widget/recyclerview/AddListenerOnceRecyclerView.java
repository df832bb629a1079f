/*
 * Passes only the first OnItemTouchListener on to RecyclerView and silently drops every later one.
 */
package cn.nordalix.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 仅能绑定监听一次的RecyclerView。
 */
public class AddListenerOnceRecyclerView extends RecyclerView {
    private boolean hasAddedListener = false;

    public AddListenerOnceRecyclerView(Context context) {
        super(context);
    }

    public AddListenerOnceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddListenerOnceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        // The flag is never cleared, so even after the first listener is removed, later adds are
        // still ignored.
        if (!hasAddedListener) {
            super.addOnItemTouchListener(listener);
            hasAddedListener = true;
        }
    }
}
