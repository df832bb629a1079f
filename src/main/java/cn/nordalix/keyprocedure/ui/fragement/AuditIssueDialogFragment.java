/*
 * Shows an audit dialog in which the user chooses pass or fail for an issue, then reports the
 * result through an AuditListener. onCreateDialog builds a radio group: choosing pass hides the
 * description box and photo grid, and any other choice shows them again. The photo flow follows
 * AddDescDialogFragment: add stores photoPath and starts the photo screen, and onActivityResult
 * (request code 102) fills the adapter. OK sends onPass with a fixed text or onFail with the typed
 * text, and the uploaded photos go with both. The host must be an IssueActivity, and no field is
 * written to saved state, so projectId, listener and photoPath are lost on recreation.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.gridview.NoScrollGridView;
import cn.nordalix.widget.photo.PhotoAdapter;
import cn.nordalix.widget.photo.PhotoOptions;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AuditIssueDialogFragment extends DialogFragment {
    private AuditListener listener;
    private Long projectId;
    private PhotoAdapter photoAdapter;
    /**
     * Set by casting the host in onCreateDialog; showing this dialog from any other activity
     * throws ClassCastException there.
     */
    private IssueActivity activity;
    private View contentView;
    private String photoPath;

    /**
     * Used by the framework on recreation; projectId and listener then stay null, and the null
     * checks skip listener calls.
     */
    public AuditIssueDialogFragment() {
    }

    public AuditIssueDialogFragment(Long projectId, AuditListener listener) {
        this.projectId = projectId;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same handling as in AddDescDialogFragment: album results are added as they are, and
        // otherwise the photo taken at photoPath is saved.
        if (requestCode == 102
                && resultCode == Activity.RESULT_OK) {
            CameraResult cameraResult = data.getParcelableExtra("camera_result");
            String taskListPath = KeyProcedureConfig.ISSUE_DIR;
            // 应用相册返回的照片直接加入列表，否则保存拍摄的照片
            if (cameraResult != null && cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, taskListPath);
                for (PhotoInfo photoInfo : photoInfoList) {
                    photoAdapter.addPhoto(photoInfo);
                }
            } else {
                TakePhotoHelper.savePhotoInfo(getActivity(), photoPath, taskListPath, photoAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateDialog runs before onResume, so activity is already set when the host is told
        // the current fragment tag.
        activity.setCurrentFragmentTag(getTag());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = (IssueActivity) getActivity();
        contentView = getActivity().getLayoutInflater().inflate(cn.nordalix.keyprocedure.R.layout.keyprocedure_include_audit_issue_content, null);
        TextView auditIssueInfoTextView = contentView.findViewById(R.id.tv_audit_issue_info);
        String info = getResources().getString(R.string.keyprocedure_pass_issue_audit);
        auditIssueInfoTextView.setText(info);
        ClearableEditText descEditText = contentView.findViewById(R.id.et_not_pass_desc);
        // Prefilled with a default fail text, so a fail saved without edits still carries a
        // description.
        descEditText.setText(getString(R.string.keyprocedure_not_pass_audit));
        NoScrollGridView photoGrid = contentView.findViewById(R.id.gv_not_pass_photo);
        // 设置相关参数
        PhotoOptions photoOptions = new PhotoOptions();
        photoOptions.setDeletable(true);
        photoOptions.setMaxCount(50);
        photoAdapter = new PhotoAdapter(getActivity(), new ArrayList<>());
        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoAdapter photoAdapter, int position) {
                TakePhotoHelper.openPhotoGallery(activity, false, position, photoAdapter.getPaths());
            }
        });
        photoAdapter.setOnPhotoEventListener(new PhotoAdapter.OnPhotoEventListener() {
            @Override
            public void onAddClick(PhotoAdapter photoAdapter) {
                photoPath = TakePhotoHelper.buildTempImagePath(activity, KeyProcedureConfig.ISSUE_DIR);
                ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
                String projectName = projectService.getProjectName(projectId);
                boolean isAutoSaveTakePicture = SyncPreferences.getInstance().isAutoSaveTakePicture();
                // Caps the total at five uploaded photos: with 4 uploaded, only 1 more may be
                // taken.
                int availablePhotoCount = 5 - AuditIssueDialogFragment.this.photoAdapter.getUploadedPhotos().size();
                // Unlike AddDescDialogFragment, the fifth argument here is always true.
                TakePhotoHelper.startTakePhoto(activity, projectName, projectId,
                        "gongxu", true, isAutoSaveTakePicture, null, 1,
                        photoPath, null, null, null, null, null, null, availablePhotoCount);
            }

            @Override
            public void onDeleteClick(PhotoAdapter photoAdapter, int position) {

            }
        });
        photoGrid.setAdapter(photoAdapter);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.rg_audit);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Reads the group's current selection instead of checkedId; pass hides the fail
                // inputs and every other id shows them.
                if (group.getCheckedRadioButtonId() == R.id.radio_pass) {
                    // The keyboard is hidden before the field loses focusability and is removed
                    // from the layout.
                    KeyboardUtils.hideSoftInput(getActivity(), descEditText);
                    descEditText.setFocusableInTouchMode(false);
                    descEditText.setFocusable(false);
                    descEditText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(descEditText, View.GONE);
                    photoGrid.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(photoGrid, View.GONE);
                } else {
                    descEditText.setFocusableInTouchMode(true);
                    descEditText.setFocusable(true);
                    descEditText.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(descEditText, View.VISIBLE);
                    photoGrid.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(photoGrid, View.VISIBLE);
                }
                // Clears any pending delete target and redraws, so the grid does not keep a
                // half-finished delete after being hidden or shown.
                photoAdapter.clearDeleteTarget();
                photoAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.keyprocedure_audit_opinion));
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                SaveDescInfo saveDescInfo = new SaveDescInfo();
                // Photos are attached before the branch, so a pass still carries any photos added
                // while fail was selected.
                saveDescInfo.setPhotoInfoList(photoAdapter.getUploadedPhotos());
                // Any id other than radio_pass, including -1 when nothing is checked, takes the
                // fail branch.
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.radio_pass) {
                    saveDescInfo.setDesc(getString(R.string.keyprocedure_pass_the_audit));
                    if (listener != null) {
                        listener.onPass(saveDescInfo);
                    }
                } else {
                    // Trimmed typed text; there is no empty check, so a cleared box sends an empty
                    // description.
                    saveDescInfo.setDesc(descEditText.getText().toString().trim());
                    if (listener != null) {
                        listener.onFail(saveDescInfo);
                    }
                }
                // There is no validation, so OK always closes the dialog after notifying the
                // listener.
                dialog.dismiss();
                ToastUtil.showToast(getActivity(), getString(R.string.oper_success));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(getActivity(), contentView);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Only the buttons close the dialog; touches outside it are ignored.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Exactly one of the two methods is called per OK click, and neither is called on cancel.
     */
    public interface AuditListener {
        void onPass(SaveDescInfo saveDescInfo);

        void onFail(SaveDescInfo saveDescInfo);
    }
}
