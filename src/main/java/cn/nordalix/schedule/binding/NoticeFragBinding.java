package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base binding of the daily notice page: the tabs and the pager of their lists.
 */
public abstract class NoticeFragBinding extends ViewDataBinding {
    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    protected NoticeFragBinding(Object bindingComponent, View root, int localFieldCount, TabLayout tabLayout,
                                ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
