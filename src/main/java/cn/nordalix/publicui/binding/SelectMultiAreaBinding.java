/*
 * Binds the multi-area picker layout to typed fields. The CoordinatorLayout root holds an app bar,
 * a clearable filter field and its search bar, the area list, a height-limited list of selected
 * areas, a swipe-to-refresh container and a tip text view. bind resolves all seven children by id
 * in declaration order and throws, naming the first one not found. Each public field is therefore
 * non-null once construction succeeds, and inflate only creates the tree and defers to bind.
 */
package cn.nordalix.publicui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.publicui.R;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.recyclerview.MaxHeightRecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class SelectMultiAreaBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its concrete CoordinatorLayout type.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final ClearableEditText etFilter;

    public final LinearLayout llAreaSearchBar;

    public final RecyclerView rvArea;

    public final MaxHeightRecyclerView rvSelectedArea;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView tvMaxCountTip;

    private SelectMultiAreaBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
            ClearableEditText etFilter, LinearLayout llAreaSearchBar, RecyclerView rvArea,
            MaxHeightRecyclerView rvSelectedArea, SwipeRefreshLayout swipeRefreshLayout,
            TextView tvMaxCountTip) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.etFilter = etFilter;
        this.llAreaSearchBar = llAreaSearchBar;
        this.rvArea = rvArea;
        this.rvSelectedArea = rvSelectedArea;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvMaxCountTip = tvMaxCountTip;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SelectMultiAreaBinding inflate(LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static SelectMultiAreaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and adding the view afterwards lets bind receive the layout root.
        // Passing true would make inflate return the parent instead.
        View root = inflater.inflate(R.layout.activity_select_multi_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectMultiAreaBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        // Each step stores the field name before its lookup, and a null result breaks to the throw
        // below with that name. For example, a missing tv_max_count_tip is reported as
        // tvMaxCountTip only after the six earlier ids were found.
        missingId: {
            missingId = "appBarLayout";
            AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
            if (appBarLayout == null) {
                break missingId;
            }

            missingId = "etFilter";
            ClearableEditText etFilter = rootView.findViewById(R.id.et_filter);
            if (etFilter == null) {
                break missingId;
            }

            missingId = "llAreaSearchBar";
            LinearLayout llAreaSearchBar = rootView.findViewById(R.id.ll_area_search_bar);
            if (llAreaSearchBar == null) {
                break missingId;
            }

            missingId = "rvArea";
            RecyclerView rvArea = rootView.findViewById(R.id.rv_area);
            if (rvArea == null) {
                break missingId;
            }

            missingId = "rvSelectedArea";
            MaxHeightRecyclerView rvSelectedArea = rootView.findViewById(R.id.rv_selected_area);
            if (rvSelectedArea == null) {
                break missingId;
            }

            missingId = "swipeRefreshLayout";
            // The id here is written as swipeRefreshLayout, exactly as it appears in the layout,
            // so a rename there must be matched here.
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            missingId = "tvMaxCountTip";
            TextView tvMaxCountTip = rootView.findViewById(R.id.tv_max_count_tip);
            if (tvMaxCountTip == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
            return new SelectMultiAreaBinding((CoordinatorLayout) rootView, appBarLayout,
                    etFilter, llAreaSearchBar, rvArea, rvSelectedArea, swipeRefreshLayout,
                    tvMaxCountTip);
        }
        // Reached only through a break; a complete layout returns inside the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
