package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.publicui.R;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

/**
 * View holder for activity_select_multi_category. The root must be a LinearLayout, and all five
 * views are required.
 */
public final class SelectMultiCategoryBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;

    public final Button confirmButton;

    public final Button resetButton;

    public final IndeterminateCheckBox selectAllCheckBox;

    public final LinearLayout selectAllLayout;

    public final RecyclerView categoryList;

    private SelectMultiCategoryBinding(LinearLayout rootView, Button confirmButton,
            Button resetButton, IndeterminateCheckBox selectAllCheckBox,
            LinearLayout selectAllLayout, RecyclerView categoryList) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.resetButton = resetButton;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectAllLayout = selectAllLayout;
        this.categoryList = categoryList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectMultiCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectMultiCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added to the parent only on request. The root
        // returned is always the inflated view, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_select_multi_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectMultiCategoryBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        missingId: {
            // Lookups run in field order. The label assigned before each lookup is the name
            // reported if it fails.
            missingId = "btnConfirm";
            Button confirmButton = rootView.findViewById(R.id.btn_confirm);
            if (confirmButton == null) {
                break missingId;
            }

            missingId = "btnReset";
            Button resetButton = rootView.findViewById(R.id.btn_reset);
            if (resetButton == null) {
                break missingId;
            }

            missingId = "cbSelectAll";
            IndeterminateCheckBox selectAllCheckBox = rootView.findViewById(R.id.cb_select_all);
            if (selectAllCheckBox == null) {
                break missingId;
            }

            missingId = "llSelectAll";
            LinearLayout selectAllLayout = rootView.findViewById(R.id.ll_select_all);
            if (selectAllLayout == null) {
                break missingId;
            }

            missingId = "rvCategory";
            RecyclerView categoryList = rootView.findViewById(R.id.rv_category);
            if (categoryList == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new SelectMultiCategoryBinding((LinearLayout) rootView, confirmButton,
                    resetButton, selectAllCheckBox, selectAllLayout, categoryList);
        }
        // Reports only the first missing view in lookup order. Any views after it were never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
