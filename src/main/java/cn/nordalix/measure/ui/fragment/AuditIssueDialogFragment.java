/*
 * Shows an audit dialog for one issue in which the user picks pass or reject; rejecting shows a
 * description field and a photo grid. Tapping the grid's add tile stores a temporary path in
 * imagePath and launches the camera helper. The result comes back in onActivityResult under
 * request code 102. The OK button packs the grid's uploaded photos and a description into a
 * SaveDescInfo and reports it to the AuditListener passed to the two-argument constructor. That
 * listener also receives the fragment's onResume.
 */
package cn.nordalix.measure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.gridview.NoScrollGridView;
import cn.nordalix.widget.photo.PhotoAdapter;
import cn.nordalix.widget.photo.PhotoOptions;

import java.util.ArrayList;
import java.util.List;
import common.base.util.keyboard.KeyboardUtils;

@SuppressLint("ValidFragment")
public class AuditIssueDialogFragment extends DialogFragment {

    public final static String TAG = AuditIssueDialogFragment.class.getSimpleName();

    /**
     * The no-arg constructor leaves issueId and auditListener null; each use of auditListener
     * checks for null.
     */
    private Long issueId;
    private View contentView;
    private Activity activity;
    /**
     * Set in onAddClick before the camera starts and read in onActivityResult when the result
     * carries no album photos, so these two must run in that order.
     */
    private String imagePath;
    private PhotoAdapter photoAdapter;
    private AuditIssueDialogFragment.AuditListener auditListener;

    public AuditIssueDialogFragment() {
    }

    public AuditIssueDialogFragment(Long issueId, AuditIssueDialogFragment.AuditListener listener) {
        this.issueId = issueId;
        this.auditListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled camera, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102:
                CameraResult cameraResult = data.getParcelableExtra("camera_result");
                String rootDir = FileDirs.getResourceDir(getActivity(), "shice", 1, 1);
                // Album results with at least one photo are converted and added one by one;
                // otherwise the single shot at imagePath is saved into the adapter.
                if (cameraResult != null && cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                    List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, rootDir);
                    for (PhotoInfo photoInfo : photoInfoList) {
                        photoAdapter.addPhoto(photoInfo);
                    }
                } else {
                    TakePhotoHelper.savePhotoInfo(activity, imagePath, rootDir, photoAdapter);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the host so it can react while the dialog is showing.
        if (auditListener != null) {
            auditListener.onResume();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cached for the photo and camera callbacks created below.
        activity = getActivity();
        contentView = getActivity().getLayoutInflater().inflate(R.layout.measure_layout_audit_issue, null);
        final ClearableEditText descEditText = contentView.findViewById(R.id.et_not_pass_desc);
        // The description starts pre-filled with a default rejection text that the user can edit.
        descEditText.setText(getString(R.string.measure_not_pass_audit));
        final NoScrollGridView photoGridView = contentView.findViewById(R.id.gv_not_pass_photo);
        PhotoOptions photoOptions = new PhotoOptions();
        photoOptions.setDeletable(true);
        photoOptions.setMaxCount(50);
        photoAdapter = new PhotoAdapter(getActivity(), new ArrayList<PhotoInfo>(), photoOptions);
        photoAdapter.setOnPhotoEventListener(new PhotoAdapter.OnPhotoEventListener() {

            @Override
            public void onAddClick(PhotoAdapter photoAdapter) {
                String rootDir = FileDirs.getResourceDir(activity, "shice", 1, 1);
                imagePath = TakePhotoHelper.buildTempImagePath(activity, rootDir);
                // The project name for issueId, fetched through ARouter's ProjectService, is
                // passed to the camera as its top-right text.
                String topRightText = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class).getProjectName(issueId);
                // Caps uploaded photos at five: with 3 uploaded, leftCount is 2 and the camera is
                // limited to 2; with 5 or more, the method returns before the camera opens, even
                // though the temporary path is already set.
                int leftCount = 5 - AuditIssueDialogFragment.this.photoAdapter.getUploadedPhotos().size();
                if (leftCount <= 0) {
                    return;
                }
                TakePhotoHelper.startTakePhoto(activity, topRightText, issueId, "shice", true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture(), null, 1, imagePath,
                        null, null, null, null, null, null, leftCount);
            }

            @Override
            public void onDeleteClick(PhotoAdapter photoAdapter, int position) {
            }

        });

        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoAdapter photoAdapter, int position) {
                // Opens the gallery at the tapped position over all of the adapter's paths.
                TakePhotoHelper.openPhotoGallery(activity, false, position, photoAdapter.getPaths());
            }
        });
        photoGridView.setAdapter(photoAdapter);

        final RadioGroup auditGroup = contentView.findViewById(R.id.rg_audit);
        auditGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pass closes the keyboard and removes focusability before hiding the field, so a
                // hidden field cannot keep input; any other choice restores both views.
                if (group.getCheckedRadioButtonId() == R.id.radio_pass) {
                    KeyboardUtils.hideSoftInput(getActivity(), descEditText);
                    descEditText.setFocusableInTouchMode(false);
                    descEditText.setFocusable(false);
                    descEditText.setVisibility(View.GONE);
                    photoGridView.setVisibility(View.GONE);
                } else {
                    descEditText.setFocusableInTouchMode(true);
                    descEditText.setFocusable(true);
                    descEditText.setVisibility(View.VISIBLE);
                    photoGridView.setVisibility(View.VISIBLE);
                }
                // Clears any pending delete selection and redraws the grid whenever the choice
                // changes.
                photoAdapter.clearDeleteTarget();
                photoAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.measure_audit_opinion));
        dialogBuilder.setView(contentView);
        dialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveDescInfo auditDescInfo = new SaveDescInfo();
                        // Photos are attached in both branches, so photos added before switching
                        // to pass are still sent.
                        auditDescInfo.setPhotoInfoList(photoAdapter.getUploadedPhotos());
                        if (auditGroup.getCheckedRadioButtonId() == R.id.radio_pass) {
                            // Pass uses a fixed text from resources and ignores the edit field.
                            String desc = getString(R.string.measure_pass_the_audit);
                            auditDescInfo.setDesc(desc);
                            if (auditListener != null) {
                                auditListener.onAuditPassed(auditDescInfo);
                            }
                        } else {
                            // Reject sends the trimmed field text, which may be empty if the user
                            // cleared it.
                            String desc = descEditText.getText().toString().trim();
                            auditDescInfo.setDesc(desc);

                            if (auditListener != null) {
                                auditListener.onAuditRejected(auditDescInfo);
                            }
                        }

                        // Dismisses and shows the success toast even when no listener is set.
                        dialog.dismiss();
                        ToastUtil.showToast(getActivity(), getString(R.string.oper_success));
                    }
                });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the keyboard before dismissing so it does not stay open over the host.
                KeyboardUtils.hideSoftInput(getActivity(), contentView);
                dialog.dismiss();
            }
        });
        Dialog dialog = dialogBuilder.create();
        // Touches outside the dialog do not dismiss it; it closes only through its buttons or the
        // system's own cancel paths.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Callbacks the host supplies: each OK press fires exactly one of the two audit methods, and
     * onResume mirrors the fragment's onResume.
     */
    public interface AuditListener {
        void onAuditPassed(SaveDescInfo auditDescInfo);

        void onAuditRejected(SaveDescInfo auditDescInfo);

        void onResume();
    }
}
