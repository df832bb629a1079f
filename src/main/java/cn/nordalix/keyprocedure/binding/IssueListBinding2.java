/*
 * Holds public final references to the add button, the area issue layout, the issue list and the
 * tab and filter bar of the issue list layout. A subclass passes the views to the constructor,
 * which forwards the shared arguments to ViewDataBinding before setting each field once.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.AreaIssueListLayout;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;

/**
 * Binding of keyprocedure_fragment_issue_list: its views with ids, in id order.
 */
public abstract class IssueListBinding2 extends ViewDataBinding {

    public final ImageView addIssueButton;

    public final AreaIssueListLayout areaIssueListLayout;

    public final RecyclerView rvIssues;

    public final MultilayerTabAndFilterBar tabAndFilterBar;

    /**
     * Parameters follow field name order, not layout order; each view must go in the position of
     * its field.
     */
    protected IssueListBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView addIssueButton, AreaIssueListLayout areaIssueListLayout, RecyclerView rvIssues, MultilayerTabAndFilterBar tabAndFilterBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addIssueButton = addIssueButton;
        this.areaIssueListLayout = areaIssueListLayout;
        this.rvIssues = rvIssues;
        this.tabAndFilterBar = tabAndFilterBar;
    }
}
