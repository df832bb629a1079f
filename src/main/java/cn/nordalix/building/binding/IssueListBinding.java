/*
 * Holds the views of an issue list screen: a filter icon, status and to-do filter rows, a radio
 * group with care and all-issue buttons, a RecyclerView and a multi-tab bar. The constructor
 * stores each view in a public final field, and the class declares no bindable variables.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public abstract class IssueListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final LinearLayout llIssueStatus;
    @NonNull
    public final LinearLayout llTodoFilter;
    @NonNull
    public final RadioButton rbAllIssue;
    @NonNull
    public final RadioButton rbCare;
    @NonNull
    public final RadioGroup rgIssueList;
    @NonNull
    public final RecyclerView rvIssueList;
    @NonNull
    public final TabLayout tlMulti;

    /**
     * A subclass must pass the views in this parameter order when it casts them out of its mapped
     * array. The local field count goes straight to ViewDataBinding.
     */
    protected IssueListBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ImageView ivFilter, @NonNull LinearLayout llIssueStatus, @NonNull LinearLayout llTodoFilter, @NonNull RadioButton rbAllIssue, @NonNull RadioButton rbCare, @NonNull RadioGroup rgIssueList, @NonNull RecyclerView rvIssueList, @NonNull TabLayout tlMulti) {
        super(bindingComponent, root, localFieldCount);
        this.ivFilter = ivFilter;
        this.llIssueStatus = llIssueStatus;
        this.llTodoFilter = llTodoFilter;
        this.rbAllIssue = rbAllIssue;
        this.rbCare = rbCare;
        this.rgIssueList = rgIssueList;
        this.rvIssueList = rvIssueList;
        this.tlMulti = tlMulti;
    }

}
