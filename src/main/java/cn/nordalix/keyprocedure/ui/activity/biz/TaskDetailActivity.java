/*
 * Shows one task's details: its areas in a three-column grid, a plan drawing for the selected
 * area, the person in charge, and the planned start and end dates. initToolbar loads the task
 * named by the TASK_ID extra and the areas listed in its inspection lot. setupViews wires the grid
 * and plan view, preselects the first area and fills the text fields. Selecting an area resolves
 * which drawing to show through getDrawingArea and checks that area's children in the grid. It
 * then loads the drawing, or shows a no-plan hint when there is none.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.PlanBinding;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.adapter.AreaCheckableAdapter;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.planview.BasePlanView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskDetailActivity extends LegacyTitleActivity {

    private Context context;
    private KeyProTask task;
    private Area selectedArea;
    /**
     * Areas from the task's inspection lot, empty when the task has no lot. The grid adapter and
     * the plan view's sub-area list both use it.
     */
    private List<Area> areas;
    private TaskDetailAreaAdapter areaAdapter;
    private PlanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.keyprocedure_activity_task_detail, null, false);
        setContentView(binding.getRoot());

        setToolbarTitleRes(R.string.keyprocedure_task_detail);
        initToolbar();
        setupViews();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    public static void start(Context context, Long taskId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("TASK_ID", taskId);
        context.startActivity(intent);
    }

    private void initToolbar() {
        Long taskId = getIntent().getLongExtra("TASK_ID", KeyProcedureConfig.DEFAULT_ID);
        task = KeyProTaskService.getInstance().loadTask(taskId);
        KeyProInspectionLot lot = task.getInspectionLot();

        areas = new ArrayList<>();
        // A task without an inspection lot leaves the list empty, which later skips the
        // preselection.
        if (lot != null) {
            List<Long> areaIds = lot.getAreaIdsList();
            areas.addAll(AreaManager.getInstance().findAreasByIds(areaIds));
        }
    }

    private void setupViews() {
        areaAdapter = new TaskDetailAreaAdapter(context, areas, true);
        binding.rvTaskArea.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvTaskArea.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Area area = areaAdapter.getItem(position);
                selectArea(area);
            }
        });
        binding.pvArea.setEditPositionEnable(false);
        binding.pvArea.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadStarted() {
                binding.pbLoadingPlan.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.pbLoadingPlan, View.VISIBLE);
            }

            @Override
            public void onLoadFailed() {
                ToastUtil.showToast(context, R.string.keyprocedure_can_not_find_plan_file);
                binding.pbLoadingPlan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.pbLoadingPlan, View.GONE);
            }

            @Override
            public void onImageError() {
                ToastUtil.showToast(context, R.string.keyprocedure_load_plan_error);
                binding.pbLoadingPlan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.pbLoadingPlan, View.GONE);
            }

            @Override
            public void onLoadSucceeded() {
                binding.pbLoadingPlan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.pbLoadingPlan, View.GONE);
            }
        });

        // Preselects the first area so a drawing can show on open; with no areas the plan view
        // stays empty.
        if (!ListUtils.isEmpty(areas)) {
            selectArea(areas.get(0));
        }

        // Only the first user holding role 10 for this task is shown. The field keeps its layout
        // text when there is no such user or the user cannot be found.
        List<Long> principalIds = TaskRoleHelper.getInstance().getUserIdsByRole(task.getId(), 10);
        if (!ListUtils.isEmpty(principalIds)) {
            User principal = UserQueryHelper.getInstance().getUser(principalIds.get(0));
            if (principal != null) {
                binding.tvPersonInCharge.setText(principal.getReal_name());
            }
        }

        binding.tvPlanBeginOnDate.setText(DateUtil.formatDate(task.getPlan_start_on()));
        binding.tvPlanEndOnDate.setText(DateUtil.formatDate(task.getPlan_end_on()));
    }

    // Prefers the parent area when it has a drawing, otherwise the area itself
    private Area getDrawingArea(Area area) {
        // For example, area A whose father F has a drawing md5 resolves to F. A missing father, or
        // one without an md5, returns A itself.
        Area drawingArea = AreaManager.getInstance().loadArea(area.getFather_id());
        if (drawingArea == null || TextUtils.isEmpty(drawingArea.getDrawing_md5())) {
            return area;
        }
        return drawingArea;
    }

    private void selectArea(Area area) {
        selectedArea = getDrawingArea(area);
        // Runs before the drawing check, so the grid shows the resolved area's children as checked
        // even when it has no drawing.
        updateCheckedAreas();

        if (selectedArea == null || TextUtils.isEmpty(selectedArea.getDrawing_md5())) {
            binding.tvNoPlanSetHint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.tvNoPlanSetHint, View.VISIBLE);
            // Clears any previously shown drawing so an area without a plan does not keep the last
            // one on screen.
            binding.pvArea.recycle();
            return;
        }

        binding.tvNoPlanSetHint.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.tvNoPlanSetHint, View.GONE);

        // Recycles the old drawing before loading the new one, then passes the ids of all task
        // areas as the sub-areas to draw.
        binding.pvArea.recycle();
        binding.pvArea.setDrawingArea(selectedArea);
        binding.pvArea.setShouldDrawSubAreaIdList(AreaManager.getInstance().extractIds(areas));
    }

    private void updateCheckedAreas() {
        // Uses the resolved area, not the tapped one: for area A resolved to its father F, this
        // checks the children of F rather than of A.
        List<Area> checkedAreas = AreaManager.getInstance().findChildAreas(selectedArea.getId());
        Set<Long> checkedAreaIds = new HashSet<>();
        for (Area area : checkedAreas) {
            checkedAreaIds.add(area.getId());
        }
        areaAdapter.setCheckedAreaIds(checkedAreaIds);
    }

    /**
     * Area grid adapter whose checked state is set from outside through setCheckedAreaIds rather
     * than by the toggles themselves.
     */
    public class TaskDetailAreaAdapter extends AreaCheckableAdapter {

        public TaskDetailAreaAdapter(Context context, List<Area> areas, boolean showFormattedName) {
            super(context, areas, showFormattedName, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            super.convert(helper, item);

            ToggleButton tb_area_name = helper.getView(R.id.tb_area_name);
            tb_area_name.setEnabled(true);
            // Clears any checked-change listener on the reused toggle, so tapping it cannot alter
            // the checked set.
            tb_area_name.setOnCheckedChangeListener(null);
            // Only areas whose resolved drawing area has a drawing md5 stay enabled, which matches
            // the cases where selectArea can show a plan.
            tb_area_name.setEnabled(!TextUtils.isEmpty(getDrawingArea(item).getDrawing_md5()));
        }

        public void setCheckedAreaIds(Set<Long> checkedAreaIds) {
            // Replaces the superclass's selectedIds set outright and redraws every row.
            this.selectedIds = checkedAreaIds;
            notifyDataSetChanged();
        }
    }
}
