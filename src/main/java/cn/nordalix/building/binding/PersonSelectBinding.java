/*
 * Exposes the views of a person selection screen: a RecyclerView of people with a ListSideBar
 * beside it, a bottom CardView with a second RecyclerView for selected people, and text views for
 * the result and a clear action. Every field is final and set once in the protected constructor.
 * PersonSelectBindingImpl calls that constructor with views taken from its mapped bindings array,
 * and no bindable variables are declared.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.ListSideBar;

public abstract class PersonSelectBinding extends ViewDataBinding {

    public final CardView bottomCardView;

    public final LinearLayout repairPersonLayout;

    public final RecyclerView personList;

    public final RecyclerView selectedPersonList;

    public final ListSideBar sideBar;

    /**
     * The subclass passes slot 0 of its bindings array here, the root of the mapped tree.
     */
    public final RelativeLayout rootLayout;

    public final TextView clearPersonText;

    public final TextView selectResultText;

    public final TextView selectResultTitleText;

    /**
     * Stores each view as given, with no null checks. The argument order differs from both the
     * field order and the subclass's slot order, so a new view must be added consistently in all
     * three.
     */
    protected PersonSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView bottomCardView, LinearLayout repairPersonLayout, RecyclerView personList, RecyclerView selectedPersonList, ListSideBar sideBar, RelativeLayout rootLayout, TextView clearPersonText, TextView selectResultText, TextView selectResultTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomCardView = bottomCardView;
        this.repairPersonLayout = repairPersonLayout;
        this.personList = personList;
        this.selectedPersonList = selectedPersonList;
        this.sideBar = sideBar;
        this.rootLayout = rootLayout;
        this.clearPersonText = clearPersonText;
        this.selectResultText = selectResultText;
        this.selectResultTitleText = selectResultTitleText;
    }
}
