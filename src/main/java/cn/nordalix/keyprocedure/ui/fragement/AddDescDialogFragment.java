/*
 * Shows an alert dialog where the user types a description and attaches photos, then hands both to
 * a DescListener. onCreateDialog builds the form and photo grid; tapping the grid's add cell
 * stores a temp path in photoPath and starts the photo screen, and onActivityResult (request code
 * 102) puts the returned photos into the same adapter. The OK button checks the flags from
 * setRequirements and uses DialogStateHelper to keep the dialog open when a check fails. Title,
 * text, project id, photoPath and the flags go through the saved-state bundle. The listener does
 * not, so a recreated fragment has none and every callback is skipped by its null check.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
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

import common.base.util.dialog.DialogStateHelper;
import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddDescDialogFragment extends DialogFragment {
    private String title;
    private String desc;
    private DescListener listener;
    private Long projectId;
    private PhotoAdapter photoAdapter;
    private Activity activity;
    private View contentView;
    /**
     * Temp file path built when add is clicked and read again in onActivityResult to save the
     * taken photo; it is kept in the bundle so it survives recreation while the camera screen is
     * open.
     */
    private String photoPath;
    /**
     * photoOptional and photoRequired both make OK demand at least one photo; photoRequired also
     * flips the fifth startTakePhoto argument to false.
     */
    private boolean photoOptional = false;
    /**
     * When set, OK refuses a description that is empty after trimming.
     */
    private boolean descRequired = false;
    private boolean photoRequired = false;

    /**
     * Values given here reach a recreated instance only through onSaveInstanceState, not through
     * this constructor.
     */
    public AddDescDialogFragment(String title, String desc, Long projectId, DescListener listener) {
        this.title = title;
        this.desc = desc;
        this.projectId = projectId;
        this.listener = listener;
    }

    /**
     * Used when the framework recreates the fragment; fields are then refilled in onCreate from
     * the bundle.
     */
    public AddDescDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stand; it is non-null
        // only after recreation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            desc = savedInstanceState.getString("desc");
            // Stored as Serializable so a null Long round-trips; a primitive getLong could not
            // represent null.
            projectId = (Long) savedInstanceState.getSerializable("projectId");
            photoPath = savedInstanceState.getString("photoPath");
            photoOptional = savedInstanceState.getBoolean("photoOptional");
            photoRequired = savedInstanceState.getBoolean("photoRequired");
            descRequired = savedInstanceState.getBoolean("descRequired");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("desc", desc);
        outState.putSerializable("projectId", projectId);
        outState.putString("photoPath", photoPath);
        outState.putBoolean("photoOptional", photoOptional);
        outState.putBoolean("photoRequired", photoRequired);
        outState.putBoolean("descRequired", descRequired);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results are ignored, and data is read only after RESULT_OK.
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
                // Camera path: the photo written to photoPath is saved into the issue directory
                // and added to photoAdapter, which is passed in.
                TakePhotoHelper.savePhotoInfo(getActivity(), photoPath, taskListPath, photoAdapter);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The OK handler can leave the dialog non-dismissible after a failed check; resetting it
        // here stops that state from sticking once the screen is paused.
        DialogStateHelper.setDismissible(getDialog(), true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with no parent because AlertDialog supplies the container through setView.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.keyprocedure_dialog_add_desc, null);
        ClearableEditText descEditText = contentView.findViewById(R.id.et_desc);
        descEditText.setText(desc);
        descEditText.setFocusableInTouchMode(true);
        descEditText.setFocusable(true);
        NoScrollGridView photoGrid = contentView.findViewById(R.id.gv_photo);
        PhotoOptions photoOptions = new PhotoOptions();
        photoOptions.setDeletable(true);
        photoOptions.setMaxCount(50);
        photoAdapter = new PhotoAdapter(getActivity(), new ArrayList<>(), photoOptions);
        photoAdapter.setOnPhotoEventListener(new PhotoAdapter.OnPhotoEventListener() {
            @Override
            public void onAddClick(PhotoAdapter photoAdapter) {
                photoPath = TakePhotoHelper.buildTempImagePath(activity, KeyProcedureConfig.ISSUE_DIR);
                ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
                String projectName = projectService.getProjectName(projectId);
                // The camera screen is capped at five uploaded photos in total: with 3 already
                // uploaded, 5 - 3 = 2 more may be taken.
                int availablePhotoCount = 5 - AddDescDialogFragment.this.photoAdapter.getUploadedPhotos().size();
                boolean isAutoSaveImage = SyncPreferences.getInstance().isAutoSaveTakePicture();
                // The camera screen receives !photoRequired, so a required photo turns that option
                // off.
                TakePhotoHelper.startTakePhoto(activity, projectName, projectId,
                        "gongxu", !photoRequired, isAutoSaveImage, null, 1,
                        photoPath, null, null, null, null, null, null, availablePhotoCount);
            }

            @Override
            public void onDeleteClick(PhotoAdapter photoAdapter, int position) {

            }
        });
        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoAdapter photoAdapter, int position) {
                TakePhotoHelper.openPhotoGallery(activity, false, position, photoAdapter.getPaths());
            }
        });
        photoGrid.setAdapter(photoAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Each click starts from dismissible; only a failed check below switches it off,
                // so the dialog stays open and shows a toast.
                DialogStateHelper.setDismissible(getDialog(), true);
                // Photos are checked before the description, so at most one toast appears per
                // click.
                if ((photoOptional || photoRequired) && photoAdapter.getUploadedPhotos().isEmpty()) {
                    // 校验未通过时保持对话框不关闭
                    DialogStateHelper.setDismissible(getDialog(), false);
                    ToastUtil.showToast(getActivity(), R.string.keyprocedure_check_item_must_add_photo);
                } else if (descRequired && TextUtils.isEmpty(descEditText.getText().toString().trim())) {
                    DialogStateHelper.setDismissible(getDialog(), false);
                    ToastUtil.showToast(getActivity(), R.string.keyprocedure_check_item_must_add_desc);
                } else {
                    SaveDescInfo saveDescInfo = new SaveDescInfo();
                    // Text is trimmed before saving, e.g. "  crack " becomes "crack".
                    saveDescInfo.setDesc(descEditText.getText().toString().trim());
                    // Only photos the adapter reports as uploaded are handed to the listener.
                    saveDescInfo.setPhotoInfoList(photoAdapter.getUploadedPhotos());
                    if (listener != null) {
                        listener.onSave(saveDescInfo);
                    }
                    ToastUtil.showToast(getActivity(), R.string.oper_success);
                }

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Cancel always closes, even if an earlier OK left the dialog non-dismissible.
                DialogStateHelper.setDismissible(getDialog(), true);
                if (listener != null) {
                    listener.onCancel();
                }
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(getActivity(), contentView);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Fires while the dialog is being built, before it is shown, and again each time
        // onCreateDialog runs after recreation.
        if (listener != null) {
            listener.onStart();
        }
        return alertDialog;
    }

    /**
     * Call before showing: the flags are read when OK or add is clicked and are carried through
     * the saved-state bundle.
     */
    public void setRequirements(boolean photoOptional, boolean photoRequired, boolean descRequired) {
        this.photoOptional = photoOptional;
        this.photoRequired = photoRequired;
        this.descRequired = descRequired;
    }

    /**
     * onStart is called when the dialog is built, onSave after a successful OK, and onCancel from
     * the cancel button.
     */
    public interface DescListener {
        void onSave(SaveDescInfo saveDescInfo);

        void onCancel();

        void onStart();
    }
}
