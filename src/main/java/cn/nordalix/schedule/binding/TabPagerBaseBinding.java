/*
 * Holds a tab layout and a view pager, both assigned once in the constructor from the views a
 * subclass maps.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

    protected TabPagerBaseBinding(Object bindingComponent, View root, int localFieldCount, TabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

}
