/*
 * Lets a user describe an issue's repair, attach photos and re-measure its zones in one dialog,
 * then hands the description and photos to RepairIssueCallback. Zone boxes get values from the
 * custom keyboard popup, opened when an EditTextClickEvent arrives on RxBus, or from
 * BleDataViewModel readings, which are written into currentEditText before focus moves along the
 * chain set up by chainEditTextFocus. currentEditText and isEditing are shared by the RxBus
 * subscriber, the keyboard handler, the reading observer and the confirm button. onResume turns
 * the Bluetooth subscription and offline mode on, and onDestroy turns them off.
 */
package cn.nordalix.measure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.CameraResult;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;
import cn.nordalix.measure.biz.manager.RepairTimeConfig;
import cn.nordalix.measure.biz.vm.BleDataViewModel;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.rxbus.EditTextClickEvent;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.measure.domain.zone.ZoneResultDisplay;
import cn.nordalix.measure.keyboard.CustomKeyboardPopup;
import cn.nordalix.measure.keyboard.ScoreCalculator;
import cn.nordalix.measure.numberparse.ValueShowItemUtil;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.measure.widget.zone.ZoneResultDisplayView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 整改问题并重测的对话框
 */
@SuppressLint("ValidFragment")
public class RepairIssueWithRemeasureDialogFragment extends DialogFragment {

    public static final String TAG = RepairIssueWithRemeasureDialogFragment.class.getSimpleName();

    /**
     * 业务监听
     */
    public interface RepairIssueCallback {
        void onResume();

        void onConfirm(String desc, List<PhotoInfo> photoInfoList);
    }

    /**
     * Null when the system re-creates the dialog through the no-argument constructor, so each use
     * checks it first.
     */
    private RepairIssueCallback callback;

    /**
     * 配置信息(上层传递过来的)
     */
    private String issueTitle;
    private String description;
    private String remark;
    private String photoDirectory;
    private boolean shareable;
    /**
     * Loaded in onCreateDialog from RepairTimeConfig by measureDataUuid; the confirm button walks
     * the same item's zone list that the zone views were built from.
     */
    private MeasureDataItem measureDataItem;

    /**
     * 上下文数据
     */
    private String taskUuid = "";
    private long categoryId = BizConstant.DEFAULT_ID;
    private String measureDataUuid = "";
    /**
     * Passed unchanged to TakePhotoHelper.startTakePhoto, together with taskUuid and categoryId,
     * when the add tile of the photo grid is clicked.
     */
    private int sourceType = 1;

    /**
     * 组件
     */
    private List<ZoneResultDisplayView> zoneResultDisplayViews = new ArrayList<>();
    /**
     * The measurement box that keyboard keys and Bluetooth readings write into, or null when no
     * box is being edited; the keyboard handler and the reading observer reassign it as focus
     * moves along the chain.
     */
    private InputControlEditText currentEditText;
    /**
     * Set only by focusEditText and reset by clearCurrentEditText; the description box and the
     * confirm button read it to close the keyboard before they take over.
     */
    private boolean isEditing = false;
    private View dialogView;

    /**
     * Used when the system re-creates the dialog (after a rotation, or in a restored process). The
     * configuration and the callback are gone then, and onCreateDialog closes the dialog.
     */
    public RepairIssueWithRemeasureDialogFragment() {
    }

    /**
     * Keeps the configuration in fields only and puts nothing into the fragment arguments, so a
     * re-created instance has none of it.
     */
    public RepairIssueWithRemeasureDialogFragment(
            String issueTitle,
            String description,
            String photoDirectory,
            String remark,
            boolean shareable,
            String taskUuid,
            long categoryId,
            String measureDataUuid,
            RepairIssueCallback callback) {
        this.issueTitle = issueTitle;
        this.description = description;
        this.photoDirectory = photoDirectory;
        this.remark = remark;
        this.shareable = shareable;
        this.taskUuid = taskUuid;
        this.categoryId = categoryId;
        this.measureDataUuid = measureDataUuid;
        this.callback = callback;
    }

