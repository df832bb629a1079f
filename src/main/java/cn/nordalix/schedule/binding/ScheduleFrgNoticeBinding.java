/*
 * Binds schedule_frg_notice, a layout with no binding variables: construction maps the root, tabs
 * and pager into three slots and hands the tabs and pager to NoticeFragBinding. executeBindings
 * only clears the dirty flag, because nothing in the layout is bound. The flag exists so that
 * hasPendingBindings reports the first scheduled pass until it has run.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.schedule.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding of schedule_frg_notice: no variables; slot 0 is the root, 1 the tabs, 2 the pager.
 */
public class ScheduleFrgNoticeBinding extends NoticeFragBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The tabs and pager are found by id as slots 1 and 2; mapBindings places the root in slot
        // 0 on its own.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ScheduleFrgNoticeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ScheduleFrgNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TabLayout) bindings[1], (ViewPager) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag has already been read by mapBindings and is cleared here;
        // setRootTag then marks the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
