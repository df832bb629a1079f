/*
 * Renders one measurement zone row: its title and status icons, a read-only block for uploaded
 * results and/or a block for local results, plus buttons to resolve conflicts, delete, clear and
 * save. refreshResultViews rebuilds the result blocks from the bound ZoneDisplayItem and then
 * calls updateViewStates, which derives each button's visibility and enabled state from the item's
 * flags. While attached to a window, the view listens on RxBus for InputValueChangeEvent. It keeps
 * only events for its own list position, repeat index and category key, updates the item's changed
 * and empty flags, and can trigger the save button itself for auto-save. Saving runs in an
 * AsyncTask, and the MeasureTaskContext offline mode flag is raised around dialogs and saves so
 * that input events fired meanwhile are ignored.
 */
package cn.nordalix.measure.widget.zone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.biz.manager.MeasureZoneResultManager;
import cn.nordalix.measure.numberparse.ViewFactory;
import cn.nordalix.measure.domain.rxbus.InputValueChangeEvent;
import cn.nordalix.measure.domain.rxbus.ZoneItemRemoveEvent;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.measure.keyboard.ListDialogHelper;
import cn.nordalix.measure.ui.activity.biz.IssueDetailActivity;
import cn.nordalix.measure.ui.activity.biz.PlanLayerActivity;
import cn.nordalix.measure.ui.activity.biz.ZoneIssueActivity;
import cn.nordalix.measure.widget.InputControlEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.nordalix.util.common.ObjectUtil;

/**
 * 测量区域（含已上传数据和未上传数据）
 */
