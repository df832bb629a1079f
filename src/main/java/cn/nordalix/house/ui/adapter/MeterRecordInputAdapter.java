/*
 * Edits the meter readings of one house report, with one row per acceptance item. Each item is
 * matched by item id to a HouseReportMeterRecord in the list given to the constructor; if none
 * exists, a new record is created and appended to that list on first lookup. Rows of input type 0
 * take free numeric text and rows of type 1 pick from options. User edits go straight into the
 * record's content and set the modified flag. loadContents, hasChanges and saveRecords compare
 * each in-memory content with the stored content loaded by record uuid.
 */
package cn.nordalix.house.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseReportService;
import cn.nordalix.house.widget.AcceptanceItemSpinner;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.util.common.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class MeterRecordInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private HouseReport report;
    private List<HouseAcceptanceItem> acceptanceItems;
    private List<HouseReportMeterRecord> meterRecords;
    /**
     * Decides whether rows accept input and which placeholder the selection rows show.
     */
    private boolean editable;
    /**
     * Set by any user edit through a row listener; only loadContents clears it.
     */
    private boolean modified = false;


    public MeterRecordInputAdapter(Context context, HouseReport report, List<HouseAcceptanceItem> acceptanceItems, List<HouseReportMeterRecord> meterRecords, boolean editable) {
        this.context = context;
        this.report = report;
        this.acceptanceItems = acceptanceItems;
        this.meterRecords = meterRecords;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty here; the public methods below iterate acceptanceItems
        // directly, so they need a non-null list.
        return acceptanceItems == null ? 0 : acceptanceItems.size();
    }

    /**
     * Overwrites in-memory content with stored content for each record that differs and refreshes
     * only those rows; clearing modified afterwards treats the reloaded state as unedited.
     */
    public void loadContents() {
        for (int i = 0; i < acceptanceItems.size(); i++) {
            // Going through getOrCreateRecord means this loop also creates records for items that
            // have none and updates upload_flag on existing ones.
            HouseReportMeterRecord record = getOrCreateRecord(acceptanceItems.get(i).getItem_id());
            String content = HouseReportService.getInstance().loadMeterRecordContent(record.getUuid());
            if (!content.equals(record.getContent())) {
                record.setContent(content);
                notifyItemChanged(i);
            }
        }
        modified = false;
    }

    /**
     * Stops at the first record whose in-memory content differs from what is stored for its uuid.
     * Unlike isModified it compares against storage, so typing a value and then restoring the
     * stored one counts as no change.
     */
    public boolean hasChanges() {
        for (int i = 0; i < acceptanceItems.size(); i++) {
            HouseReportMeterRecord record = getOrCreateRecord(acceptanceItems.get(i).getItem_id());
            String content = HouseReportService.getInstance().loadMeterRecordContent(record.getUuid());
            if (!content.equals(record.getContent())) {
                return true;
            }
        }
        return false;
    }


    public boolean isModified() {
        return modified;
    }

    /**
     * Persists only records whose content differs from storage, and shows the success toast
     * whether or not anything was saved; modified is left as it is.
     */
    public void saveRecords() {
        for (int i = 0; i < acceptanceItems.size(); i++) {
            HouseReportMeterRecord record = getOrCreateRecord(acceptanceItems.get(i).getItem_id());
            String content = HouseReportService.getInstance().loadMeterRecordContent(record.getUuid());
            if (!content.equals(record.getContent())) {
                // Before each save the report is reloaded by task and area id, and its id becomes
                // the record's repossession_id. The record then points at the stored report row,
                // not the id copied from the in-memory report in createRecord.
                HouseReport reocrd = HouseReportService.getInstance().loadReportByTaskAndArea(Long.valueOf(report.getTask_id()), Long.valueOf(report.getArea_id()));
                record.setRepossession_id(reocrd.getId());
                HouseReportService.getInstance().saveMeterRecord(record);
            }
        }

        ToastUtil.showToast(context, R.string.house_save_data_success);
    }

    /**
     * Linear scan that returns the first record with this item id, or null when the item has none
     * yet.
     */
    private HouseReportMeterRecord findRecord(int itemId) {
        for (HouseReportMeterRecord meterRecord : meterRecords) {
            if (itemId == meterRecord.getItem_id()) {
                return meterRecord;
            }
        }

        return null;
    }

    /**
     * New records start with a fresh uuid, empty content, upload_flag 1, sync_flag false and the
     * report's id, task and area, stamped with server time. Adding each one to meterRecords lets
     * later lookups for the same item find it instead of creating another.
     */
    private HouseReportMeterRecord createRecord(int itemId) {
        HouseReportMeterRecord record = new HouseReportMeterRecord();
        record.setUuid(StringUtil.generateUuid());
        record.setContent("");
        record.setItem_id(itemId);
        record.setRepossession_id(report.getId());
        record.setClient_write_at(ServerTimeHelper.getServerTimeMillis());
        record.setDeleted(0L);
        record.setTask_id(report.getTask_id());
        record.setArea_id(report.getArea_id());
        record.setUpload_flag(1);
        record.setSync_flag(false);
        meterRecords.add(record);

        return record;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's input_type is the view type: 0 is text input and 1 is selection. Any other
        // value inflates the text layout, but onBindViewHolder binds nothing for it.
        HouseAcceptanceItem item = acceptanceItems.get(position);
        return item.getInput_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.house_item_meter_record_input, parent, false);
                viewHolder = new InputViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.house_item_meter_record_select, parent, false);
                viewHolder = new SelectViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.house_item_meter_record_input, parent, false);
                viewHolder = new InputViewHolder(view);
                break;
        }

        return viewHolder;
    }

    private void setIndicator(ImageView imageView, boolean isOK) {
        if (isOK) {
            imageView.setImageResource(R.mipmap.house_ic_ok_color);
        } else {
            imageView.setImageResource(R.mipmap.house_ic_ok_gray);
        }
    }

    public class InputViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final EditText editText;
        final ImageView indicator;
        /**
         * Kept per holder so a rebind can detach the previous watcher before setting text.
         * Otherwise the programmatic setText would write into the old item's record and set
         * modified, and watchers would pile up on recycled views.
         */
        TextWatcher watcher;

        public InputViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            editText = itemView.findViewById(R.id.edt_input);
            indicator = itemView.findViewById(R.id.iv_indicate);
        }
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final AcceptanceItemSpinner spinner;
        final ImageView indicator;

        public SelectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            spinner = itemView.findViewById(R.id.ac_spinner);
            indicator = itemView.findViewById(R.id.iv_indicate);
            spinner.setClipToPadding(false);
            spinner.setNameTextColor(Color.BLACK);
            // Only the initial placeholder; onBindViewHolder sets it again for rows without a
            // valid selection.
            if (editable) {
                spinner.setSpinnerText(context.getString(R.string.please_select));
            } else {
                spinner.setSpinnerText(context.getString(R.string.no_select));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        final HouseAcceptanceItem item = acceptanceItems.get(position);
        final HouseReportMeterRecord record = getOrCreateRecord(item.getItem_id());
        if (record == null) {
            return;
        }

        // Read after getOrCreateRecord, so a record exists for the item; content is null only when
        // that record's content is null.
        String content = getRecordContent(item.getItem_id());
        switch (type) {
            case 0:
                final InputViewHolder inputViewHolder = (InputViewHolder) holder;
                if (inputViewHolder.watcher != null) {
                    inputViewHolder.editText.removeTextChangedListener(inputViewHolder.watcher);
                }
                inputViewHolder.nameView.setText(item.getItem_name());
                if (content != null) {
                    inputViewHolder.editText.setText(content);
                    setIndicator(inputViewHolder.indicator, !TextUtils.isEmpty(content));
                }
                inputViewHolder.editText.setEnabled(editable);
                inputViewHolder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        HouseReportMeterRecord record = getOrCreateRecord(item.getItem_id());
                        if (editable != null) {
                            String edit = editable.toString();
                            // Only an optional minus, digits, an optional dot and digits are
                            // stored: "-12.5", "3." and "" pass. "1.2.3" returns early, so the
                            // record keeps its last accepted value.
                            if (!edit.matches("-?[0-9]*\\.?[0-9]*")) return;
                            setIndicator(inputViewHolder.indicator, !TextUtils.isEmpty(editable));
                            // A leading dot gets a zero, so ".5" is stored as "0.5"; "-.5" does
                            // not start with a dot and is stored unchanged.
                            edit = edit.startsWith(".") ? "0" + edit : edit;
                            record.setContent(edit);
                            modified = true;
                        }
                    }
                };
                inputViewHolder.editText.addTextChangedListener(inputViewHolder.watcher);

                break;
            case 1:
                final SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                selectViewHolder.nameView.setText(item.getItem_name());
                String subSettingStr = item.getSub_setting();
                final AcceptanceItemSpinner spinner = selectViewHolder.spinner;
                spinner.setSelectable(editable);
                // sub_setting holds the options separated by semicolons, so "Yes;No" gives two
                // choices; stored content shows as selected only when it equals one of them.
                List<String> items = Arrays.asList(TextUtils.split(subSettingStr, ";"));
                spinner.setItems(items);
                if (content != null && items.contains(content)) {
                    spinner.setSelectedText(content);
                    setIndicator(selectViewHolder.indicator, true);
                } else {
                    spinner.setSpinnerText(editable ?
                            context.getString(R.string.please_select) : context.getString(R.string.no_select));
                    setIndicator(selectViewHolder.indicator, false);
                }

                // Selections are stored as the option text itself, which is what the
                // items.contains check above matches on a later bind.
                spinner.setOnOperationSpinnerListener(new AcceptanceItemSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String contentTmp, int pos) {
                        HouseReportMeterRecord record = getOrCreateRecord(item.getItem_id());
                        if (record == null) return;
                        setIndicator(selectViewHolder.indicator, true);
                        record.setContent(contentTmp);
                        modified = true;
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Returns the item's existing record, or creates and appends one. Every lookup, including
     * those from loadContents, hasChanges and saveRecords, runs the upload_flag update below on
     * records that already exist.
     */
    private HouseReportMeterRecord getOrCreateRecord(int itemId) {
        HouseReportMeterRecord record = findRecord(itemId);
        if (record != null) {
            // 1 marks a record not yet uploaded; anything else becomes an edit (2)
            if (record.getUpload_flag() != 1) {
                record.setUpload_flag(2);
            }

            return record;
        }

        return createRecord(itemId);
    }

    /**
     * Read-only lookup: unlike getOrCreateRecord it neither creates a record nor touches
     * upload_flag.
     */
    private String getRecordContent(int itemId) {
        HouseReportMeterRecord record = findRecord(itemId);
        return record == null ? null : record.getContent();
    }
}
