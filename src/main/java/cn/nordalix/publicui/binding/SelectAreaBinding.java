/*
 * Binds the single-area picker layout to typed fields. The LinearLayout root holds a clearable
 * filter field, its search-bar container, the area list and a breadcrumb view. bind finds the four
 * children by id and throws if one is absent, so inflate never returns a partly filled binding.
 */
package cn.nordalix.publicui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.publicui.R;
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2;
import cn.nordalix.widget.edittext.ClearableEditText;

public final class SelectAreaBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ClearableEditText etFilter;

    public final LinearLayout llAreaSearchBar;

    public final RecyclerView rvArea;

    public final BreadCrumbCustomView2 viewAreaPathBreadCrumb;

    private SelectAreaBinding(LinearLayout rootView, ClearableEditText etFilter,
            LinearLayout llAreaSearchBar, RecyclerView rvArea, BreadCrumbCustomView2 viewAreaPathBreadCrumb) {
        this.rootView = rootView;
        this.etFilter = etFilter;
        this.llAreaSearchBar = llAreaSearchBar;
        this.rvArea = rvArea;
        this.viewAreaPathBreadCrumb = viewAreaPathBreadCrumb;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectAreaBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static SelectAreaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so layout params still come from parent. With attachToParent true, a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_select_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectAreaBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        // The labelled block lets one throw serve all four lookups. missingId is updated before
        // each findViewById, so a layout missing rv_area produces a message ending in rvArea.
        missingId: {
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

            missingId = "viewAreaPathBreadCrumb";
            BreadCrumbCustomView2 viewAreaPathBreadCrumb = rootView.findViewById(R.id.view_area_path_bread_crumb);
            if (viewAreaPathBreadCrumb == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new SelectAreaBinding((LinearLayout) rootView, etFilter, llAreaSearchBar,
                    rvArea, viewAreaPathBreadCrumb);
        }
        // Reached only through a break; a complete layout returns inside the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
