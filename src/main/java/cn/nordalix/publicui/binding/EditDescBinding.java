/*
 * Binds the description-editing layout to typed fields. The ScrollView root holds a done button,
 * the description input, a category row and its text, and the common-issue section with its list,
 * title and empty hint. inflate builds the tree and delegates to bind, which checks all eight
 * children before the constructor is reached. Every public field is therefore non-null once a
 * binding exists.
 */
package cn.nordalix.publicui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.publicui.R;

public final class EditDescBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a ScrollView, so callers need no cast.
     */
    private final ScrollView rootView;

    public final Button btnDone;

    public final EditText etDesc;

    public final LinearLayout llCategory;

    public final LinearLayout llCommonIssue;

    public final RecyclerView rvCommonIssue;

    public final TextView tvCategory;

    public final TextView tvCommonIssueTitle;

    public final TextView tvNoCommonIssueHint;

    private EditDescBinding(ScrollView rootView, Button btnDone, EditText etDesc,
            LinearLayout llCategory, LinearLayout llCommonIssue,
            RecyclerView rvCommonIssue, TextView tvCategory, TextView tvCommonIssueTitle,
            TextView tvNoCommonIssueHint) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.etDesc = etDesc;
        this.llCategory = llCategory;
        this.llCommonIssue = llCommonIssue;
        this.rvCommonIssue = rvCommonIssue;
        this.tvCategory = tvCategory;
        this.tvCommonIssueTitle = tvCommonIssueTitle;
        this.tvNoCommonIssueHint = tvNoCommonIssueHint;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static EditDescBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static EditDescBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the layout root. Attaching happens below and
        // requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_edit_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditDescBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        // Each step records the field name before its lookup, so when findViewById returns null
        // the break carries that name to the throw. The eight ids are checked in declaration
        // order, and only the first missing one is reported.
        missingId: {
            missingId = "btnDone";
            Button btnDone = rootView.findViewById(R.id.btn_done);
            if (btnDone == null) {
                break missingId;
            }

            missingId = "etDesc";
            EditText etDesc = rootView.findViewById(R.id.et_desc);
            if (etDesc == null) {
                break missingId;
            }

            missingId = "llCategory";
            LinearLayout llCategory = rootView.findViewById(R.id.ll_category);
            if (llCategory == null) {
                break missingId;
            }

            missingId = "llCommonIssue";
            LinearLayout llCommonIssue = rootView.findViewById(R.id.ll_common_issue);
            if (llCommonIssue == null) {
                break missingId;
            }

            missingId = "rvCommonIssue";
            RecyclerView rvCommonIssue = rootView.findViewById(R.id.rv_common_issue);
            if (rvCommonIssue == null) {
                break missingId;
            }

            missingId = "tvCategory";
            TextView tvCategory = rootView.findViewById(R.id.tv_category);
            if (tvCategory == null) {
                break missingId;
            }

            missingId = "tvCommonIssueTitle";
            TextView tvCommonIssueTitle = rootView.findViewById(R.id.tv_common_issue_title);
            if (tvCommonIssueTitle == null) {
                break missingId;
            }

            missingId = "tvNoCommonIssueHint";
            TextView tvNoCommonIssueHint = rootView.findViewById(R.id.tv_no_common_issue_hint);
            if (tvNoCommonIssueHint == null) {
                break missingId;
            }

            // The root must be a ScrollView or this cast throws ClassCastException.
            return new EditDescBinding((ScrollView) rootView, btnDone, etDesc, llCategory,
                    llCommonIssue, rvCommonIssue, tvCategory, tvCommonIssueTitle,
                    tvNoCommonIssueHint);
        }
        // Reached only through a break, since the labelled block otherwise returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
