/*
 * Full-screen picker over a RequestCheckPlanView. setupContent wires loading feedback and sub-area
 * toggling, then hands the view the area, the task and plan counts, the selectable ids and the
 * preselected ids. The request-check button filters areaIds through bindClickListeners and passes
 * a non-empty result to onAreaIdsSelected before closing; an empty result shows a toast and keeps
 * the dialog open. However the dialog closes, onDismiss reads the view's selected id set, so
 * planView has to exist whenever a listener is set.
 */
package cn.nordalix.keyprocedure.ui.fragement.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.RequestCheckPlanView;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFullScreenDialogFragment;
import cn.nordalix.widget.planview.BasePlanView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Lets the user pick sub-areas on the plan before a request check. Results are reported through
 * onAreaIdsSelected on confirm and through onAreaSetSelected on every dismissal. A dialog the
 * system re-creates (after a rotation, or in a restored process) has neither the area nor the
 * listener and closes itself in setupContent.
 */
@SuppressLint("ValidFragment")
public class RequestCheckAreaPlanDialogFragment extends BaseFullScreenDialogFragment {

    private RequestCheckPlanView planView;
    private ProgressBar progressBar;
    private Area area;
    /**
     * Per-area task counts; a click toggles an area only when its count compares equal to 0.
     */
    private androidx.collection.LongSparseArray<Integer> taskCountProvider;
    private Button requestCheckButton;

    //子区域是否 可以 被选择
    private HashSet<Long> selectableAreaIds = new HashSet<>();

    private androidx.collection.LongSparseArray<Integer> planCountProvider;//子区域下的图纸 数量
    private OnAreasSelectedListener areaSelectionListener;

    //选择的 区域Id
    private List<Long> areaIds = Collections.emptyList();

    public RequestCheckAreaPlanDialogFragment() {
    }

    public RequestCheckAreaPlanDialogFragment(Area area,
                                              androidx.collection.LongSparseArray<Integer> taskCountProvider,
                                              HashSet<Long> selectableAreaIds,
                                              List<Long> areaIds,
                                              androidx.collection.LongSparseArray<Integer> planCountProvider,
                                              OnAreasSelectedListener areaSelectionListener) {
        this.area = area;
        this.taskCountProvider = taskCountProvider;
        this.selectableAreaIds = selectableAreaIds;
        // Holds the list as passed; when the no-arg constructor is used, the field keeps its
        // immutable empty default.
        this.areaIds = areaIds;
        this.planCountProvider = planCountProvider;
        this.areaSelectionListener = areaSelectionListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.keyprocedure_dialog_request_check_area_plan;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (areaSelectionListener != null) {
            // Also runs after a confirm, so callers that confirm receive onAreaIdsSelected first
            // and this set afterwards.
            areaSelectionListener.onAreaSetSelected(planView.getSelectedAreaIdSet());
        }

    }

    @Override
    protected void setupContent(ViewGroup viewHolder, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        // The cancel button is relabelled as back; closing through it still reports the set in
        // onDismiss.
        getCancelButton().setText(R.string.back);
        planView = (RequestCheckPlanView) viewHolder.findViewById(R.id.pv_plan);
        progressBar = (ProgressBar) viewHolder.findViewById(R.id.pb_loading_plan);
        planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            }

            @Override
            public void onLoadSucceeded() {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
            }

            @Override
            public void onLoadFailed() {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                ToastUtil.showToast(getContext(), R.string.keyprocedure_can_not_find_plan_file);
            }

            @Override
            public void onImageError() {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                ToastUtil.showToast(getContext(), R.string.keyprocedure_load_plan_error);
            }
        });
        planView.setOnSubAreaClickListener(new RequestCheckPlanView.OnSubAreaClickListener() {
            @Override
            public void onAreaClick(Long areaId) {
                // Example: an area with count 2 returns without toggling, while count 0 toggles
                // its selection.
                if (!ObjectUtil.isEqual(taskCountProvider.get(areaId), 0)) {
                    return;
                }
                planView.toggleSelected(areaId);
            }
        });

        // Called after both view listeners are in place.
        planView.setAreaData(area, taskCountProvider, selectableAreaIds, areaIds, planCountProvider);
        // 点击提请验收按钮
        requestCheckButton = (Button) viewHolder.findViewById(R.id.btn_do_request_check);
        requestCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no listener the button does nothing, not even the empty-selection toast.
                if (areaSelectionListener != null) {
                    // This local list shadows the field of the same name.
                    List<Long> areaIds = bindClickListeners();
                    if (areaIds.isEmpty()) {
                        ToastUtil.showToast(getContext(), getString(R.string.keyprocedure_at_least_select_one_request_check_area));
                    } else {
                        areaSelectionListener.onAreaIdsSelected(areaIds);
                        dismissDelayed();
                    }
                }
            }
        });
    }


    /**
     * Despite its name, it installs no listener. It keeps the preselected areaIds, in their order,
     * that are both selectable and in the view's has-location list. Example: areaIds [1, 2, 3],
     * selectable {1, 3} and list [3] give [3]. Areas toggled in the view but absent from areaIds
     * never appear.
     */
    private List<Long> bindClickListeners() {
        //已选的 子区域
        List<Long> checkedAreas = planView.getHasLocationSubAreaIdList();
        List<Long> result = new ArrayList<>();
        for (Long areaId : areaIds) {
            if (selectableAreaIds.contains(areaId) && checkedAreas.contains(areaId)) {
                result.add(areaId);
            }
        }
        return result;
    }


    /**
     * onAreaSetSelected fires on every dismissal with a listener set; onAreaIdsSelected fires only
     * on a non-empty confirm.
     */
    public interface OnAreasSelectedListener {
        void onAreaSetSelected(HashSet<Long> selectedAreaIds);

        void onAreaIdsSelected(List<Long> areaIds);
    }
}
