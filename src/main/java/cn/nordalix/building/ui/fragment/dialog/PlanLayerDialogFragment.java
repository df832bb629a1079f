/*
 * Full-screen dialog that shows an area plan with issue pins and, when add/edit is enabled, lets
 * the user place one pin or several and passes the result to an IssueSelectCallback. The private
 * constructor stores everything the dialog needs, so callers build it through the two newInstance
 * factories; the short one gives a view-only dialog with no callback. setupContent seeds the plan
 * with an optional starting pin plus the existing issues, and initMarkModeViews wires the
 * single/multiple radio group and the cancel and OK buttons. Long-pressing a pin asks for
 * confirmation before removing it, and the pin is kept in a field until the answer.
 */
package cn.nordalix.building.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.building.R;
import cn.nordalix.building.notice.TaskTypeChecks;
import cn.nordalix.widget.fragment.CustomDialogFragment;
import cn.nordalix.building.ui.fragment.IssueBottomSheetDialogFragment;
import cn.nordalix.building.widget.PlanView2;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFullScreenDialogFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlanLayerDialogFragment extends BaseFullScreenDialogFragment {
    /**
     * Pin chosen by a long press, held until the confirm dialog answers; cancel and dismiss reset
     * it to null.
     */
    private BuildingIssue pendingDeleteIssue;
    public static final String TAG = PlanLayerDialogFragment.class.getSimpleName();
    private PlanView2 planView;
    private int posX; //需要加载点的x坐标
    private int posY; //需要加载点的y坐标
    /**
     * Nullable; when null, moved and added pins are not checked against invalid locations.
     */
    private Integer locationStatus;
    private Area area;
    private int issueStatus; //问题的状态
    private boolean addEditEnabled = true;
    /**
     * May be null; appended after the starting pin in setupContent.
     */
    private List<BuildingIssue> existingIssues;
    private Long areaId;
    private IssueSelectCallback selectionCallback;
    private RadioGroup markModeGroup;
    private TextView descView; //描述文字，用以操作提示
    private CustomDialogFragment deleteConfirmDialog;
    private boolean multiMarkEnabled = false;

    /**
     * For the system alone: a dialog it re-creates (after a rotation, or in a restored process)
     * has none of the state below and closes itself in setupContent.
     */
    public PlanLayerDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    private PlanLayerDialogFragment(boolean addEditEnabled, Integer locationStatus,
                                    Area area, int issueStatus, int posX, int posY,
                                    IssueSelectCallback issueCallback, Long areaId,
                                    List<BuildingIssue> existingIssues,
                                    boolean multiMarkEnabled) {
        this.addEditEnabled = addEditEnabled;
        this.locationStatus = locationStatus;
        this.area = area;
        this.issueStatus = issueStatus;
        this.posX = posX;
        this.posY = posY;
        this.selectionCallback = issueCallback;
        this.areaId = areaId;
        this.existingIssues = existingIssues;
        this.multiMarkEnabled = multiMarkEnabled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.building_dialog_show_issue_location;
    }

    /**
     * View-only variant with no editing, no callback, no area id, no existing issues and
     * multi-mark off, so initMarkModeViews returns at once.
     */
    public static PlanLayerDialogFragment newInstance(Area area, int issueStatus, int x, int y) {
        return new PlanLayerDialogFragment(false, null, area, issueStatus, x, y,
                null, null, null, false);
    }

    public static PlanLayerDialogFragment newInstance(boolean addEditEnabled, Integer locationStatus,
                                                      Area area, int issueStatus, int x, int y,
                                                      IssueSelectCallback issuePositionCallback,
                                                      Long areaId, List<BuildingIssue> existingIssues,
                                                      boolean multiMarkEnabled) {
        return new PlanLayerDialogFragment(addEditEnabled, locationStatus, area, issueStatus, x, y,
                issuePositionCallback, areaId, existingIssues, multiMarkEnabled);
    }

    /**
     * Does nothing unless editing is enabled, and markModeGroup then stays null, which
     * setupContent relies on to skip preselecting multi-mark. For a special enterprise the group
     * is hidden and neither it nor the cancel and OK buttons are wired. planView and descView are
     * read only inside listeners, because setupContent assigns them after this call.
     */
    private void initMarkModeViews(ViewGroup container) {
        if (!addEditEnabled) {
            return;
        }
        markModeGroup = container.findViewById(R.id.rg_mark_position_model);
        String fixedEnterpriseName = ServerConfigHelper.INSTANCE.getFixedEnterpriseName(getContext());
        if (ServerConfigHelper.INSTANCE.isSpecialEnterprise(fixedEnterpriseName)) {
            markModeGroup.setVisibility(View.GONE);
        } else {
            if (multiMarkEnabled) {
                markModeGroup.setVisibility(View.VISIBLE);
            } else {
                markModeGroup.setVisibility(View.GONE);
            }
            markModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_mark_one_position) {
                        // keepFirstPinOnly runs before multi-mark is turned off when going back to a
                        // single position.
                        planView.keepFirstPinOnly();
                        planView.setMultiMarkEnable(false);
                        descView.setVisibility(View.GONE);
                    } else {
                        planView.setMultiMarkEnable(true);
                        descView.setVisibility(View.VISIBLE);
                    }
                    planView.invalidate();
                }
            });
            getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-position mode or at most one pin closes at once; otherwise the user
                    // must confirm discarding the multiple pins.
                    if (markModeGroup.getCheckedRadioButtonId() == R.id.rb_mark_one_position ||
                            planView.getPinPositionList().size() <= 1) {
                        dialog.dismiss();
                    } else if (planView.getPinPositionList().size() > 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle(R.string.hint);
                        builder.setMessage(getString(R.string.building_dialog_cancel_mark_multi_position_hint));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click parameter shadows the dialog field, so the fragment's
                                // own dialog is named explicitly; dismissing the parameter would
                                // close only the alert.
                                PlanLayerDialogFragment.this.dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                }
            });
            getOkButton().setVisibility(View.VISIBLE);
            getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<BuildingIssue> list = planView.getPinPositionList();
                    if (list.isEmpty()) {
                        ToastUtil.showToast(getContext(), R.string.building_at_least_mark_one_position);
                        return;
                    }
                    // One pin goes to onIssueSelected and more go to onIssuesSelected; with no
                    // callback the dialog still closes.
                    if (list.size() == 1) {
                        if (selectionCallback != null) {
                            selectionCallback.onIssueSelected(list.get(0));
                        }
                    } else {
                        if (selectionCallback != null) {
                            selectionCallback.onIssuesSelected(list);
                        }

                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void setupContent(ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Returning here skips all setup, so no plan or listeners are built for the re-created
            // instance.
            dismiss();
            return;
        }
        initMarkModeViews(container);
        descView = container.findViewById(R.id.tv_desc);
        planView = (PlanView2) container.findViewById(R.id.pv_plan);
        planView.setAddAndEditIssueEnable(addEditEnabled);
        ArrayList<BuildingIssue> tmpIssues = new ArrayList<>();
        // A starting pin is made only when both coordinates are positive; zero or negative values
        // mean none.
        if (posX > 0 && posY > 0) {
            BuildingIssue issue = new BuildingIssue();
            // Status 10 gives a pin of type 99 with status 10, and any other status gives type 1
            // with that status. areaId is null for the view-only factory.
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
            tmpIssues.add(issue);
        }
        // The starting pin goes first, ahead of the existing issues.
        if (!ListUtils.isEmpty(existingIssues)) {
            tmpIssues.addAll(existingIssues);
        }
        // With more than one pin the multi-position button is checked, which fires the radio
        // listener to enable multi-mark and show the hint, so planView and descView must already
        // be assigned above.
        if (tmpIssues.size() > 1 && markModeGroup != null) {
            markModeGroup.check(R.id.rb_mark_multi_position);
        }
        planView.switchToAddMode();
        planView.addPins(tmpIssues);
        planView.setIssueClickable(false);
        planView.setIsShowIssueByPin(true);
        planView.setArea(area);
        planView.setOnAddOrEditIssueListener(new PlanView2.OnIssueEditListener() {
            @Override
            public void onIssueAddOrEdit(BuildingIssue issue, boolean isValidPoint) {
                // The invalid-location check applies only when locationStatus is set and is one of
                // the primary types; otherwise every point is accepted.
                if (locationStatus != null
                        && TaskTypeChecks.isInPrimaryTypes(locationStatus)
                        && !isValidPoint) {
                    ToastUtil.showToast(getContext(),
                            R.string.building_can_not_move_to_invalid_location);
                } else {
                    // The callback gets the issue before the plan is reduced to that single pin.
                    dismissDelayed();
                    if (selectionCallback != null) {
                        selectionCallback.onIssueSelected(issue);
                    }
                    planView.setOnlyOnePinPosition(issue);
                }
            }

            @Override
            public void onMultiMarkEdit(BuildingIssue buildingIssue, boolean isValidPoint) {
                if (locationStatus != null
                        && TaskTypeChecks.isInPrimaryTypes(locationStatus)
                        && !isValidPoint) {
                    ToastUtil.showToast(getContext(),
                            R.string.building_can_not_add_issue_to_invalid_location);
                    return;
                }
                // A multi-mark edit adds a pin and leaves the dialog open until OK.
                planView.addPin(buildingIssue);
            }

            @Override
            public void onIssuesSelected(List<BuildingIssue> issues) {
                IssueBottomSheetDialogFragment bottomSheetDialogFragment = new IssueBottomSheetDialogFragment(issues);
                bottomSheetDialogFragment.setDismissListener(new IssueBottomSheetDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //when dismiss dialog ,we don't need do anything
                    }
                });
                bottomSheetDialogFragment.show(getChildFragmentManager(),
                        IssueBottomSheetDialogFragment.Companion.getLogTag());
            }
        });
        // Built once per setupContent and reused for every long press.
        deleteConfirmDialog = CustomDialogFragment.newInstance(getContext(), "", getString(R.string.building_delete_mark));
        deleteConfirmDialog.setDialogListener(new CustomDialogFragment.DialogListener() {
            @Override
            public void onCancel() {
                pendingDeleteIssue = null;
            }

            @Override
            public void onConfirm() {
                // Removes the pin stored by the last long press.
                planView.removePin(pendingDeleteIssue);
            }

            @Override
            public void onDismiss() {
                pendingDeleteIssue = null;
            }
        });
        planView.setOnLongPressDeleteListener(new PlanView2.OnLongPressDeleteListener() {
            @Override
            public void onLongPressDelete(BuildingIssue issue) {
                pendingDeleteIssue = issue;
                deleteConfirmDialog.show(getFragmentManager(), "plan_delete");
            }
        });
    }

    /**
     * onIssueSelected gets a single-pin result, from OK or from a single move; onIssuesSelected
     * gets the pins from OK when there are several.
     */
    public interface IssueSelectCallback {
        void onIssueSelected(BuildingIssue issue);
        void onIssuesSelected(List<BuildingIssue> issues);

    }
}
