/*
 * Holds the views of a task list item: an effect-range list, a status image, the item layout and
 * seven text views for title, subtitle, description, and plan and actual start and end times. It
 * also holds two protected binding variables that a subclass fills. The constructor only stores
 * the views after passing the component, root and observable-slot count to ViewDataBinding.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TaskItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView effectRangeRecyclerView;
    @NonNull
    public final android.widget.ImageView statusImage;
    @NonNull
    public final android.widget.RelativeLayout itemLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.TextView planStartText;
    @NonNull
    public final android.widget.TextView planEndText;
    @NonNull
    public final android.widget.TextView actualStartText;
    @NonNull
    public final android.widget.TextView actualEndText;
    /**
     * Protected variable for a subclass's setter and executeBindings; being an ObservableBoolean,
     * it can be registered so its changes trigger rebinds.
     */
    protected androidx.databinding.ObservableBoolean checkedFlag;
    /**
     * Task a subclass binds into the text views; it is a plain reference, so field changes show
     * only after the binding is refreshed.
     */
    protected cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask task;
    protected TaskItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView effectRangeRecyclerView
        , android.widget.ImageView statusImage
        , android.widget.RelativeLayout itemLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView descText
        , android.widget.TextView planStartText
        , android.widget.TextView planEndText
        , android.widget.TextView actualStartText
        , android.widget.TextView actualEndText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.effectRangeRecyclerView = effectRangeRecyclerView;
        this.statusImage = statusImage;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.planStartText = planStartText;
        this.planEndText = planEndText;
        this.actualStartText = actualStartText;
        this.actualEndText = actualEndText;
    }
}
