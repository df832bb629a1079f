/*
 * Data binding base holding a ProgressBar, a PlanView, a RecyclerView and a TextView as public
 * final fields set once by a subclass.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.PlanView;

public abstract class PlanAreaBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final PlanView planView;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    /**
     * PlanAreaBindingImpl passes slots 3, 4, 1 and 2 in that order; each parameter has its own
     * type, so swapped arguments do not compile.
     */
    protected PlanAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ProgressBar progressBar, PlanView planView, RecyclerView recyclerView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.planView = planView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
