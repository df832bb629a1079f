/*
 * Holds the same kinds of views as the monthly pager base for a monthly tabs layout, but its
 * constructor takes the frame layout before the divider, so callers must follow this argument
 * order.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MonthlyTabsBaseBinding extends ViewDataBinding {

    /**
     * The public final fields are assigned once here from the views the subclass has mapped.
     */
    protected MonthlyTabsBaseBinding(Object bindingComponent, View root, int localFieldCount, HorizontalScrollView scrollView, LinearLayout tabsLayout, FrameLayout frameLayout, View divideLine, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.tabsLayout = tabsLayout;
        this.frameLayout = frameLayout;
        this.divideLine = divideLine;
        this.rootLayout = rootLayout;
    }
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public final HorizontalScrollView scrollView;

    public final LinearLayout tabsLayout;

    public final FrameLayout frameLayout;

    public final View divideLine;

    public final RelativeLayout rootLayout;
}
