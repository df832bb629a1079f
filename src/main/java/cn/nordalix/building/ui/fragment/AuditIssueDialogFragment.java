/*
 * Builds an audit dialog with a pass/not-pass radio group, a description field and a five-column
 * photo grid, and hands the result to an AuditCallback. Photos and dictated text arrive later
 * through onActivityResult, which adds to the same adapter and text field that the dialog reads.
 * The task is looked up by id only when OK is pressed, so its approve_desc_status at that moment
 * decides which inputs are required.
 */
package cn.nordalix.building.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.helper.PageNavigator;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects an audit verdict, a description and photos. The positive button only reports them
 * through the callback once the task's approve_desc_status rules are met. A dialog the system
 * re-creates (after a rotation, or in a restored process) has neither the task nor the callback
 * and closes itself.
 */
@SuppressLint("ValidFragment")
public class AuditIssueDialogFragment extends DialogFragment {
    /**
     * Base directory passed to FileDirs.getResourceDir when photos from a camera result are
     * stored.
     */
    private String dirPath;
    private View layoutView;
    private AuditCallback callback;
    private ClearableEditText descEditText;
    private MediaAdapter photoAdapter;
    private Long projectId;
    /**
     * Stays BizConstant.DEFAULT_ID when the constructor gets a null task id; if the id matches no
     * task, OK skips every check.
     */
    private Long taskId = BizConstant.DEFAULT_ID;

    public AuditIssueDialogFragment() {
    }

    public AuditIssueDialogFragment(String dirPath, Long projectId, Long taskId, AuditCallback callback) {
        this.dirPath = dirPath;
        this.callback = callback;
        this.projectId = projectId;
        if (taskId != null) {
            this.taskId = taskId;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 126 with result 12 carries a full media list that replaces the grid's contents;
        // a null list leaves the grid unchanged.
        if (requestCode == 126) {
            if (resultCode == 12) {
                ArrayList<PhotoInfo> photos = MediaAdapter.Companion.getMediaInfoList(data);
                if (photos != null) {
                    photoAdapter.replaceData(photos);
                }
            }
        } else if (requestCode == 102) {
            // Request 102 with RESULT_OK carries a camera result; its photos are stored in a
            // subdirectory resolved from dirPath.
            if (resultCode == Activity.RESULT_OK) {
                String subDir = FileDirs.getResourceDir(getActivity(),
                        dirPath, 1, 1);
                CameraResult cameraResult = CameraHelper.INSTANCE.getCameraResult(data);
                if (cameraResult != null) {
                    PhotoInfo photoInfo;
                    // An app-album result that has photos adds each converted photo; any other
                    // result is converted and added as one photo.
                    if (cameraResult.isAppAlbum()
                            && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                        List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, subDir);
                        for (PhotoInfo info : photoInfoList) {
                            photoAdapter.updateItem(info);
                        }
                    } else {
                        photoInfo = CameraHelper.INSTANCE.toPhotoInfo(getActivity(), cameraResult, subDir);
                        photoAdapter.updateItem(photoInfo);
                    }

                    // Dictated text is appended to the description, after a '。' separator when the
                    // current text is non-empty and lacks one: 'Crack at beam' plus 'needs repair'
                    // becomes 'Crack at beam。needs repair'.
                    String audioToText = cameraResult.getAuditToText();
                    if (!TextUtils.isEmpty(audioToText)) {
                        String preContent = "";
                        if (descEditText.getText() != null) {
                            preContent = descEditText.getText().toString();
                        }
                        if (!TextUtils.isEmpty(preContent)
                                && !preContent.endsWith("。")) {
                            descEditText.append("。");
                        }
                        descEditText.append(audioToText);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A restored instance dismisses itself but still builds a dialog, because onCreateDialog
        // must return one; its callback is null, so it reports nothing.
        if (savedInstanceState != null) {
            dismiss();
        }
        layoutView = getActivity().getLayoutInflater().inflate(
                R.layout.building_include_audit_issue_content, null);
        descEditText = layoutView.findViewById(R.id.et_not_pass_desc);
        // Prefilled with the pass text; the radio listener below overwrites whatever was typed
        // each time the choice changes.
        descEditText.setText(getString(R.string.building_pass_the_audit));
        RecyclerView photoRecyclerView = layoutView.findViewById(R.id.rv_not_pass_photo);

        final MediaConfig config = new MediaConfig();
        config.setAddEnabled(true);
        config.setEditable(true);
        config.setItemSize(50);
        photoAdapter = new MediaAdapter(config, new ArrayList<PhotoInfo>());
        photoAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
            @Override
            public void onItemClick(ArrayList<PhotoInfo> mediaList, int position) {
                CameraHelper.INSTANCE.openMediaGallery(getActivity(), position, mediaList, true);
            }
        });
        photoAdapter.setActionListener(new MediaAdapter.MediaActionListener() {
            @Override
            public void onAddClick(MediaAdapter adapter) {
                String projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class)
                        .getProjectName(projectId);
                // Limits the picker to the free slots; for example, a max count of 9 with 3 photos
                // already selected allows 6 more.
                int maxSelectCount = config.getMaxCount() -
                        adapter.getSelectedItems().size();
                TakePhotoHelper.startTakePhoto(getActivity(), projectName, projectId,
                        "gongcheng", true, SyncPreferences.getInstance().isAutoSaveTakePicture(),
                        null, 3, null, null, null, null, null,
                        null, null, maxSelectCount);
            }

            @Override
            public void onDeleteClick(MediaAdapter adapter, int position) {
            }
        });
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));

