/*
 * Builds an AlertDialog where the user types a description and attaches photos, configured from
 * the arguments Bundle read in onCreateDialog. Photos come back through onActivityResult from the
 * camera or media gallery opened via TakePhotoHelper and CameraHelper. They are added to the
 * MediaAdapter's list or replace it, and any transcribed audio text is appended to the
 * description. The positive button's listener is installed in onShow, so a failed check keeps the
 * dialog open. A passing submit hands the trimmed text and the selected photos to the
 * OnDescAndPhotoCallback.
 */
package cn.nordalix.widget.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.R;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import com.google.android.flexbox.FlexboxLayout;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddDescAndPhotoDialogFragment extends DialogFragment {
    public static final String TAG = AddDescAndPhotoDialogFragment.class.getSimpleName();

    private String title;
    private String desc;
    private String hint;
    private String path;
    private String fileName;
    private boolean photoRequired;
    private boolean descRequired;
    private boolean autoSavePhoto;

    private View contentView;
    private ClearableEditText descEdit;
    private MediaAdapter photoAdapter;
    private OnDescAndPhotoCallback callback;
    private String projectName = "";
    private long projectId = BizConstant.DEFAULT_ID;
    private int cameraFeature = 1;
    private boolean skipDiyOption = false;
    /**
     * Preset phrases shown as tappable tags. Null or empty leaves the tag row hidden.
     */
    private String[] quickSelections = null;
    /**
     * When true, submit needs text or at least one photo. When false, an empty submit may fall
     * back to defaultDesc.
     */
    private boolean descOrPhotoRequired = true;
    private String defaultDesc = "";
    private String appName = "";
    private boolean audioToTextSupported = false;


    public interface OnDescAndPhotoCallback {
        public void onSubmit(String desc, List<PhotoInfo> photos);

        public void onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 102 with RESULT_OK appends camera output, resolved against path. An
            // app-album result with photos adds every photo; any other result adds one converted
            // photo.
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    CameraResult cameraResult = CameraHelper.INSTANCE.getCameraResult(data);
                    if (cameraResult != null) {
                        if (cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                            List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, path);
                            for (PhotoInfo photoInfo : photoInfoList) {
                                photoAdapter.addData(photoInfo);
                            }
                        } else {
                            PhotoInfo photoInfo = CameraHelper.INSTANCE.toPhotoInfo(getActivity(), cameraResult, path);
                            photoAdapter.addData(photoInfo);
                        }
                        // Transcribed text is appended to the description. A "。" is inserted first
                        // unless the current text is empty or already ends with one, so "leak"
                        // plus "pipe" becomes "leak。pipe".
                        if (!TextUtils.isEmpty(cameraResult.getAuditToText())) {
                            String descStr = "";
                            if (descEdit.getText() != null) {
                                descStr = descEdit.getText().toString();
                            }
                            if (!TextUtils.isEmpty(descStr) && !descStr.endsWith("。")) {
                                descEdit.append("。");
                            }
                            descEdit.append(cameraResult.getAuditToText());
                        }
                    }
                }
                break;
            // Request 126 with result code 12 replaces the whole photo list with the returned one
            // instead of appending to it.
            case 126:
                if (resultCode == 12) {
                    ArrayList<PhotoInfo> photoInfoList = MediaAdapter.Companion.getMediaInfoList(data);
                    if (photoInfoList != null) {
                        photoAdapter.replaceData(photoInfoList);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards every resume to the callback if one is set, including the return from the
        // camera or gallery.
        if (this.callback != null) {
            this.callback.onResume();
        }
    }

    /**
     * The callback is kept only in a field, not in args. A fragment that never received one has
     * none, and submit then skips the call.
     */
    public static AddDescAndPhotoDialogFragment newInstance(Bundle args, OnDescAndPhotoCallback callback) {
        AddDescAndPhotoDialogFragment frag = new AddDescAndPhotoDialogFragment();
        frag.setArguments(args);
        frag.setCallback(callback);
        return frag;
    }

    /**
     * Writes only these keys. HINT, the required flags, the quick selections and defaultDesc are
     * left out, so onCreateDialog uses its defaults: no hint, neither text nor photos required on
     * their own, but one of them required overall.
     */
    public static AddDescAndPhotoDialogFragment newInstance(String title, String desc, String path, String fileName, boolean autoSavePhoto,
                                                            String projectName, long projectId, int cameraFeature, String moduleAppName, boolean isSupportAudioToText,
                                                            OnDescAndPhotoCallback callback) {

        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("DESC", desc);
        args.putString("PATH", path);
        args.putString("NAME", fileName);
        args.putBoolean("is_auto_save_photo_to_album", autoSavePhoto);
        args.putString("PROJECT_NAME", projectName);
        args.putLong("PROJECT_ID", projectId);
        args.putInt("camera_feature", cameraFeature);
        args.putString("MODULE_APP_NAME", moduleAppName);
        args.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", isSupportAudioToText);

        return newInstance(args, callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be created with
        // arguments, as both newInstance methods do.
        Bundle bundle = getArguments();
        title = bundle.getString("TITLE", "");
        desc = bundle.getString("DESC");
        hint = bundle.getString("HINT");
        path = bundle.getString("PATH");
        fileName = bundle.getString("NAME");
        photoRequired = bundle.getBoolean("IS_PHOTO_REQUIRED");
        descRequired = bundle.getBoolean("IS_DESC_REQUIRED");
        autoSavePhoto = bundle.getBoolean("is_auto_save_photo_to_album");
        projectName = bundle.getString("PROJECT_NAME", "");
        projectId = bundle.getLong("PROJECT_ID", BizConstant.DEFAULT_ID);
        cameraFeature = bundle.getInt("camera_feature", 1);
        skipDiyOption = bundle.getBoolean("is_support_skip_diy_option", false);
        quickSelections = bundle.getStringArray("desc_quick_selection_array");
        descOrPhotoRequired = bundle.getBoolean("is_desc_or_photo_required_one", true);
        defaultDesc = bundle.getString("default_desc_when_input_empty", "");
        appName = bundle.getString("MODULE_APP_NAME");
        audioToTextSupported = bundle.getBoolean("IS_SUPPORT_AUDIO_TO_TEXT", false);

        contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_add_desc_and_photo, null);
        descEdit = (ClearableEditText) contentView.findViewById(R.id.et_desc);
        descEdit.setHint(hint);
        descEdit.setText(desc);
        descEdit.setFocusableInTouchMode(true);
        descEdit.setFocusable(true);

        RecyclerView mediaView = (RecyclerView) contentView.findViewById(R.id.rv_photo);

        // The tag row is shown only when at least one preset exists.
        if (quickSelections != null && quickSelections.length > 0) {
            FlexboxLayout flexboxLayout = contentView.findViewById(R.id.fbl_desc_quick_selection);
            flexboxLayout.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tag replaces the whole description with the tag's text and moves
                    // the cursor to the end.
                    if (v instanceof TextView) {
                        descEdit.setText(((TextView) v).getText().toString());
                        descEdit.setSelection(descEdit.getText().toString().length());
                    }
                }
            };
            for (String s : quickSelections) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flow_tag, null);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves a 3dp top margin and a 6dp right margin around each tag.
                layoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 3.0F),
                        DensityUtil.dp2px(getContext(), 6.0F), 0);
                view.setLayoutParams(layoutParams);
                TextView tvSelection = view.findViewById(R.id.tv_item);
                tvSelection.setText(s);
                tvSelection.setOnClickListener(onClickListener);
                flexboxLayout.addView(view);
            }
        }

        final MediaConfig config = new MediaConfig();
        config.setAddEnabled(true);
        config.setItemSize(50);
        // Items are editable only when audio-to-text is supported.
        config.setEditable(audioToTextSupported);

        photoAdapter = new MediaAdapter(config, new ArrayList<>());
        photoAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
            @Override
            public void onItemClick(ArrayList<PhotoInfo> items, int position) {
                CameraHelper.INSTANCE.openMediaGallery(getActivity(), position, items, true);
            }
        });
        photoAdapter.setActionListener(new MediaAdapter.MediaActionListener() {
            @Override
            public void onAddClick(MediaAdapter adapter) {
                // Caps the new capture at what is left. If getMaxCount returns 9 and 3 photos are
                // selected, up to 6 more may be taken.
                int maxCount = config.getMaxCount() - adapter.getSelectedItems().size();
                TakePhotoHelper.startTakePhoto(getActivity(), projectName, projectId, appName, true, autoSavePhoto,
                        null, cameraFeature, null, null, null, null, null, null,
                        null, maxCount, null, null, skipDiyOption, audioToTextSupported);
            }

            @Override
            public void onDeleteClick(MediaAdapter adapter, int index) {
            }
        });
        mediaView.setAdapter(photoAdapter);
        // Shows five photos per grid row.
        mediaView.setLayoutManager(new GridLayoutManager(getContext(), 5));

        final AlertDialog.Builder builderAddDesc = new AlertDialog.Builder(getActivity());
        builderAddDesc.setTitle(title);
        builderAddDesc.setView(contentView);

        builderAddDesc.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the soft keyboard for contentView before dismissing.
                KeyboardUtils.hideSoftInput(getActivity(), contentView);
                dialog.dismiss();
            }
        });
        // Null here because the real listener is attached in onShow. A builder-set AlertDialog
        // button dismisses on every click, which would close the dialog even when a check fails.
        builderAddDesc.setPositiveButton(R.string.ok, null);

        final AlertDialog dialog = builderAddDesc.create();
        // Outside taps do not close the dialog, so typed text and photos are not lost to a stray
        // tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog is shown, so the listener is
                // attached here.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: required text, required photos, then text-or-photo.
                        // The first failure shows a toast and returns, keeping the dialog open.
                        String inputDesc = descEdit.getText().toString().trim();
                        if (descRequired && TextUtils.isEmpty(inputDesc)) {
                            ToastUtil.showToast(getActivity(), R.string.issue_repair_desc_hint);
                            return;
                        }
                        ArrayList<PhotoInfo> photoInfos = photoAdapter.getSelectedItems();
                        if (photoRequired && ListUtils.isEmpty(photoInfos)) {
                            ToastUtil.showToast(getActivity(), R.string.issue_repair_photo_hint);
                            return;
                        }
                        // With no text, no photos and the either-or rule off, a non-empty
                        // defaultDesc is submitted instead. For example, empty input with
                        // defaultDesc "none" submits "none" with no photos.
                        if (TextUtils.isEmpty(inputDesc) && ListUtils.isEmpty(photoInfos)) {
                            if (descOrPhotoRequired) {
                                ToastUtil.showToast(getActivity(), R.string.please_input_photo_or_desc);
                                return;
                            }
                            if (!TextUtils.isEmpty(defaultDesc)) {
                                inputDesc = defaultDesc;
                            }
                        }

                        if (callback != null) {
                            callback.onSubmit(inputDesc, photoInfos);
                        }
                        // Dismisses and shows the success toast only after the callback has
                        // returned.
                        dialog.dismiss();
                        ToastUtil.showToast(getActivity(), R.string.do_successfully);
                    }
                });
            }
        });

        return dialog;
    }

    public void setCallback(OnDescAndPhotoCallback callback) {
        this.callback = callback;
    }
}
