/*
 * Shows the area tree for choosing a task scope and reports the chosen area through
 * OnAreaSelectListener. The roots come from MeasureTaskManager under rootAreaId when no project is
 * active or the project filter keeps all areas, and otherwise from the filter's kept areas.
 * Tapping an area loads it through AreaManager, notifies the listener and dismisses; tapping the
 * next-level control expands that row in the tree. Cancel only closes the dialog and never
 * notifies the listener.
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

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureTaskFilterManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.adapter.AreaAdapter;
import cn.nordalix.measure.widget.treeview.SelectAreaTreeView;

import java.util.List;

/**
 * 任务范围选择对话框
 */
@SuppressLint("ValidFragment")
public class SelectAreaDialogFragment extends DialogFragment {

    private long rootAreaId;
    private OnAreaSelectListener listener;
    private SelectAreaTreeView treeView;

    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.measure_fragment_dialog_select_area, null);
        treeView = (SelectAreaTreeView) view.findViewById(R.id.task_area_tree_view);

        Long activeProjectId = MeasureTaskContext.getInstance().getProjectId();
        List<Area> roots;
        // A null project id short-circuits before isKeepAllArea, so the filter is consulted only
        // for an active project.
        if (activeProjectId == null || MeasureTaskFilterManager.getInstance().isKeepAllArea(activeProjectId)) {
            roots = MeasureTaskManager.getInstance().getAreas(rootAreaId);
        } else {
            roots = MeasureTaskFilterManager.getInstance().getKeepAreas(activeProjectId);
        }
        treeView.loadAreas(roots, new AreaAdapter.OnAreaActionListener() {
            @Override
            public void onAreaClick(Long areaId) {
                // The listener gets the Area loaded again by id rather than a row object, and the
                // dialog closes whether or not a listener is set.
                Area area = AreaManager.getInstance().loadArea(areaId);
                if (listener != null) {
                    listener.onAreaSelected(area);
                }
                dismiss();
            }

            @Override
            public void onNextLevelClick(int position) {
                treeView.onItemClicked(position);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        return dialog;
    }

    public void setListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAreaSelectListener {

        void onAreaSelected(Area area);
    }
}
