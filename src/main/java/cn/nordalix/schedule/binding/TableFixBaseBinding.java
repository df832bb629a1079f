/*
 * Stores the root layout, a fixed-header table and an empty-state hint for table screens; a
 * subclass resolves these views and the constructor keeps them in final fields after
 * ViewDataBinding setup.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TableFixBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.inqbarna.tablefixheaders.TableFixHeaders tableView;
    @NonNull
    public final android.widget.TextView emptyHint;
    protected TableFixBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.inqbarna.tablefixheaders.TableFixHeaders tableView
        , android.widget.TextView emptyHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tableView = tableView;
        this.emptyHint = emptyHint;
    }
}
