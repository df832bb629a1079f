/*
 * Holds the two views shared by bindings whose layout has an adjust frame and a tab strip; a
 * subclass resolves both views from its inflated root and passes them in, and the constructor
 * stores them once.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AdjustFrameBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout adjustFrame;
    @NonNull
    public final android.widget.LinearLayout adjustTabLayout;
    protected AdjustFrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout adjustFrame
        , android.widget.LinearLayout adjustTabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustFrame = adjustFrame;
        this.adjustTabLayout = adjustTabLayout;
    }
}
