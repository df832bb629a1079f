/*
 * Binds the multi-category picker layout to typed fields. The LinearLayout root holds confirm and
 * reset buttons, a select-all row with an indeterminate checkbox, and the category list. inflate
 * creates the tree, and bind looks up the five children by id. If any is absent it throws with the
 * missing field's name, so no public field of a built binding is null.
 */
package cn.nordalix.publicui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.publicui.R;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

public final class SelectMultiCategoryBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnConfirm;

    public final Button btnReset;

    public final IndeterminateCheckBox cbSelectAll;

    public final LinearLayout llSelectAll;

    public final RecyclerView rvCategory;

    private SelectMultiCategoryBinding(LinearLayout rootView, Button btnConfirm,
            Button btnReset, IndeterminateCheckBox cbSelectAll,
            LinearLayout llSelectAll, RecyclerView rvCategory) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnReset = btnReset;
        this.cbSelectAll = cbSelectAll;
        this.llSelectAll = llSelectAll;
        this.rvCategory = rvCategory;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectMultiCategoryBinding inflate(LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false.
        return inflate(inflater, null, false);
    }

    public static SelectMultiCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation followed by the explicit addView below; a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_select_multi_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectMultiCategoryBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        // Checks run in declaration order and stop at the first failure. A layout missing both
        // btn_reset and rv_category therefore reports only btnReset.
        missingId: {
            missingId = "btnConfirm";
            Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
            if (btnConfirm == null) {
                break missingId;
            }

            missingId = "btnReset";
            Button btnReset = rootView.findViewById(R.id.btn_reset);
            if (btnReset == null) {
                break missingId;
            }

            missingId = "cbSelectAll";
            IndeterminateCheckBox cbSelectAll = rootView.findViewById(R.id.cb_select_all);
            if (cbSelectAll == null) {
                break missingId;
            }

            missingId = "llSelectAll";
            LinearLayout llSelectAll = rootView.findViewById(R.id.ll_select_all);
            if (llSelectAll == null) {
                break missingId;
            }

            missingId = "rvCategory";
            RecyclerView rvCategory = rootView.findViewById(R.id.rv_category);
            if (rvCategory == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new SelectMultiCategoryBinding((LinearLayout) rootView, btnConfirm,
                    btnReset, cbSelectAll, llSelectAll, rvCategory);
        }
        // Reached only through a break, with missingId holding the field whose view was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
