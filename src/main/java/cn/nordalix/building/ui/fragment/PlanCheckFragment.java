/*
 * Shows the floor plan of the area chosen in CheckActivity, draws the task's issues on it as pins,
 * and turns a placed pin into an AddIssueActivity launch. onCreateView does one-time setup on the
 * first call only: it loads the task, binds views, wires the plan listeners and shows the first
 * plan. onResume then calls loadIssues on each resume, which reloads the plan if the selected area
 * changed and queries issues off the main thread. The task and issue list fields are shared across
 * these steps. The LoadingDialog singleton is opened by the plan and issue loads and closed by
 * their callbacks.
 */
package cn.nordalix.building.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.IssueHelper;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.notice.FilterKeys;
import cn.nordalix.building.notice.TaskTypeChecks;
import cn.nordalix.building.ui.CheckActivity;
import cn.nordalix.building.ui.activity.issue.AddIssueActivity;
import cn.nordalix.building.widget.IssueColorLayout;
import cn.nordalix.building.widget.PlanView2;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView;
import cn.nordalix.widget.planview.BasePlanView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlanCheckFragment extends BaseFragment {

    public static final String TAG = PlanCheckFragment.class.getSimpleName();

    private View rootView;

    private LinearLayout areaHintLayout;

    private TextView areaHintText;

    private LinearLayout noPlanHintLayout;

    private PlanView2 planView;

    private IssueColorLayout issueColorLayout;

    private TextView unMarkIssueNumText;

    private CheckActivity checkActivity;

    private BuildingTask task;

    private List<BuildingIssue> issues;

    private Handler handler = new MessageHandler(this);

    /**
     * Holds the fragment only weakly, so a delayed message still queued after the fragment is gone
     * is dropped instead of keeping it alive.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<PlanCheckFragment> fragmentRef;

        MessageHandler(PlanCheckFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PlanCheckFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // What 1 is the only message handled; it carries the pinned issue posted from
            // onIssueAddOrEdit.
            if (msg.what == 1) {
                fragment.startAddIssue((BuildingIssue) msg.obj);
            }
        }
    }

    /**
     * Reads the TASK_ID argument and loads the task; this must run before getPageName and
     * markPageStart, which read task without a null check.
     */
    private void reportPageView() {
        long taskId = getArguments().getLong("TASK_ID");
        task = TaskServiceHelper.getInstance().getTask(taskId);
    }

    /**
     * Wires the plan view's issue, permission and image listeners, shows the first plan, and
     * starts the filter showcase.
     */
    private void getPageName() {
        planView.setOnCircleClickListener(new PlanView2.OnCircleClickListener() {
        });

        planView.setOnAddOrEditIssueListener(new PlanView2.OnIssueEditListener() {
            @Override
            public void onIssueAddOrEdit(BuildingIssue buildingIssue, boolean inArea) {
                // For primary task types a pin must lie inside the area; otherwise the plan leaves
                // pin mode and nothing is added.
                if (TaskTypeChecks.isInPrimaryTypes(task.getCategory_cls()) && !inArea) {
                    planView.switchToNormalMode();
                    ToastUtil.showToast(getActivity(), R.string.building_can_not_add_issue_to_invalid_location);
                    return;
                }
                buildingIssue.setStatus(20);
                // Keeps just this pin on the plan, then posts a 100 ms delayed message so the add
                // screen opens after the pin is drawn.
                planView.setOnlyOnePinPosition(buildingIssue);
                handler.sendMessageDelayed(handler.obtainMessage(1, buildingIssue), 100);
            }

            @Override
            public void onIssuesSelected(List<BuildingIssue> selectedIssueList) {
                IssueBottomSheetDialogFragment dialogFragment = new IssueBottomSheetDialogFragment(selectedIssueList);
                dialogFragment.setDismissListener(() -> {
                });
                FragmentManager childFragmentManager = getChildFragmentManager();
                String tag = IssueBottomSheetDialogFragment.Companion.getLogTag();
                dialogFragment.show(childFragmentManager, tag);
                VdsAgent.showDialogFragment(dialogFragment, childFragmentManager, tag);
            }

            @Override
            public void onMultiMarkEdit(BuildingIssue parentBuildingIssue, boolean isFirst) {

            }
        });

        // Users without role type 10 on this task can view pins but cannot add or edit issues.
        if (!TaskRoleManager.getInstance().hasRoleType10(UserPreferences.getInstance().getUserId(), task.getTask_id())) {
            planView.setAddAndEditIssueEnable(false);
        }

        // Secondary task types start with the area hint shown; it stays until an image reaches
        // onReady.
        if (TaskTypeChecks.isInSecondaryTypes(task.getCategory_cls())) {
            setAreaHintVisible(true);
        }

        // Every image callback closes the loading dialog opened in showPlan. Only onReady() also hides
        // the area hint.
        planView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onReady() {
                setAreaHintVisible(false);
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onTileLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }
        });

        Area area = checkActivity.getArea();
        showPlan(area);

        // Runs once here and again from the hint click; singleUse means the showcase appears only
        // while its key has not been used.
        markPageStart();

        areaHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both keys are reset so that the markPageStart call below can show the showcase
                // again.
                MaterialShowcaseView.resetSingleUse(getActivity(), FilterKeys.getFilterButtonKey());
                MaterialShowcaseView.resetSingleUse(getActivity(), FilterKeys.getAreaFilterKey());
                markPageStart();
            }
        });
    }

    /**
     * Only for secondary task types: highlights CheckActivity's area view with a rectangle that
     * points the user to the area filter.
     */
    private void markPageStart() {
        if (TaskTypeChecks.isInSecondaryTypes(task.getCategory_cls())) {
            View anchor = checkActivity.getAreaView();
            MaterialShowcaseView.Builder sequence = new MaterialShowcaseView.Builder(getActivity());
            sequence.setTarget(anchor);
            sequence.withRectangleShape();
            // A negative padding draws the highlight 5 dp inside the anchor's bounds instead of
            // around it.
            sequence.setShapePadding(-DensityUtil.dp2px(getActivity(), 5.0F));
            sequence.setDismissText(getActivity().getString(R.string.building_showcase_i_know));
            sequence.setContentText(getActivity().getString(R.string.building_showcase_click_here_to_filter));
            sequence.singleUse(FilterKeys.getFilterButtonKey());
            sequence.setDismissOnTouch(true);
            sequence.setDismissOnTargetTouch(true);
            sequence.show();
        }
    }

    /**
     * Called on every resume. The loading dialog shown here is dismissed on both success and
     * error, so it cannot stay open after the query ends.
     */
    public void loadIssues() {

        if (getActivity() instanceof CheckActivity) {
            Area area = ((CheckActivity) getActivity()).getArea();
            // Uses equals on the area's id, so a non-null area is expected to have a non-null id.
            if (area != null && !area.getId().equals(planView.getCurrentAreaId())) {
                // 当前区域和区域筛选处的区域不一致，重新加载平面图
                showPlan(area);
            }
        }

        // The filter is built on the main thread from the activity's current state before the
        // query moves to the io scheduler.
        final IssueFilterCondition filterCondition = checkActivity.buildFilterCondition();
        // Puts the previously loaded list back on the plan while the new query runs; on the first
        // call issues has not been set yet.
        planView.setIssueList(issues);
        LoadingDialog.getInstance().show(getActivity());

        Single.create(new SingleOnSubscribe<List<BuildingIssue>>() {
            @Override
            public void subscribe(SingleEmitter<List<BuildingIssue>> emitter) throws Exception {
                List<BuildingIssue> resultList = IssueManager.getInstance()
                        .queryIssues(filterCondition);
                emitter.onSuccess(resultList);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<BuildingIssue>>() {
                    @Override
                    public void accept(List<BuildingIssue> resultList) throws Exception {
                        // The result is stored in issues so the next loadIssues can show it at
                        // once.
                        issues = resultList;
                        planView.setIssueList(resultList);
                        issueColorLayout.setIssueNumber(resultList);
                        updateUnMarkIssueNum(resultList);
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is recreated the same tree is returned and
        // setup is not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_plan_check, container, false);
            // The cast assumes the host is always a CheckActivity; loadIssues and startAddIssue
            // use this field without checking.
            checkActivity = (CheckActivity)getActivity();
            reportPageView();
            initViews(rootView);
            getPageName();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIssues();
    }

    /**
     * Counts issues for which hasPositiveCount fails on their x and y. For example, 5 issues of
     * which 2 fail give a count of 2. The banner shows only when the count is above zero and
     * neither the area hint nor the no-plan hint is visible.
     */
    public void updateUnMarkIssueNum(List<BuildingIssue> resultList) {
        int unMarkNum = 0;
        for (BuildingIssue issue : resultList) {
            if (!IssueHelper.getInstance().hasPositiveCount(issue.getPos_x(), issue.getPos_y())) {
                unMarkNum++;
            }
        }

        // Because it reads both hints' visibility, the result depends on whether the plan
        // callbacks have already hidden them.
        if (areaHintLayout.getVisibility() == View.GONE && noPlanHintLayout.getVisibility() == View.GONE && unMarkNum > 0) {
            unMarkIssueNumText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(unMarkIssueNumText, View.VISIBLE);
            unMarkIssueNumText.setText(getString(R.string.building_un_mark_issue_num, String.valueOf(unMarkNum)));
        } else {
            unMarkIssueNumText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(unMarkIssueNumText, View.GONE);
        }
    }

    private void setAreaHintVisible(boolean visible) {
        if (visible) {
            areaHintLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(areaHintLayout, View.VISIBLE);
        } else {
            areaHintLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(areaHintLayout, View.GONE);
        }
    }

    private void initViews(View rootView) {
        areaHintLayout = rootView.findViewById(R.id.ll_select_area_plan_hint_root);
        areaHintText = rootView.findViewById(R.id.tv_select_area_plan_hint);

        noPlanHintLayout = rootView.findViewById(R.id.ll_no_plan_hint_root);
        planView = rootView.findViewById(R.id.plan_view2);
        issueColorLayout = rootView.findViewById(R.id.icl_issue_color);
        unMarkIssueNumText = rootView.findViewById(R.id.tv_un_mark_issue_num);
    }

    /**
     * Opens the add screen with the current task, the selected check area, and the pin's area and
     * position; the task id is unboxed, so it must not be null.
     */
    private void startAddIssue(BuildingIssue buildingIssue) {
        Long taskId = task.getTask_id();
        Long checkAreaId = checkActivity.getAreaId();
        Long issueAreaId = buildingIssue.getArea_id();
        Integer posX = buildingIssue.getPos_x();
        Integer posY = buildingIssue.getPos_y();
        AddIssueActivity.Launcher.start(getActivity(), null, taskId.longValue(), checkAreaId,
                issueAreaId, "", posX, posY);
    }

    /**
     * With no area or an empty drawing md5, the plan is cleared and the area hint is shown.
     * Otherwise a cancellable loading dialog opens and setArea starts loading the drawing. The
     * load listener then picks which hint to show.
     */
    public void showPlan(Area area) {
        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())) {
            planView.clearPlan();
            setAreaHintVisible(true);
        } else {
            // This dialog is closed by whichever callback comes first: the load listener below or
            // the image event listener.
            LoadingDialog.getInstance().showWithResource(getActivity(), R.string.loading, true);
            planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {

                @Override
                public void onLoadStarted() {
                }

                // When the drawing file is missing, the no-plan hint is shown only for task types
                // outside the secondary set. The area hint is hidden in every case, which lets
                // updateUnMarkIssueNum rely on the no-plan hint alone.
                @Override
                public void onImageError() {
                    ToastUtil.showToast(getActivity(), R.string.building_can_not_find_plan_file);
                    LoadingDialog.getInstance().dismiss();
                    if (!TaskTypeChecks.isInSecondaryTypes(task.getCategory_cls())) {
                        noPlanHintLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(noPlanHintLayout, View.VISIBLE);
                    }
                    setAreaHintVisible(false);
                }

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onLoadSucceeded() {
                    // A successful load hides both hints, so the unmarked-issue banner can appear
                    // on the next count.
                    LoadingDialog.getInstance().dismiss();
                    setAreaHintVisible(false);
                    noPlanHintLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(noPlanHintLayout, View.GONE);
                }
            });
            planView.setArea(area);
        }
    }
}