public class ZoneDisplayItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Constructor context, kept for launching issue screens; openIssueDetail casts it to Activity
     * when a single issue is opened, so that path needs an Activity context.
     */
    private Context context;

    private LinearLayout nameRootLayout;
    private ImageView completeIcon;
    private TextView zoneNameText;
    private ImageView locationIcon;
    private LinearLayout dataRootLayout;

    /**
     * Action controls whose visibility and enabled state are recomputed from the item on every
     * updateViewStates call, so a direct change made elsewhere lasts only until the next refresh.
     */
    private ImageView conflictReasonIcon;
    private TextView conflictOperationText;
    private TextView deleteUnuploadText;
    private TextView clearAllText;
    private TextView saveText;
    private TextView issueText;

    /**
     * 编辑/操作均针对本地数据（未上传数据）。
     */
    private ZoneDisplayItem item;
    /**
     * Position of this zone in the containing list; input events for other positions are dropped,
     * and the removal event carries it so the list can find this row.
     */
    private int listPos;
    /**
     * Index within a repeated zone, or null. An event with a null index passes for every repeat,
     * while a non-null one must be equal, so a view with null here drops any event that carries an
     * index.
     */
    private Integer insideZoneIndex;

    /**
     * Created on each attach and disposed on detach, so only an attached row reacts to input
     * events.
     */
    private Disposable subscription;

    /**
     * （供获取输入顺序时使用）
     */
    private ZoneResultDisplayView localResultView;

    /**
     * Restores the save button label after a delay; the handler holds the view through a
     * WeakReference so a pending message does not keep a removed row reachable.
     */
    private ZoneDisplayItemView.ZoneDisplayHandler handler = new ZoneDisplayItemView.ZoneDisplayHandler(this);

    private static class ZoneDisplayHandler extends Handler {
        // WeakReference to the outer class's instance.
        private WeakReference<ZoneDisplayItemView> viewRef;

        public ZoneDisplayHandler(ZoneDisplayItemView v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            ZoneDisplayItemView v = viewRef.get();
            if (v == null) {
                return;
            }
            // Code 111 is the only message handled, and it is the one posted after a save
            // finishes.
            int msgType = msg.what;
            if (msgType == 111) {
                v.showSaveText();
            }
        }
    }

    /**
     * Builds the whole row at once: it inflates the layout into this view, binds children and
     * listeners, then fills the result blocks, so the item must already hold its result displays
     * and flags.
     */
    public ZoneDisplayItemView(Context context, ZoneDisplayItem item,
                               int listPos, Integer insideZoneIndex) {
        super(context);
        this.context = context;
        this.item = item;
        this.listPos = listPos;
        this.insideZoneIndex = insideZoneIndex;
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.measure_item_measure_zone, this);
        initViews();
        refreshResultViews();
    }

    /**
     * Only the local block contributes inputs; the uploaded block never does, and the list is
     * empty when there is no local data or the local block is read-only because of a conflict.
     */
    public LinkedList<InputControlEditText> getOrederEditTextList() {
        LinkedList<InputControlEditText> list = new LinkedList<InputControlEditText>();
        if (localResultView != null) {
            list.addAll(localResultView.getOrederEditTextList());
        }
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeInputEvents();
    }

    @Override
    public void onClick(View v) {
        // Read up front but used only by the location branch at the end.
        MeasureZone measureZone = this.item.getMeasureZone();
        if (v.getId() == R.id.iv_conflict_reason) {
            // 显示冲突原因
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.measure_data_upload_fail_reason));
            builder.setMessage(item.getConflictReason());
            builder.setNegativeButton(R.string.ok, null);
            builder.show();
        } else if (v.getId() == R.id.tv_conflict_operation) {
            //上传、清除
            final List<String> list = new ArrayList<>();
            // The picked label is compared back to these two strings to choose the action, so they
            // must differ.
            final String uploadText = getContext().getString(R.string.upload);
            String clearText = getContext().getString(R.string.clear);
            list.add(uploadText);
            list.add(clearText);

            ListDialogHelper.showListDialog(getContext(), v, list, new ListDialogHelper.ItemSelectListener() {
                @Override
                public void onItemSelected(String name) {
                    if(name.equals(uploadText)) {
                        //点击上传后，解决冲突
                        MeasureZoneResultManager.getInstance().resolveConflict(item.getLocalZoneResultDisplay().getZoneResult());
                        conflictOperationText.setText(name);
                    } else if (name.equals(clearText)) {
                        // 清除
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.hint);
                        builder.setMessage(R.string.measure_confirm_to_clear_all_input);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After deleting the stored result, the reference is dropped so
                                // the rebuild shows only the uploaded block, and updateViewStates
                                // then disables save and hides clear.
                                MeasureZoneResultManager.getInstance().deleteResult(item.getLocalZoneResultDisplay().getZoneResult());
                                // 清除本地数据引用
                                item.setLocalZoneResultDisplay(null);
                                refreshResultViews();
                            }
                        });
                        builder.show();
                    }
                }
            });
        } else if (v.getId() == R.id.tv_delete_unupload_zone) {
            // 删除未上传的区域
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.hint);
            builder.setMessage(getContext().getString(R.string.measure_confirm_to_delete_this_zone));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除本地区域
                    MeasureZoneManager.getInstance().deleteZone(item.getMeasureZone().getUuid());
                    // 发事件通知列表删除它
                    RxBus.getInstance().post(new ZoneItemRemoveEvent(listPos, insideZoneIndex));
                }
            });
            builder.show();
        } else if (v.getId() == R.id.tv_clear_all) {
            // 清除输入（此处清除的只是本地数据）
            // 对话框显示期间忽略编辑框变化事件
            MeasureTaskContext.getInstance().setOfflineMode(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.hint);
            builder.setMessage(getContext().getString(R.string.measure_confirm_to_clear_all_input));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing counts as a completed save: the empty flag hides the clear button
                    // and the false changed flag disables save when the views are rebuilt.
                    MeasureZoneDisplayManager.getInstance().clearZoneResult(item.getLocalZoneResultDisplay());
                    item.setDataEmpty(true);
                    // 视为一次保存完成
                    item.setDataChangedAfterSave(false);
                    refreshResultViews();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MeasureTaskContext.getInstance().setOfflineMode(false);
                }
            });
            builder.show();
        } else if (v.getId() == R.id.tv_save) {
            // 当前如果存在编辑中的焦点编辑框，清除其焦点
            View focusEditText = ((Activity) getContext()).getCurrentFocus();
            if (focusEditText != null && (focusEditText instanceof InputControlEditText)) {
                //屏蔽编辑框事件
                MeasureTaskContext.getInstance().setOfflineMode(true);

                focusEditText.clearFocus();
            }
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before the work. A disabled button makes the event
                    // subscriber skip its performClick, so an auto-save cannot start a second save
                    // while this one runs. Clearing the changed flag now lets any edit made during
                    // the save set it again.
                    saveText.setEnabled(false);
                    // 视为一次保存完成
                    item.setDataChangedAfterSave(false);
                    saveText.setText(R.string.measure_saving);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // A local result with no values at all is cleared instead of saved; otherwise
                    // both the result and its issues are written, each told whether a valid
                    // texture is present.
                    if(MeasureZoneDisplayManager.getInstance().isDataEmpty(item.getLocalZoneResultDisplay())) {
                        MeasureZoneDisplayManager.getInstance().clearZoneResult(item.getLocalZoneResultDisplay());
                        item.setDataEmpty(true);
                    } else {
                        boolean haveTexture = MeasureZoneDisplayManager.getInstance().hasValidTexture(item.getLocalZoneResultDisplay());
                        // 保存区域测量结果
                        MeasureZoneDisplayManager.getInstance().saveZoneResult(item, haveTexture);
                        // 更新问题
                        MeasureZoneDisplayManager.getInstance().updateIssue(item, haveTexture);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    MeasureTaskContext.getInstance().setOfflineMode(false);
                    // The rebuild recomputes whether save is enabled, but the label keeps the
                    // saving text for 500 ms until message 111 restores it.
                    refreshResultViews();
                    // 延迟恢复保存按钮文字
                    handler.sendMessageDelayed(handler.obtainMessage(111), 500);
                }
            }.execute();

        } else if (v.getId() == R.id.iv_show_measure_zone_location) {
            //跳转到 PlanLayerActivity 显示位置信息
            PlanLayerActivity.startForRegion(getContext(), measureZone.getRegion_uuid());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeInputEvents();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Every action control except the issue entry routes through onClick; the issue entry has
        // its own listener.
        nameRootLayout = (LinearLayout) findViewById(R.id.ll_measure_zone_name_root);
        completeIcon = (ImageView) findViewById(R.id.iv_is_data_complete);
        zoneNameText = (TextView) findViewById(R.id.tv_measure_zone_name);
        locationIcon = (ImageView) findViewById(R.id.iv_show_measure_zone_location);
        dataRootLayout = (LinearLayout) findViewById(R.id.ll_measure_zone_data_root);

        conflictReasonIcon = (ImageView) findViewById(R.id.iv_conflict_reason);
        conflictOperationText = (TextView) findViewById(R.id.tv_conflict_operation);
        deleteUnuploadText = (TextView) findViewById(R.id.tv_delete_unupload_zone);
        clearAllText = (TextView) findViewById(R.id.tv_clear_all);
        saveText = (TextView) findViewById(R.id.tv_save);
        issueText = (TextView) findViewById(R.id.tv_issue);

        conflictReasonIcon.setOnClickListener(ZoneDisplayItemView.this);
        conflictOperationText.setOnClickListener(ZoneDisplayItemView.this);
        deleteUnuploadText.setOnClickListener(ZoneDisplayItemView.this);
        clearAllText.setOnClickListener(ZoneDisplayItemView.this);
        saveText.setOnClickListener(ZoneDisplayItemView.this);

        locationIcon.setOnClickListener(ZoneDisplayItemView.this);
        issueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIssueDetail();
            }
        });
    }

    /**
     * 刷新本地、服务器测量结果
     */
    private void refreshResultViews() {

        // Each call starts from scratch, and localResultView is reset so getOrederEditTextList
        // never returns inputs from a discarded block.
        dataRootLayout.removeAllViews();
        localResultView = null;

        if (item.getUploadedZoneResultDisplay() != null) {
            // 该区域有已上传数据
            ZoneResultDisplayView uploadedResultView = new ZoneResultDisplayView(getContext(),
                    listPos, insideZoneIndex, item.getUploadedZoneResultDisplay(), false);
            dataRootLayout.addView(uploadedResultView);
        }
        // The dotted separator and the input-value title appear only when both uploaded and local
        // blocks exist, placed between them.
        if (item.getUploadedZoneResultDisplay() != null && item.getLocalZoneResultDisplay() != null) {
            // 该区域有已上传数据 & 未上传数据
            final View dottedLineView = LayoutInflater.from(getContext()).inflate(R.layout.dotted_line, null);
            dataRootLayout.addView(dottedLineView);
            LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) dottedLineView.getLayoutParams();
            // The view was inflated without a parent, so these params were generated by this
            // LinearLayout in addView, which makes the cast hold; the margins are in pixels.
            lineLayoutParams.setMargins(0, 10, 0, 10);

            TextView titleText = ViewFactory.createTextView(getContext(), getContext().getString(R.string.measure_input_value));
            dataRootLayout.addView(titleText);
        }
        if (item.getLocalZoneResultDisplay() != null) {
            // 该区域有本地数据，冲突时不可编辑
            boolean editable = !item.isDataConflict();
            localResultView = new ZoneResultDisplayView(getContext(),
                    listPos, insideZoneIndex, item.getLocalZoneResultDisplay(), editable);
            dataRootLayout.addView(localResultView);
        }

        updateViewStates();
    }

    /**
     * 更新视图状态(区域中的具体数据需由ZoneResultDisplayView刷新)
     */
    private void updateViewStates() {
        // 区域名与单号
        if (item.getMeasureZone().getSrc_type() == 2) {
            zoneNameText.setText(getContext().getString(R.string.measure_zone_and_num_from_client));
        } else {
            zoneNameText.setText(getContext().getString(R.string.measure_zone_and_num));
        }
        if (item.getMeasureZone().getClose_status() == 2) {
            zoneNameText.setTextColor(getContext().getResources().getColor(R.color.theme_secondary_text));
        } else {
            zoneNameText.setTextColor(getContext().getResources().getColor(R.color.base_text_black_3));
        }
        // Starts disabled and is switched to enabled when an uploaded result exists, or when the
        // local result has a valid texture according to MeasureZoneDisplayManager.
        completeIcon.setBackgroundResource(R.drawable.measure_ic_result_input_complete_disable);
        if (item.getUploadedZoneResultDisplay() != null) {
            completeIcon.setBackgroundResource(R.drawable.measure_ic_result_input_complete_enable);
        } else if (item.getLocalZoneResultDisplay() != null &&
                MeasureZoneDisplayManager.getInstance().hasValidTexture(item.getLocalZoneResultDisplay())) {
            completeIcon.setBackgroundResource(R.drawable.measure_ic_result_input_complete_enable);
        }

        // 根据问题列表更新操作入口状态
        List<MeasureIssue> measureIssueList = IssueManager.getInstance().findIssuesByZone(item.getMeasureZone());
        // A null or empty issue list hides the entry, so openIssueDetail is only reachable while
        // issues were found here.
        if (measureIssueList == null || measureIssueList.isEmpty()) {
            // 隐藏问题操作入口
            issueText.setVisibility(GONE);
        } else {
            // 显示问题操作入口
            issueText.setVisibility(VISIBLE);
        }

        if (item.isDataChangedAfterSave()) {
            saveText.setEnabled(true);
        } else {
            saveText.setEnabled(false);
        }

        if (item.isDataEmpty()) {
            clearAllText.setVisibility(GONE);
        } else {
            clearAllText.setVisibility(VISIBLE);
        }

        // Without local data there is nothing to save or clear, whatever the changed and empty
        // flags say.
        if (item.getLocalZoneResultDisplay() == null) {
            // 没有本地数据，禁用保存、隐藏清除
            saveText.setEnabled(false);
            clearAllText.setVisibility(GONE);
        }

        // For a zone with src_type 2 and upload_flag 1 that holds no data, delete takes the place
        // of clear.
        if (item.getMeasureZone().getSrc_type() == 2 &&
                item.getMeasureZone().getUpload_flag() == 1 && item.isDataEmpty()) {
            // 显示“删除”按钮，隐藏“清除”
            deleteUnuploadText.setVisibility(VISIBLE);
            clearAllText.setVisibility(GONE);
        } else {
            deleteUnuploadText.setVisibility(GONE);
        }

        if (item.isDataConflict()) {
            // 数据冲突时，显示“查看失败原因”和冲突操作入口
            conflictReasonIcon.setVisibility(VISIBLE);
            conflictOperationText.setVisibility(VISIBLE);
            // The label is set only when this flag is true; otherwise it keeps its current text,
            // such as the choice made in the conflict menu.
            if(item.getConflictDataUploadFlag()) {
                conflictOperationText.setText(getContext().getString(R.string.upload));
            }
            // 其他操作按钮隐藏
            deleteUnuploadText.setVisibility(GONE);
            clearAllText.setVisibility(GONE);
            saveText.setEnabled(false);
        } else {
            conflictReasonIcon.setVisibility(GONE);
            conflictOperationText.setVisibility(GONE);
        }
    }

    /**
     * Called only from the handler, 500 ms after a save completes.
     */
    private void showSaveText() {
        saveText.setText(R.string.save);
    }

    /**
     * 订阅编辑框输入事件
     */
    private void subscribeInputEvents() {
        subscription = RxBus.getInstance().toObservable(InputValueChangeEvent.class)
                .subscribe(new Consumer<InputValueChangeEvent>() {
                    @Override
                    public void accept(InputValueChangeEvent event) {
                        // Batch mode is switched off for every event, before any filtering.
                        MeasureTaskContext.getInstance().setBatchMode(false);
                        // 屏蔽期间忽略事件
                        if (MeasureTaskContext.getInstance().isOfflineMode()) {
                            return;
                        }
                        // 过滤非本区域的
                        if (event.getMeasureDataListPos() != listPos) {
                            return;
                        }
                        // 多重复区域时，过滤非本重复区域的
                        Integer changedZoneInsideIndex = event.getInsideZoneIndex();
                        if (changedZoneInsideIndex != null && !changedZoneInsideIndex.equals(insideZoneIndex)) {
                            return;
                        }
                        // 过滤非本测量项的
                        final ZoneDisplayItem item = ZoneDisplayItemView.this.item;
                        if (!ObjectUtil.isEqual(event.getCategoryKey(), item.getMeasureRule().getCategory_key())) {
                            return;
                        }

                        // An auto-save event whose input is not marked as changed after saving
                        // skips all flag updates and only triggers a save if the button is still
                        // enabled.
                        if (!event.isInputChangeAfterSaved() && event.isNeedAutoSave()) {
                            if (saveText.isEnabled()) { // 剔除已在保存状态的
                                saveText.performClick();
                            }
                            return;
                        }

                        // 先更新本地绑定的数据状态
                        item.setDataChangedAfterSave(event.isInputChangeAfterSaved());

                        // A non-empty input clears the empty flag at once, but an empty input
                        // marks the zone empty only if the manager finds the whole local result
                        // empty. For example, if this point was cleared but another point still
                        // holds a value, isDataEmpty returns false and the flag stays false.
                        if (item.isDataEmpty() != event.isInputEmpty()) {
                            if (!event.isInputEmpty()) {
                                item.setDataEmpty(false);
                            } else if (MeasureZoneDisplayManager.getInstance().isDataEmpty(item.getLocalZoneResultDisplay())) {
                                item.setDataEmpty(true);
                            } else {
                                item.setDataEmpty(false);
                            }
                        }
                        updateViewStates();

                        // 需要自动保存时复用保存按钮的逻辑
                        if (event.isNeedAutoSave()) {
                            if (saveText.isEnabled()) { // 剔除已在保存状态的
                                saveText.performClick();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only printed; after onError the subscription ends, and this
                        // view receives no more events until it is attached again.
                        throwable.printStackTrace();
                    }
                });
    }

    private void unsubscribeInputEvents() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Issues are fetched again: exactly one opens its detail screen directly, and any other count
     * opens the zone's issue list.
     */
    private void openIssueDetail() {
        List<MeasureIssue> measureIssueList = IssueManager.getInstance().findIssuesByZone(item.getMeasureZone());
        if (measureIssueList.size() == 1) {
            // 打开单个问题
            IssueDetailActivity.Companion.start((Activity) context, measureIssueList.get(0).getUuid());
        } else {
            // 打开问题列表
            ZoneIssueActivity.start(context, item.getMeasureZone().getUuid());
        }
    }

}
