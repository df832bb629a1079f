/*
 * Stores the six views of a breadcrumb layout: the breadcrumb widget, a divider, the crumb layout
 * and container, a horizontal scroller and a bottom layout. The constructor assigns them once,
 * after ViewDataBinding has taken the component, the root and the observable-slot count.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BreadCrumbBaseBinding extends ViewDataBinding {
    @NonNull
    public final cn.nordalix.schedule.widget.BreadCrumbCustomView breadCrumb;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.RelativeLayout crumbLayout;
    @NonNull
    public final android.widget.LinearLayout crumbContainer;
    @NonNull
    public final android.widget.HorizontalScrollView crumbScroll;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    /**
     * _localFieldCount is the number of observable slots the subclass registers through
     * updateRegistration; it is passed straight to ViewDataBinding.
     */
    protected BreadCrumbBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.nordalix.schedule.widget.BreadCrumbCustomView breadCrumb
        , android.view.View divider
        , android.widget.RelativeLayout crumbLayout
        , android.widget.LinearLayout crumbContainer
        , android.widget.HorizontalScrollView crumbScroll
        , android.widget.LinearLayout bottomLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.breadCrumb = breadCrumb;
        this.divider = divider;
        this.crumbLayout = crumbLayout;
        this.crumbContainer = crumbContainer;
        this.crumbScroll = crumbScroll;
        this.bottomLayout = bottomLayout;
    }
}
