/*
 * Holds the views of a list screen with top and bottom bars: title, count, hint and action texts,
 * two buttons, a select-all check box, a container frame and a RecyclerView. A subclass passes
 * each view into the constructor once, and callers reach the views through public final fields
 * that do not change after construction.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ButtonListBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLeft;
    @NonNull
    public final Button btnRight;
    @NonNull
    public final AppCompatCheckBox cbSelectAll;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvCount;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding and stores
     * each view. The parameter order differs from the field order (llTop before llBottom; tvTitle,
     * tvCount, tvHint, tvAction), so a subclass must pass same-typed views in exactly this order.
     */
    protected ButtonListBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull Button btnLeft, @NonNull Button btnRight, @NonNull AppCompatCheckBox cbSelectAll, @NonNull FrameLayout flContainer, @NonNull LinearLayout llTop, @NonNull LinearLayout llBottom, @NonNull RecyclerView rvList, @NonNull TextView tvTitle, @NonNull TextView tvCount, @NonNull TextView tvHint, @NonNull TextView tvAction) {
        super(bindingComponent, root, localFieldCount);
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.cbSelectAll = cbSelectAll;
        this.flContainer = flContainer;
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.rvList = rvList;
        this.tvTitle = tvTitle;
        this.tvCount = tvCount;
        this.tvHint = tvHint;
        this.tvAction = tvAction;
    }

}
