/*
 * Shows an audit dialog for one issue. The user marks it passed or not passed, and for not passed
 * can edit a description and attach photos in a five-column grid. OK reports the choice, the
 * opinion text and the grid's selected photos to AuditResultCallback, while Cancel closes without
 * calling it. Photos come back through onActivityResult, which uses photoAdapter and so works only
 * after onCreateDialog has run. Inputs are held in fields set by the argument constructor rather
 * than in arguments, so an instance made through the empty constructor has a null callback and
 * null issue text.
 */
package cn.nordalix.assessment.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.assessment.R;
import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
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

    private String issueInfo;
    private boolean showPhotoList;
    private String taskUuid;
    private Long projectId;
    private AuditResultCallback callback;
    private MediaAdapter photoAdapter;
    private View dialogView;

    public AuditIssueDialogFragment() {
    }

    public AuditIssueDialogFragment(String issueInfo, String taskUuid, boolean showPhotoList, Long projectId, AuditResultCallback callback) {
        this.issueInfo = issueInfo;
        this.showPhotoList = showPhotoList;
        this.taskUuid = taskUuid;
        this.projectId = projectId;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 126 with result 12 carries a full list, which replaces the grid's contents.
        // Request code 102 with RESULT_OK carries a camera result whose photos are passed to
        // updateItem one at a time.
        switch (requestCode) {
            case 126:
                if (resultCode == 12) {
                    ArrayList<PhotoInfo> photoInfoList = MediaAdapter.Companion.getMediaInfoList(data);
                    if (photoInfoList != null) {
                        photoAdapter.replaceData(photoInfoList);
                    }
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    CameraResult cameraResult = CameraHelper.INSTANCE.getCameraResult(data);
                    // Converted photos are placed under a resource folder keyed by this task's
                    // uuid.
                    String resourceDir = FileDirs.getResourceDir(getActivity(), taskUuid, 1, 1);
                    if (cameraResult != null) {
                        // An in-app album pick with a non-empty list yields several photos; any
                        // other camera result is turned into a single photo.
                        if (cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                            List<PhotoInfo> photos = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, resourceDir);
                            for (PhotoInfo photo : photos) {
                                photoAdapter.updateItem(photo);
                            }
                        } else {
                            PhotoInfo photo = CameraHelper.INSTANCE.toPhotoInfo(getActivity(), cameraResult, resourceDir);
                            photoAdapter.updateItem(photo);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every resume of the fragment.
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the builder attaches it through setView.
        dialogView = inflater.inflate(R.layout.assessment_layout_audit_issue_content, null);
        TextView issueName = (TextView) dialogView.findViewById(R.id.tv_audit_issue_info);
        issueName.setText(getResources().getString(R.string.pass_issue_audit, issueInfo));

        final ClearableEditText desText = (ClearableEditText) dialogView.findViewById(R.id.et_not_pass_desc);
        // The description starts filled with a default not-passed text that the user can edit.
        desText.setText(getString(R.string.not_pass_audit));
        final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_not_pass_photo);
        MediaConfig config = new MediaConfig();
        config.setAddEnabled(true);
        config.setItemSize(50);
        // The list starts empty, and with add enabled the grid shows an add tile.
        photoAdapter = new MediaAdapter(config, new ArrayList<PhotoInfo>());
        photoAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
            @Override
            public void onItemClick(ArrayList<PhotoInfo> mList, int position) {
                // Opens the gallery at the tapped photo with the grid's current list.
                CameraHelper.INSTANCE.openMediaGallery(getActivity(), position, mList, true);
            }
        });
        photoAdapter.setActionListener(new MediaAdapter.MediaActionListener() {

            @Override
            public void onDeleteClick(MediaAdapter adapter, int position) {
            }

            @Override
            public void onAddClick(MediaAdapter adapter) {
                // Looks up the project's name for projectId through the ARouter ProjectService;
                // the name is passed on to startTakePhoto.
                String projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class).getProjectName(projectId);
                int currentCount = adapter.getSelectedItems().size();
                // Only the remaining room is offered. With a maximum of 9 and 3 photos selected,
                // remainCount is 6, and it is the last argument passed.
                int remainCount = config.getMaxCount() - currentCount;
                TakePhotoHelper.startTakePhoto(getActivity(), projectName, projectId, "zhongliang_xunjian", true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture(),null, 1, null, null, null, null, null, null,null, remainCount);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(photoAdapter);

        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.rg_audit);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pass hides the keyboard first, then makes the description unfocusable and
                // hidden; the grid stays visible on pass only when showPhotoList is set. Not
                // passed makes the description editable and shows both it and the grid.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_pass) {
                    KeyboardUtils.hideSoftInput(getActivity(),desText);
                    desText.setFocusableInTouchMode(false);
                    desText.setFocusable(false);
                    desText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (showPhotoList) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    desText.setFocusableInTouchMode(true);
                    desText.setFocusable(true);
                    desText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Redraws the grid after its visibility may have changed.
                photoAdapter.notifyDataSetChanged();
            }
        });

        // Before any radio change, the grid is forced visible only when showPhotoList is set;
        // otherwise it keeps its layout default.
        if (showPhotoList) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.audit_opinion));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isPass = false;
                String opinion;
                // On pass the opinion is a fixed string and the typed text is ignored. Otherwise
                // the opinion is the trimmed text, which may be empty.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_pass) {
                    isPass = true;
                    opinion = getString(R.string.pass_the_audit);
                } else {
                    opinion = desText.getText().toString().trim();
                }
                if (callback != null) {
                    // The grid's selected photos are sent in both cases, so photos added before
                    // switching to pass are still reported.
                    callback.onAuditResult(isPass, opinion, photoAdapter.getSelectedItems());
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the keyboard before dismissing so it does not stay open over the host
                // screen.
                KeyboardUtils.hideSoftInput(getActivity(), dialogView);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Only outside taps are blocked; the dialog can still be cancelled in other ways, such as
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * onResume is called from the fragment's own onResume. onAuditResult is called once when OK is
     * pressed, before the dialog is dismissed.
     */
    public interface AuditResultCallback {

        void onResume();

        void onAuditResult(boolean isPass, String desc, List<PhotoInfo> photos);
    }
}
