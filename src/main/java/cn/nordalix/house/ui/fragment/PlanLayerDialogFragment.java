/*
 * Full-screen dialog that shows the floor plans of an area and lets the user view, place, move or
 * remove location pins for house issues. The factory methods first store the source id and type in
 * static fields and then build the instance through the private constructor. setupContent reads
 * those fields when it loads the plans. setupContent calls setupMarkModel first, then seeds the
 * pins from the passed coordinate and issue list, and wires the pin, long-press and delete-dialog
 * listeners. Results go back through PlanOperationListener, either when a pin is moved or when OK
 * is pressed.
 */
package cn.nordalix.house.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.house.R;
import cn.nordalix.house.widget.plan.PlanListView;
import cn.nordalix.house.widget.plan.issuelistener.IssueClickListener;
import cn.nordalix.house.widget.plan.issuelistener.IssueListener;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFullScreenDialogFragment;
import cn.nordalix.widget.fragment.CustomDialogFragment;
import cn.nordalix.widget.planview.BasePlanView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed because the fragment takes its state through a private constructor with
 * arguments, not through an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class PlanLayerDialogFragment extends BaseFullScreenDialogFragment {
    public static final String TAG = PlanLayerDialogFragment.class.getSimpleName();

    private Area area;
    private int issueStatus;
    private int posX, posY;
    private String drawingMd5;
    private PlanOperationListener listener;
    private Long areaId;
    private List<HouseIssue> issueList;

    /**
     * The constructor always overwrites this default, so both factory methods decide the mode.
     */
    private boolean addAndEditEnabled = true;

    /**
     * Controls whether the single/multi mark radio group is visible in edit mode; it does not
     * itself switch on multi-mark.
     */
    private boolean multiMarkShown = false;
    private PlanListView planListView;

    /**
     * Holds the pin that was long-pressed until the delete dialog is confirmed, cancelled or
     * dismissed.
     */
    private HouseIssue selectedIssue;
    private CustomDialogFragment deleteDialog;

    private RadioGroup markModelGroup;
    private TextView descView;

    /**
     * These are static, so they are shared by every instance; the most recent factory call sets
     * them, and setupContent reads them later.
     */
    private static String sourceId = null;
    private static Integer sourceType = null;

    /**
     * Receives the chosen location: one pin goes to onIssueSelected, several go to
     * onIssuesSelected.
     */
    public interface PlanOperationListener {
        /**
         * @param issue 插坐标成功后接口
         */
        void onIssueSelected(HouseIssue issue);

        /**
         * @param issueList 插多点成功后接口
         */
        void onIssuesSelected(List<HouseIssue> issueList);
    }

    @SuppressLint("ValidFragment")
    private PlanLayerDialogFragment(boolean addAndEditEnabled, Area area, int issueStatus, int posX, int posY,
                                    String drawingMd5, PlanOperationListener listener, Long areaId, List<HouseIssue> issueList,
                                    boolean multiMarkShown) {
        this.addAndEditEnabled = addAndEditEnabled;
        this.area = area;
        this.issueStatus = issueStatus;
        this.posX = posX;
        this.posY = posY;
        this.drawingMd5 = drawingMd5;
        this.listener = listener;
        this.areaId = areaId;
        this.issueList = issueList;
        this.multiMarkShown = multiMarkShown;
    }

    public static PlanLayerDialogFragment newInstance(Area area, int issueStatus, int posX, int posY,
                                                      String drawingMd5, Long sourceId, Integer sourceType) {
        // String.valueOf on a null Long gives the text "null" here, not a null reference.
        PlanLayerDialogFragment.sourceId = String.valueOf(sourceId);
        PlanLayerDialogFragment.sourceType = sourceType;
        // Read-only mode: editing off, no listener, no area id, no preset issues, and the
        // multi-mark toggle is hidden.
        return new PlanLayerDialogFragment(false, area, issueStatus, posX, posY, drawingMd5, null, null, null, false);
    }

    public static PlanLayerDialogFragment newInstanceWithListener(String source_id, Integer source_type, boolean addAndEditEnabled, Area area,
                                                                  int issueStatus, int posX, int posY, String drawingMd5, PlanOperationListener listener, Long areaId,
                                                                  List<HouseIssue> issueList, boolean multiMarkShown) {
        PlanLayerDialogFragment.sourceId = source_id;
        PlanLayerDialogFragment.sourceType = source_type;
        return new PlanLayerDialogFragment(addAndEditEnabled, area, issueStatus, posX, posY, drawingMd5, listener,
                areaId, issueList, multiMarkShown);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_dialog_show_issue_location;
    }

    @Override
    protected void setupContent(ViewGroup contentView, Bundle savedInstanceState) {
        setupMarkModel(contentView);

        descView = contentView.findViewById(R.id.tv_desc);

        planListView = contentView.findViewById(R.id.view_plan_list);
        // In edit mode no drawing md5 is passed to loadPlans; in view mode only the given drawing
        // md5 is passed.
        if (addAndEditEnabled) {
            planListView.loadPlans(area, null, sourceId, sourceType);
        } else {
            planListView.loadPlans(area, drawingMd5, sourceId, sourceType);
        }

        planListView.setAddAndEditIssueEnable(addAndEditEnabled);

        // Declared final because the load listener below reads it after loading finishes.
        final List<HouseIssue> issues = new ArrayList<>();
        //传入的坐标生成一个标记点, 状态10时类型为99, 否则类型为1
        if (posX > 0 && posY > 0) {
            HouseIssue issue = new HouseIssue();
            if (issueStatus == 10) {
                issue.setType(99);
                issue.setStatus(10);
            } else {
                issue.setType(1);
                issue.setStatus(issueStatus);
            }
            issue.setPos_x(posX);
            issue.setPos_y(posY);
            issue.setArea_id(areaId);
            issue.setDrawing_md5(drawingMd5);
            issues.add(issue);
        }

        // Preset issues are appended after the coordinate pin, so that pin, when present, is
        // always first.
        if (!ListUtils.isEmpty(issueList)) {
            issues.addAll(issueList);
        }

        // setupMarkModel has already registered the change listener, so checking multi here also
        // enables multi-mark and shows the hint text. The exception is the special-enterprise
        // case, which returns before registering it.
        if (issues.size() > 1) {
            markModelGroup.check(R.id.rb_mark_multi_position);
        }

        //平面图加载完成后, 切换到有标记点的图纸
        if (addAndEditEnabled) {
            // Only edit mode loads every plan, so only then is the page holding the pins looked up
            // after loading.
            planListView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
                @Override
                public void onLoadStarted() {
                }

                @Override
                public void onLoadSucceeded() {
                    // Collects one drawing md5 per pin, including duplicates and nulls, in pin
                    // order.
                    List<String> drawingNumberList = new ArrayList<>();
                    for (int i = 0; i < issues.size(); i++) {
                        HouseIssue issue = issues.get(i);
                        drawingNumberList.add(issue.getDrawing_md5());
                    }
                    planListView.selectPageWithPin(drawingNumberList);
                }

                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onImageError() {
                }
            });
        }
        planListView.resumeAll();
        // The pins are set before updateAllPlans so that the redraw includes them; pins are shown,
        // but tapping them does nothing.
        planListView.setPinPositionList(issues);
        planListView.setIssueClickable(false);
        planListView.setIsShowIssueByPin(true);
        planListView.updateAllPlans(area);
        planListView.setOnAddOrEditIssueListener(new IssueListener() {
            @Override
            public void onIssueChecked(HouseIssue issue, boolean isValidLocation) {
                // The new pin is refused if it lies outside the valid area.
                if (!isValidLocation) {
                    ToastUtil.showToast(getContext(), R.string.building_can_not_add_issue_to_invalid_location);
                    return;
                }
                // The count is checked before adding, so at most 50 pins can exist; the 51st tap
                // is refused with a toast.
                if (planListView.getPinPositionList().size() >= 50) {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.house_can_not_add_issue_count_limit));
                    return;
                }
                planListView.addPinPosition(issue);
            }

            @Override
            public void onIssueSelectChanged(HouseIssue issue, boolean isValidLocation) {
                if (!isValidLocation) {
                    ToastUtil.showToast(getContext(), R.string.building_can_not_move_to_invalid_location);
                    return;
                }
                planListView.resetAll();
                if (listener != null) {
                    listener.onIssueSelected(issue);
                }
                planListView.setOnlyOnePinPosition(issue);
            }

            @Override
            public void onIssuesChecked(List<HouseIssue> issueList) {
            }
        });
        // Created once per setupContent and reused for every long press. Its title is empty and
        // its message asks whether to delete the mark.
        deleteDialog = CustomDialogFragment.newInstance(getContext(), "", getString(R.string.building_delete_mark));
        deleteDialog.setDialogListener(new CustomDialogFragment.DialogListener() {
            @Override
            public void onCancel() {
                selectedIssue = null;
            }

            @Override
            public void onConfirm() {
                // The confirmed pin is handed to planListView.addIssue; what that call does with
                // the pin is decided by PlanListView.
                planListView.addIssue(selectedIssue);
            }

            @Override
            public void onDismiss() {
                selectedIssue = null;
            }
        });
        planListView.setOnLongPressDeleteListener(new IssueClickListener() {
            @Override
            public void onIssueClick(HouseIssue issue) {
                // The pin is stored first so the dialog callbacks can reach it after the dialog is
                // shown.
                selectedIssue = issue;
                DialogFragment fragment = deleteDialog;
                FragmentManager fragmentManager = getFragmentManager();
                fragment.show(fragmentManager, "plan_delete");
                // Reports the shown dialog to the GrowingIO instrumentation agent, which does not
                // see fragment dialogs by itself.
                VdsAgent.showDialogFragment(fragment, fragmentManager, "plan_delete");
            }
        });
    }

    /**
     * Sets up the single/multi mark toggle and overrides the cancel and OK buttons; it returns
     * right away when editing is off, leaving the base dialog buttons as they are.
     */
    private void setupMarkModel(ViewGroup contentView) {
        if (!addAndEditEnabled) {
            return;
        }

        markModelGroup = contentView.findViewById(R.id.rg_mark_position_model);
        String enterpriseName = ServerConfigHelper.INSTANCE.getFixedEnterpriseName(getContext());
        // Special enterprises never see the toggle. Returning here also skips the cancel and OK
        // handlers below.
        if (ServerConfigHelper.INSTANCE.isSpecialEnterprise(enterpriseName)) {
            markModelGroup.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(markModelGroup, View.GONE);
            return;
        } else if (multiMarkShown) {
            markModelGroup.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(markModelGroup, View.VISIBLE);
        } else {
            markModelGroup.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(markModelGroup, View.GONE);
        }

        markModelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Switching to single mode clears every pin, while switching to multi mode keeps
                // the pins already placed.
                if (checkedId == R.id.rb_mark_one_position) {
                    planListView.resetAll();
                    planListView.setMultiMarkEnable(false);
                    descView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(descView, View.GONE);
                } else {
                    planListView.setMultiMarkEnable(true);
                    descView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(descView, View.VISIBLE);
                }
                planListView.invalidate();
            }
        });

        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closes at once in single mode or when at most one pin exists; otherwise it asks
                // for confirmation so several marks are not discarded silently.
                if (markModelGroup.getCheckedRadioButtonId() == R.id.rb_mark_one_position || planListView.getPinPositionList().size() <= 1) {
                    dialog.dismiss();
                } else if (planListView.getPinPositionList().size() > 1) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                    dialogBuilder.setTitle(R.string.hint);
                    dialogBuilder.setMessage(getString(R.string.building_dialog_cancel_mark_multi_position_hint));
                    dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The class-qualified name is needed because the click parameter named
                            // dialog hides the fragment's dialog field.
                            PlanLayerDialogFragment.this.dialog.dismiss();
                        }
                    });
                    dialogBuilder.setNegativeButton(R.string.cancel, null);
                    dialogBuilder.show();
                }
            }
        });

        TextView okButton = getOkButton();
        // OK is hidden by default and shown only in edit mode, which is the only mode that returns
        // a result.
        okButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(okButton, View.VISIBLE);
        getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // An empty list keeps the dialog open with a toast. One pin goes to
                // onIssueSelected and two or more go to onIssuesSelected. The dialog closes in
                // both non-empty cases, even when no listener is set.
                List<HouseIssue> list = planListView.getPinPositionList();
                if (list.isEmpty()) {
                    ToastUtil.showToast(getContext(), R.string.building_at_least_mark_one_position);
                } else {
                    if (list.size() == 1) {
                        if (listener != null) {
                            listener.onIssueSelected(list.get(0));
                        }
                    } else {
                        if (listener != null) {
                            listener.onIssuesSelected(list);
                        }
                    }

                    dialog.dismiss();
                }
            }
        });
    }
}
