/*
 * Shows the category tree for a task and reports a chosen category, or a cancel, through
 * OnCategorySelectListener. The root categories come from CategoryManager for the task id given to
 * the constructor and the project id held by MeasureTaskContext. Picking a node notifies the
 * listener and dismisses the dialog.
 */
package cn.nordalix.measure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.widget.treeview.TaskCategoryTreeView;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import java.util.List;

/**
 * 任务类型选择对话框
 */
@SuppressLint("ValidFragment")
public class SelectCategoryDialogFragment extends DialogFragment {

    private long taskId;
    private OnCategorySelectListener listener;
    private TaskCategoryTreeView treeView;

    private AlertDialog dialog;

    /**
     * Stored in a field and read once in onCreateDialog to load the root categories.
     */
    public SelectCategoryDialogFragment(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.measure_fragment_dialog_select_category, null);
        treeView = (TaskCategoryTreeView) view.findViewById(R.id.task_category_tree_view);

        Long activeProjectId = MeasureTaskContext.getInstance().getProjectId();
        // The project id may be null and is passed to getCategoryList as it is.
        List<Category> roots = CategoryManager.getInstance().getCategoryList(taskId, activeProjectId);
        treeView.loadCategories(roots, new BaseLevelTreeView.OnNodeSelectListener<Category>() {
            @Override
            public void onNodeSelected(Category category) {
                if (listener != null) {
                    listener.onCategorySelected(category);
                }
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onCancel is called only from this button; closing the dialog another way, such
                // as with the back key, does not reach the listener.
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        return dialog;
    }

    public void setListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(Category category);

        void onCancel();
    }
}
