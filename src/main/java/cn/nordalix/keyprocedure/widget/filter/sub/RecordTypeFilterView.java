/*
 * Record type filter built the same way as the issue status view, reusing its layout and view ids.
 * setData stores the listener, takes the record types from RecordTypeFactory for the enabled
 * modules and role type, and puts a synthetic all entry in front before showing the list. A tap
 * hands the chosen RecordType to the listener, if one is set.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.RecordType;
import cn.nordalix.keyprocedure.support.RecordTypeFactory;
import cn.nordalix.widget.listview.NoScrollListView;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;

/**
 * 记录类型筛选视图
 */
public class RecordTypeFilterView extends LinearLayout {

    private LinearLayout contentLayout;
    private NoScrollListView recordTypeListView;

    private RecordTypeAdapter adapter;
    /**
     * Null until setData, hence the null check on click.
     */
    private OnRecordTypeSelectListener listener;

    public RecordTypeFilterView(Context context) {
        this(context, null);
    }

    public RecordTypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Same layout and ids as IssueStatusFilterView, so the status-named ids here hold the
        // record type list.
        LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_view_issue_status_filter, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_status_filter_content);
        recordTypeListView = (NoScrollListView) findViewById(R.id.nslv_issue_status);

        adapter = new RecordTypeAdapter(getContext(), null);
        recordTypeListView.setAdapter(adapter);
        recordTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordType status = (RecordType) adapter.getItem(position);
                if (listener !=null) {
                    listener.onSelect(status);
                }
            }
        });
    }

    public void setData(List<String> enableModuleNames, Integer userRoleType, OnRecordTypeSelectListener listener) {
        this.listener = listener;
        // The returned list is changed below, so it must accept insertion at index 0; an
        // unmodifiable list would throw an UnsupportedOperationException.
        List<RecordType> displayStatus = RecordTypeFactory.buildRecordTypes(enableModuleNames, userRoleType, true);
        // The leading entry is built here with data type "ALL" and the localized all label. A tap
        // on the first row therefore yields this object rather than a factory type.
        RecordType recordType = new RecordType();
        recordType.setSingleDataType("ALL");
        recordType.setName(getContext().getString(R.string.all));
        displayStatus.add(0, recordType);
        adapter.setData(displayStatus);
        contentLayout.setVisibility(VISIBLE);
    }

    private class RecordTypeAdapter extends BaseListAdapter<RecordType> {

        public RecordTypeAdapter(Context context, List<RecordType> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_filter_only_name;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<RecordType>.ViewHolder viewHolder) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            RecordType recordType = (RecordType) getItem(position);
            // Rows show the name, which for the first row is the all label set in setData.
            tvName.setText(recordType.getName());
            return convertView;
        }

    }

    public interface OnRecordTypeSelectListener {

        void onSelect(RecordType recordType);
    }
}