        final RadioGroup radioGroup = layoutView.findViewById(R.id.rg_audit);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                VdsAgent.onCheckedChanged(this, radioGroup, i);
                // Switching the verdict replaces the description with the matching default text
                // and discards any edits.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_pass) {
                    descEditText.setText(getString(R.string.building_pass_the_audit));
                } else {
                    descEditText.setText(getString(R.string.building_not_pass_audit));
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.building_audit_opinion));
        builder.setView(layoutView);
        // No listener is set here because AlertDialog's own handler would dismiss the dialog on
        // every click; the real handler is installed in onShow, where getButton no longer returns
        // null, so failed validation can keep the dialog open.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Hides the soft keyboard opened for the description field before closing.
                KeyboardUtils.hideSoftInput(getActivity(), layoutView);
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Tapping outside does not close the dialog and lose the text and photos already entered.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        boolean isPass = radioGroup.getCheckedRadioButtonId() == R.id.radio_pass;
                        // Trimmed, so a description of only spaces counts as empty in the checks
                        // below.
                        String descStr = descEditText.getText().toString().trim();
                        ArrayList<PhotoInfo> photoInfoList = photoAdapter.getSelectedItems();

                        BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
                        // The task is read fresh on each OK press; if it is null, no rule applies
                        // and the inputs go straight to the callback.
                        BuildingTask task = taskService.getTask(taskId);
                        if (task != null) {
                            // A failed rule shows a hint and returns without dismissing, so the
                            // user can correct the input and press OK again.
                            if (PageNavigator.INSTANCE.isTypeTwentyOrForty(task.getApprove_desc_status())
                                    && TextUtils.isEmpty(descStr)) {
                                ToastUtil.showToast(getActivity(), R.string.issue_repair_desc_hint);
                                return;
                            }
                            if (PageNavigator.INSTANCE.isTypeThirtyOrForty(task.getApprove_desc_status())
                                    && ListUtils.isEmpty(photoInfoList)) {
                                ToastUtil.showToast(getActivity(), R.string.issue_repair_photo_hint);
                                return;
                            }
                            // When both inputs are empty, status 10 rejects the submission and
                            // status 50 substitutes the task's approve_default_desc if it has one;
                            // any status not caught above passes the empty inputs through.
                            if (TextUtils.isEmpty(descStr) && ListUtils.isEmpty(photoInfoList)) {
                                if (Integer.valueOf(10).equals(task.getApprove_desc_status())) {
                                    ToastUtil.showToast(getActivity(), R.string.please_input_photo_or_desc);
                                    return;
                                }
                                if (Integer.valueOf(50).equals(task.getApprove_desc_status())
                                        && !TextUtils.isEmpty(task.getApprove_default_desc())) {
                                    descStr = task.getApprove_default_desc();
                                }
                            }
                        }
                        // Without a callback, as in a re-created dialog, the dialog only closes.
                        if (callback != null) {
                            callback.onAudit(isPass, descStr, photoInfoList);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * onAudit receives the verdict, the description (possibly replaced by the default) and the
     * selected photos; onResume is forwarded from every onResume of this fragment.
     */
    public interface AuditCallback {
        void onAudit(boolean isPass, String description, List<PhotoInfo> photoInfoList);

        void onResume();
    }
}
