/*
 * Holds the views of a monthly pager layout (a horizontal scroll view with a tab row, a divider, a
 * frame layout and the root) for subclasses that bind them, and requires them to accept a click
 * listener.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MonthlyPagerBaseBinding extends ViewDataBinding {

    protected MonthlyPagerBaseBinding(Object bindingComponent, View root, int localFieldCount, HorizontalScrollView scrollView, LinearLayout tabsLayout, View divideLine, FrameLayout frameLayout, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.tabsLayout = tabsLayout;
        this.divideLine = divideLine;
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
    }
    /**
     * Each subclass decides how the listener reaches its views.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public final HorizontalScrollView scrollView;

    public final LinearLayout tabsLayout;

    public final View divideLine;

    public final FrameLayout frameLayout;

    public final RelativeLayout rootLayout;
}
