/*
 * Declares the views shared by breadcrumb screens, a breadcrumb widget and a fragment container,
 * and leaves the click listener setter to each subclass.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.widget.BreadCrumbCustomView;

public abstract class BreadCrumbBinding extends ViewDataBinding {


    @NonNull
    public final BreadCrumbCustomView breadCrumbView;
    @NonNull
    public final LinearLayout fragContainer;


    protected BreadCrumbBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, BreadCrumbCustomView breadCrumbView, LinearLayout fragContainer) {
        // Both references are final and are assigned only here, so a subclass must have its views
        // resolved before it calls this constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.breadCrumbView = breadCrumbView;
        this.fragContainer = fragContainer;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);    //DataBinding 传入的Listener要通过这里
}
