/*
 * Holds a TabLayout and a FrameLayout for a tabbed screen. WorkBenchBinding supplies both from its
 * mapped views.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class TabFrameBinding extends ViewDataBinding {


    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FrameLayout frameLayout;

    protected TabFrameBinding(Object bindingComponent, View root, int localFieldCount,
                              TabLayout tabLayout, FrameLayout frameLayout) {
        // Both references are final and are set only here.
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.frameLayout = frameLayout;
    }

}