    /**
     * 输入框点击事件订阅
     */
    private Disposable subscription;
    /**
     * 蓝牙
     */
    private BleDataViewModel viewModel;
    /**
     * 拍照
     */
    private MediaAdapter photoAdapter;
    /**
     * 设置项
     */
    private boolean requireDesc;
    private boolean requirePhoto;

    /**
     * Ends editing: drops focus from the current box, resets both editing fields and hides the
     * shared keyboard popup. It also works when nothing is being edited, because its only
     * dereference is null-checked.
     */
    private void clearCurrentEditText() {
        if (currentEditText != null) {
            currentEditText.clearFocus();
        }
        isEditing = false;
        currentEditText = null;
        CustomKeyboardPopup.INSTANCE.dismiss();
    }

    /**
     * Listens on the app-wide RxBus for taps on measurement boxes; the subscription lasts until
     * onDestroy disposes it.
     */
    private void subscribeEditTextClick() {
        subscription = RxBus.getInstance()
                .toObservable(EditTextClickEvent.class)
                .subscribe(new Consumer<EditTextClickEvent>() {
                    @Override
                    public void accept(EditTextClickEvent editTextClickEvent) throws Exception {
                        View view = editTextClickEvent.getView();
                        // The cast requires every EditTextClickEvent received here to carry an
                        // InputControlEditText; any other view type throws ClassCastException
                        // inside the subscriber.
                        InputControlEditText clickedEditText = (InputControlEditText) view;
                        focusEditText(clickedEditText);
                    }
                });
    }

    private void unsubscribeEditTextClick() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Flattens the boxes of all zone views in the order onCreateDialog added the views, which is
     * the order the focus chain follows.
     */
    public LinkedList<InputControlEditText> getAllEditTexts() {
        LinkedList<InputControlEditText> allEditTexts = new LinkedList<>();
        for (ZoneResultDisplayView view : zoneResultDisplayViews) {
            allEditTexts.addAll(view.getOrederEditTextList());
        }
        return allEditTexts;
    }

