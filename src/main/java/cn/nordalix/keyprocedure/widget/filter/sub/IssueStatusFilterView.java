/*
 * Issue status filter that inflates a list layout and fills it with statuses chosen from the
 * enabled modules and the user's role type. A tapped status is forwarded to a listener. setData
 * must run before anything shows: it stores the listener, builds the status list, hands it to the
 * adapter and makes the content layout visible. Until then the adapter holds no data and clicks
 * reach no listener.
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
import cn.nordalix.keyprocedure.domain.enumeration.IssueStatusEnum;
import cn.nordalix.widget.listview.NoScrollListView;

import common.ui.adapter.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问题状态筛选视图
 */
public class IssueStatusFilterView extends LinearLayout {

    private LinearLayout contentLayout;
    private NoScrollListView statusListView;

    private IssueStatusAdapter adapter;
    /**
     * Null until setData runs, which is why the click handler checks it.
     */
    private OnStatusSelectListener listener;

    public IssueStatusFilterView(Context context) {
        this(context, null);
    }

    public IssueStatusFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_view_issue_status_filter, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_status_filter_content);
        statusListView = (NoScrollListView) findViewById(R.id.nslv_issue_status);

        // Starts with null data; the real list arrives in setData.
        adapter = new IssueStatusAdapter(getContext(), null);
        statusListView.setAdapter(adapter);
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IssueStatusEnum status = (IssueStatusEnum) adapter.getItem(position);
                if (listener !=null) {
                    listener.onSelect(status);
                }
            }
        });
    }

    /**
     * Both enableModuleNames and userRoleType are dereferenced, so neither may be null. Entries
     * are added in a fixed order: ALL first, RECORD when the "RECORD" module is enabled,
     * WAIT_APPOINT for role type 20 or 30, then WAIT_REPAIR, WAIT_AUDIT and PASS_AUDIT. For
     * example, modules ["RECORD"] with role 10 gives ALL, RECORD, WAIT_REPAIR, WAIT_AUDIT,
     * PASS_AUDIT, while no modules with role 30 gives ALL, WAIT_APPOINT, WAIT_REPAIR, WAIT_AUDIT,
     * PASS_AUDIT.
     */
    public void setData(List<String> enableModuleNames, Integer userRoleType, OnStatusSelectListener listener) {
        this.listener = listener;
        List<IssueStatusEnum> displayStatus = new ArrayList<>();
        displayStatus.addAll(Arrays.asList(IssueStatusEnum.ALL));
        if (enableModuleNames.contains("RECORD")) {
            displayStatus.addAll(Arrays.asList(IssueStatusEnum.RECORD));
        }
        // Integer.equals compares the boxed value, so this matches 20 or 30 whatever Integer
        // instance is passed.
        if (userRoleType.equals(20) || userRoleType.equals(30) ){
            displayStatus.addAll(Arrays.asList(IssueStatusEnum.WAIT_APPOINT));
        }
        displayStatus.addAll(Arrays.asList(IssueStatusEnum.WAIT_REPAIR, IssueStatusEnum.WAIT_AUDIT, IssueStatusEnum.PASS_AUDIT));
        adapter.setData(displayStatus);
        contentLayout.setVisibility(VISIBLE);
    }

    private class IssueStatusAdapter extends BaseListAdapter<IssueStatusEnum> {

        public IssueStatusAdapter(Context context, List<IssueStatusEnum> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_filter_only_name;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<IssueStatusEnum>.ViewHolder viewHolder) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            IssueStatusEnum statusEnum = (IssueStatusEnum) getItem(position);
            tvName.setText(statusEnum.getValue());
            return convertView;
        }

    }

    public interface OnStatusSelectListener {

        void onSelect(IssueStatusEnum status);

    }

}
