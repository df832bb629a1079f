package cn.nordalix.publicui.binding;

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

/**
 * View holder for activity_edit_desc. The root must be a ScrollView, and all eight views must
 * exist in the layout.
 */
public final class EditDescBinding implements androidx.viewbinding.ViewBinding {
    private final ScrollView rootView;

    public final Button doneButton;

    public final EditText descEdit;

    public final LinearLayout categoryLayout;

    public final LinearLayout commonIssueLayout;

    public final RecyclerView commonIssueList;

    public final TextView categoryText;

    public final TextView commonIssueTitle;

    public final TextView noCommonIssueHint;

    private EditDescBinding(ScrollView rootView, Button doneButton, EditText descEdit,
            LinearLayout categoryLayout, LinearLayout commonIssueLayout,
            RecyclerView commonIssueList, TextView categoryText, TextView commonIssueTitle,
            TextView noCommonIssueHint) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.descEdit = descEdit;
        this.categoryLayout = categoryLayout;
        this.commonIssueLayout = commonIssueLayout;
        this.commonIssueList = commonIssueList;
        this.categoryText = categoryText;
        this.commonIssueTitle = commonIssueTitle;
        this.noCommonIssueHint = noCommonIssueHint;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static EditDescBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditDescBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added to the parent only on request. Either way the
        // inflated view becomes the root, and parent may be null only when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.activity_edit_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditDescBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        missingId: {
            // Each label is the camelCase form of the id looked up next. For example, btn_done is
            // reported as "btnDone". Keep the two in step when ids change.
            missingId = "btnDone";
            Button doneButton = rootView.findViewById(R.id.btn_done);
            if (doneButton == null) {
                break missingId;
            }

            missingId = "etDesc";
            EditText descEdit = rootView.findViewById(R.id.et_desc);
            if (descEdit == null) {
                break missingId;
            }

            missingId = "llCategory";
            LinearLayout categoryLayout = rootView.findViewById(R.id.ll_category);
            if (categoryLayout == null) {
                break missingId;
            }

            missingId = "llCommonIssue";
            LinearLayout commonIssueLayout = rootView.findViewById(R.id.ll_common_issue);
            if (commonIssueLayout == null) {
                break missingId;
            }

            missingId = "rvCommonIssue";
            RecyclerView commonIssueList = rootView.findViewById(R.id.rv_common_issue);
            if (commonIssueList == null) {
                break missingId;
            }

            missingId = "tvCategory";
            TextView categoryText = rootView.findViewById(R.id.tv_category);
            if (categoryText == null) {
                break missingId;
            }

            missingId = "tvCommonIssueTitle";
            TextView commonIssueTitle = rootView.findViewById(R.id.tv_common_issue_title);
            if (commonIssueTitle == null) {
                break missingId;
            }

            missingId = "tvNoCommonIssueHint";
            TextView noCommonIssueHint = rootView.findViewById(R.id.tv_no_common_issue_hint);
            if (noCommonIssueHint == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ScrollView.
            return new EditDescBinding((ScrollView) rootView, doneButton, descEdit, categoryLayout,
                    commonIssueLayout, commonIssueList, categoryText, commonIssueTitle,
                    noCommonIssueHint);
        }
        // Only the first missing view in lookup order is reported. After fixing it, a later
        // missing view can still surface on the next run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