    /**
     * (链接定点测量的编辑框)
     */
    public void chainEditTextFocus() {
        // Rewired on every box tap through focusEditText. With boxes A, B and C, A gets next B and
        // action NEXT; B gets prev A, next C and NEXT; C gets prev B, action DONE and no next box.
        LinkedList<InputControlEditText> editTexts = getAllEditTexts();
        for (int i = 0; i < editTexts.size(); ) {
            InputControlEditText current = editTexts.get(i);
            // i is advanced before the lookup so that editTexts.get(i) is the following box; the
            // loop ends once the last box has taken the else branch.
            i++;
            if (i < editTexts.size()) {
                InputControlEditText next = editTexts.get(i);
                current.setNextFocusView(next);
                next.setPrevFocusView(current);
                current.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                current.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // next is a final local of this iteration, so each listener jumps to its
                        // own successor; returning true consumes the action so the IME does not
                        // handle it as well.
                        if (actionId == EditorInfo.IME_ACTION_NEXT && next != null) {
                            next.requestFocus();
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                current.setImeOptions(EditorInfo.IME_ACTION_DONE);
                current.setNextFocusView(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 adds newly taken or picked photos to the grid; request 126 replaces the grid
        // with the list returned from the gallery.
        switch (requestCode) {
            case 102://拍照handle
            {
                if (resultCode == Activity.RESULT_OK) {
                    CameraResult cameraResult = CameraHelper.INSTANCE.getCameraResult(data);
                    if (cameraResult != null) {
                        // An album result with photos yields one PhotoInfo per picked photo, each
                        // stored under photoDirectory; otherwise the result is treated as a single
                        // capture.
                        if (cameraResult.isAppAlbum() && !ListUtils.isEmpty(cameraResult.getPhotoInfoList())) {
                            List<PhotoInfo> photoInfoList = CameraHelper.INSTANCE.toPhotoInfoList(getActivity(), cameraResult, photoDirectory);
                            for (PhotoInfo photoInfo : photoInfoList) {
                                photoAdapter.updateItem(photoInfo);
                            }
                        } else {
                            PhotoInfo photoInfo = CameraHelper.INSTANCE.toPhotoInfo(getActivity(), cameraResult, photoDirectory);
                            photoAdapter.updateItem(photoInfo);
                        }
                    }
                    break;
                }
                break;
            }
            case 126://查看大图handle
            {
                // Only a result code of 12 carries the list back; any other code leaves the grid
                // unchanged.
                if (resultCode == 12) {
                    ArrayList<PhotoInfo> photoInfoList = MediaAdapter.Companion.getMediaInfoList(data);
                    if (photoInfoList != null) {
                        photoAdapter.replaceData(photoInfoList);
                    }
                }
                break;
            }
            default:

                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and its observer is bound to the fragment
        // lifecycle, so readings stop being delivered once the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(BleDataViewModel.class);
        viewModel.getResultLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String value) {
                // 分组之间的焦点的跳转
                if (currentEditText != null) {
                    // This check runs before the new value is written below, so it sees the text
                    // the box already held. When that box is filled, is the last of its group (no
                    // next box, or a next box under another parent) and sits in a RecyclerView,
                    // the add box returned by ValueShowItemUtil.findAddEditText is clicked.
                    if (!TextUtils.isEmpty(currentEditText.getText())) {
                        EditText nextEditText = currentEditText.getNextFocusView();
                        if (nextEditText == null || !currentEditText.getParent().equals(nextEditText.getParent())) {
                            if (currentEditText.getParent() instanceof RecyclerView) {
                                EditText addEditText = ValueShowItemUtil.findAddEditText(currentEditText);
                                if (addEditText != null) {
                                    addEditText.performClick();
                                }
                            }
                        }
                    }
                }

                // 设置输入框值
                if (currentEditText != null) {
                    // The write and the focus move are posted to the box's message queue and run
                    // after this callback returns; currentEditText is read when the runnable runs,
                    // not when it was posted.
                    currentEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            currentEditText.setText(value);
                            currentEditText.setSelection(value.length());

                            EditText nextEditText = currentEditText.getNextFocusView();
                            // Focus advances within the same parent; across parents it advances
                            // only when the current parent is not a RecyclerView or that
                            // RecyclerView has no add box. With no next box, focus stays and the
                            // next reading overwrites the same box.
                            if (nextEditText != null) {
                                if (currentEditText.getParent().equals(nextEditText.getParent())) {
                                    currentEditText = currentEditText.focusNextView();
                                } else {
                                    if (currentEditText.getParent() instanceof RecyclerView) {
                                        EditText addEditText = ValueShowItemUtil.findAddEditText(currentEditText);
                                        if (addEditText == null) {
                                            currentEditText = currentEditText.focusNextView();
                                        }
                                    } else {
                                        currentEditText = currentEditText.focusNextView();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onResume and onCreateDialog: the RxBus subscription, the keyboard
        // popup, the Bluetooth characteristics subscription and offline mode are released here.
        unsubscribeEditTextClick();
        clearCurrentEditText();
        viewModel.stopCharacteristics();
        MeasureTaskContext.getInstance().setOfflineMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onResume();
        }
        // Runs on every resume; the characteristics subscription and offline mode are switched off
        // again only in onDestroy.
        viewModel.subscribeCharacteristics();
        MeasureTaskContext.getInstance().setOfflineMode(true);
    }

    private void attachKeyboard(InputControlEditText editText) {
        currentEditText = editText;
        // The popup is a shared singleton; only onKey is forwarded, and every other keyboard
        // callback does nothing.
        CustomKeyboardPopup.INSTANCE.show(getContext(), editText, new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onKeyboardKey(primaryCode, keyCodes);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int i;
        // Returns the base dialog so the framework still receives one while the dismissal of the
        // restored instance takes effect.
        if (savedInstanceState != null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        //noinspection ConstantConditions
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.measure_layout_dialog_repair_issue_with_remeasure, null);

        // 描述
        final ClearableEditText descriptionEdit = dialogView.findViewById(R.id.et_desc);
        descriptionEdit.setText(description);
        descriptionEdit.setFocusableInTouchMode(true);
        descriptionEdit.setFocusable(true);
        // When the description box gains focus during measurement editing, the custom keyboard
        // closes and the current box is released, so key presses stop reaching a measurement box.
        descriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && isEditing) {
                    clearCurrentEditText();
                }
            }
        });

        // 图片
        RecyclerView rvPhoto = dialogView.findViewById(R.id.rv_photo);
        // Items are 50 in size in a five-column grid; the add listener also reads mediaConfig to
        // work out how many photos may still be chosen.
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.setAddEnabled(true);
        mediaConfig.setItemSize(50);
        photoAdapter = new MediaAdapter(mediaConfig, new ArrayList<PhotoInfo>());
        photoAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {

            @Override
            public void onItemClick(@NotNull ArrayList<PhotoInfo> photoInfoList, int pos) {
                CameraHelper.INSTANCE.openMediaGallery(getActivity(), pos, photoInfoList, true);
            }
        });
        photoAdapter.setActionListener(new MediaAdapter.MediaActionListener() {
            @Override
            public void onAddClick(@NotNull MediaAdapter adapter) {
                // Remaining capacity, for example a maximum of 9 with 3 already selected gives 6;
                // it is passed as the last argument of startTakePhoto.
                int canSelected = mediaConfig.getMaxCount() - adapter.getSelectedItems().size();
                TakePhotoHelper.startTakePhoto(getActivity(), taskUuid, categoryId, "shice", true, shareable, null, sourceType,
                        null, null, null, null, null, null, null, canSelected);
            }

            @Override
            public void onDeleteClick(@NotNull MediaAdapter adapter, int position) {

            }
        });

        rvPhoto.setAdapter(photoAdapter);
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(), 5));

        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the system soft keyboard tied to dialogView before closing; the custom
                // keyboard popup is closed later by onDestroy.
                KeyboardUtils.hideSoftInput(getActivity(), dialogView);
                dialog.dismiss();
            }
        });
        // A null listener keeps the button while onShow attaches its own View click handler, which
        // replaces the one AlertDialog installs, so the dialog stays open when validation returns
        // early.
        builder.setPositiveButton(R.string.ok, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog has been shown, which is why
                // the handler is attached inside onShow.
                Button confirmBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the keyboard first ends any pending edit before the values are
                        // read.
                        if (isEditing) {
                            clearCurrentEditText();
                        }
                        // 问题描述
                        String desc = descriptionEdit.getText().toString().trim();
                        // Each check runs only when its flag is set; a failed check shows a toast
                        // and returns, leaving the dialog open with its inputs.
                        if (requireDesc && TextUtils.isEmpty(desc)) {
                            ToastUtil.showToast(getActivity(), R.string.issue_repair_desc_hint);
                            return;
                        }

                        // 问题图片
                        ArrayList<PhotoInfo> photoList = photoAdapter.getSelectedItems();
                        if (requirePhoto && ListUtils.isEmpty(photoList)) {
                            ToastUtil.showToast(getActivity(), R.string.issue_repair_photo_hint);
                            return;
                        }

                        // 分组数据内容
                        for (ZoneDisplayItem zoneDisplayItem : measureDataItem.getZoneDisplayItemList()) {
                            ZoneResultDisplay localZoneResultDisplay = zoneDisplayItem.getLocalZoneResultDisplay();
                            if (localZoneResultDisplay == null) {
                                continue;
                            }
                            if (!MeasureZoneDisplayManager.getInstance().hasValidTexture(localZoneResultDisplay)) {
                                ToastUtil.showToast(getActivity(), R.string.measure_measure_value_not_enough);
                                return;
                            }
                            MeasureZoneResult zoneResult = localZoneResultDisplay.getZoneResult();
                            zoneResult.setData(MeasureZoneDisplayManager.getInstance().collectGroupResults(localZoneResultDisplay));
                            ScoreCalculator.calculateAll(localZoneResultDisplay.getMeasureRule(), zoneResult);

                            // One line is appended per zone with a display, even when the
                            // description is empty. For example, "crack" with two zones becomes
                            // "crack\n<time1>\n<time2>".
                            desc = new StringBuilder(desc)
                                    .append('\n')
                                    .append(RepairTimeConfig.INSTANCE.buildDisplayText(zoneDisplayItem))
                                    .toString();
                        }

                        // The callback receives the trimmed description with one line added per
                        // zone and the selected photos; the dialog then closes and a success toast
                        // is shown.
                        if (callback != null) {
                            callback.onConfirm(desc, photoList);
                        }
                        alertDialog.dismiss();
                        ToastUtil.showToast(getActivity(), R.string.do_successfully);
                    }
                });
            }
        });

        // 定点测量组件加入界面
        measureDataItem = RepairTimeConfig.INSTANCE.getMeasureDataItem(measureDataUuid);
        ZoneResultDisplayView resultDisplayView;
        LinearLayout llMeasureList = dialogView.findViewById(R.id.ll_measure_zone_data_list_root);
        // Clearing first leaves the layout holding only the zone views added below.
        llMeasureList.removeAllViews();
        List<ZoneDisplayItem> zoneDisplayItemList = measureDataItem.getZoneDisplayItemList();
        for (i = 0; i < zoneDisplayItemList.size(); i++) {
            ZoneDisplayItem zoneDisplayItem = zoneDisplayItemList.get(i);
            if (zoneDisplayItem.getLocalZoneResultDisplay() != null) {
                // i is the index in the full zone list, so when zones are skipped the indices
                // passed to the views have gaps, for example 0 and 2.
                resultDisplayView = new ZoneResultDisplayView(getContext(), i, null, zoneDisplayItem.getLocalZoneResultDisplay(), true);
                //隐藏过程备注
                resultDisplayView.hideRecorderText();
                llMeasureList.addView(resultDisplayView);
                zoneResultDisplayViews.add(resultDisplayView);
            }
        }
        // Subscribed last, once the zone views and their boxes exist.
        subscribeEditTextClick();
        return alertDialog;
    }

    /**
     * Entry point for a tapped box: marks editing, rebuilds the chain from the boxes present at
     * that moment, then shows the keyboard on that box.
     */
    private void focusEditText(InputControlEditText editText) {
        isEditing = true;
        currentEditText = editText;
        chainEditTextFocus();
        attachKeyboard(currentEditText);
    }

    private void onKeyboardKey(int primaryCode, int[] keyCodes) {
        // Key presses that arrive after editing has ended are ignored.
        if (currentEditText == null) {
            return;
        }
        Editable editable = currentEditText.getText();
        int selectStart = currentEditText.getSelectionStart();
        if (primaryCode == -3)   // 收起键盘
        {
            clearCurrentEditText();
        } else if (primaryCode == -5)  // 删除
        {
            // Deletes the character before the cursor; "12.5" with the cursor at 4 becomes "12.",
            // and with the cursor at 0 nothing changes.
            if (editable.length() > 0) {
                if (selectStart > 0) {
                    editable.delete(selectStart - 1, selectStart);
                }
            }
        } else if (primaryCode == -104)  // 清空
        {
            if (editable.length() > 0) {
                editable.clear();
            }
        } else if (primaryCode == -100)  // 上一个
        {
            InputControlEditText prevEditText = currentEditText.focusPrevView();
            if (prevEditText != null) {
                // At the first box focusPrevView gives null and the current box stays; at the last
                // box, the next key closes the keyboard instead.
                currentEditText = prevEditText;
            }
        } else if (primaryCode == -101) { // 下一个
            InputControlEditText nextEditText = currentEditText.focusNextView();
            if (nextEditText != null) {
                currentEditText = nextEditText;
            } else {
                clearCurrentEditText();
            }
        } else if (primaryCode == -99) { // 该键不做处理

        } else {   // 输入
            int start = selectStart;
            // Any other code is inserted at the cursor as a single char cast from the key code.
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }
}
