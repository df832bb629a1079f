/*
 * Shows a pass/not-pass audit dialog for one issue, with a note field and a photo grid, and
 * reports the choice to a listener. onCreateDialog builds the view and the MediaAdapter. The
 * adapter's add button starts photo capture through TakePhotoHelper, and tapping an item opens the
 * media gallery. Both return through onActivityResult, which writes into that same adapter, so
 * onCreateDialog must have run first. On OK the listener receives the pass flag, a remark and the
 * adapter's selected photos, and onResume is forwarded to it as well.
 */
package cn.nordalix.house.ui.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.house.R;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import java.util.ArrayList;
import java.util.List;
import common.base.util.keyboard.KeyboardUtils;

@SuppressLint("ValidFragment")
public class AuditIssueDialogFragment extends DialogFragment {

    /**
     * Inserted into the audit prompt text as its format argument.
     */
    private String issueName;
    /**
     * When true, the photo grid stays visible even when the pass option is checked.
     */
    private boolean showPhotos;
    /**
     * Used only to choose the resource directory for photos returned by the camera.
     */
    private String projectUuid;
    /**
     * Passed to the project service to look up a name, and to the photo capture call.
     */
    private Long issueId;

    /**
     * May be null, and every call to it is guarded, so the dialog still works without one.
     */
    private OnAuditResultListener resultListener;

    private View contentView;
    /**
     * Created in onCreateDialog; onActivityResult adds to it or replaces its contents, and OK
     * reads its selected items.
     */
    private MediaAdapter photoAdapter;

    public AuditIssueDialogFragment() {
    }

    /**
     * Keeps the values only in fields, which onCreateDialog and the listeners read later.
     */
    public AuditIssueDialogFragment(String issueName, String projectUuid, boolean showPhotos, Long issueId,
                                    OnAuditResultListener resultListener) {
        this.issueName = issueName;
        this.showPhotos = showPhotos;
        this.projectUuid = projectUuid;
        this.issueId = issueId;
        this.resultListener = resultListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera result: when it is app-album output with a non-empty photo list, each photo
            // is converted and added; otherwise the result becomes a single photo. A null result
            // adds nothing.
            case 102:
                // 直接拍照
                if (resultCode == Activity.RESULT_OK) {
                    CameraResult cameraResult = CameraHelper.INSTANCE.getCameraResult(data);
                    String photoPath = FileDirs.getResourceDir(getActivity(), projectUuid, 1, 1);
                    if (cameraResult != null) {
                        if (cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                            List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, photoPath);
                            for (PhotoInfo photoInfo : photoInfoList) {
                                photoAdapter.updateItem(photoInfo);
                            }
                        } else {
                            PhotoInfo photoInfo = CameraHelper.INSTANCE.toPhotoInfo(getActivity(), cameraResult, photoPath);
                            photoAdapter.updateItem(photoInfo);
                        }
                    }
                }
                break;
            // Gallery result: only result code 12 is handled, and the returned list replaces the
            // grid's whole contents; a null list leaves it unchanged.
            case 126:
                if (resultCode == 12) {
                    ArrayList<PhotoInfo> photoInfoArrayList = MediaAdapter.Companion.getMediaInfoList(data);
                    if (photoInfoArrayList != null) {
                        photoAdapter.replaceData(photoInfoArrayList);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the host react each time the dialog becomes visible again.
        if (resultListener != null) {
            resultListener.onResume();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog.Builder attaches the view itself, hence the
        // lint suppression above.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.house_layout_audit_issue_content, null);
        // 设置审核内容
        TextView auditIssueInfo = (TextView) contentView.findViewById(R.id.tv_audit_issue_info);
        auditIssueInfo.setText(getResources().getString(R.string.building_pass_issue_audit, issueName));
        final ClearableEditText notPassDesc = (ClearableEditText) contentView.findViewById(R.id.et_not_pass_desc);
        // Pre-fills the not-pass note with default text, so the remark is only empty if the user
        // clears it.
        notPassDesc.setText(getString(R.string.building_not_pass_audit));

        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_not_pass_photo);
        // Adding is enabled, and items are sized 50 in a 5-column grid set up below.
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.setAddEnabled(true);
        mediaConfig.setItemSize(50);
        photoAdapter = new MediaAdapter(mediaConfig, new ArrayList<>());
        photoAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
            @Override
            public void onItemClick(ArrayList<PhotoInfo> photoList, int pos) {
                // Opens the gallery on the tapped position with the full current list; its edits
                // come back under the gallery result code.
                CameraHelper.INSTANCE.openMediaGallery(getActivity(), pos, photoList, true);
            }
        });
        photoAdapter.setActionListener(new MediaAdapter.MediaActionListener() {
            @Override
            public void onDeleteClick(MediaAdapter adapter, int pos) {

            }

            @Override
            public void onAddClick(MediaAdapter adapter) {
                ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
                String house_ycl = projectService.getProjectName(issueId);
                String fileDir = "yanfang";
                // Limits the capture to the remaining slots; for example, a maximum of 9 with 3
                // selected allows 6 more.
                int needTakePicCount = mediaConfig.getMaxCount() - adapter.getSelectedItems().size();
                TakePhotoHelper.startTakePhoto(
                        getActivity(), house_ycl, issueId, fileDir, true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture(), null, 3, null, null, null, null, null, null, null, needTakePicCount,
                        false, null, true);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(photoAdapter);

        final RadioGroup group = (RadioGroup) contentView.findViewById(R.id.rg_audit);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pass hides and unfocuses the note and hides the grid unless showPhotos is set.
                // Any other choice shows both. The adapter is then refreshed so the grid redraws
                // after the visibility change.
                if (group.getCheckedRadioButtonId() == R.id.radio_pass) {
                    KeyboardUtils.hideSoftInput(getActivity(), notPassDesc);
                    notPassDesc.setFocusableInTouchMode(false);
                    notPassDesc.setFocusable(false);
                    notPassDesc.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (showPhotos) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    notPassDesc.setFocusableInTouchMode(true);
                    notPassDesc.setFocusable(true);
                    notPassDesc.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        // Sets the starting visibility before any radio change has happened.
        if (showPhotos) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.building_audit_opinion));
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Anything other than the pass button, including no selection at all, counts as
                // not passing.
                boolean isPass = group.getCheckedRadioButtonId() == R.id.radio_pass;
                String auditRemark = "";
                if (isPass) {
                    auditRemark = getString(R.string.building_pass_the_audit);
                } else {
                    auditRemark = notPassDesc.getText().toString().trim();
                }
                if (resultListener != null) {
                    // The selected photos are sent in both cases, so photos taken before switching
                    // to pass are still reported.
                    resultListener.onAuditResult(isPass, auditRemark, photoAdapter.getSelectedItems());
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the keyboard the note field may have opened before the dialog closes.
                KeyboardUtils.hideSoftInput(getActivity(), contentView);
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        // Touches outside the dialog no longer close it; the dialog is still cancelable otherwise.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public interface OnAuditResultListener {
        /**
         * 审核对话框恢复时回调
         */
        void onResume();

        /**
         * 当审核通过时，返回true，审核不通过时返回false
         *
         * @param isPass
         * @param auditRemark 审核意见
         * @param photoList   照片信息列表
         */
        void onAuditResult(boolean isPass, String auditRemark, List<PhotoInfo> photoList);
    }
}
