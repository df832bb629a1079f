/*
 * Lists the show-data records for one task and one check item, loaded through ShowDataAdapter with
 * a filter built from the Intent extras. Tapping a record opens IssueActivity for that record's
 * data type and task. Results with request code 13 either refresh the selected row or reload the
 * whole list, and mark the data as changed. On back the activity returns result 13 only if
 * something changed.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.ShowDataRepository;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.domain.biz.ShowDataRefreshParam;
import cn.nordalix.keyprocedure.adapter.ShowDataAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.BaseActivity;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 某个验收项下的完成记录列表
 */
public class CheckItemShowDataListActivity extends LegacyTitleActivity {

    /**
     * Check item key used in the list filter.
     */
    private String checkItemId;
    /**
     * Task id used in the list filter. It is KeyProcedureConfig.DEFAULT_ID when the extra is
     * missing.
     */
    private Long taskId;

    private RecyclerView recyclerView;
    private ShowDataAdapter showDataAdapter;

    // 是否对待办的问题或复查等数据进行了修改
    private boolean dataChanged = false;

    /**
     * Casts the context to BaseActivity to start for a result, so any other context type throws
     * ClassCastException. Request code 17 is used.
     */
    public static void start(Context context, Long taskId, String checkItemId) {
        Intent intent = new Intent(context, CheckItemShowDataListActivity.class);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("CHECK_ITEM_ID", checkItemId);
        ((BaseActivity) context).startActivityForResult(intent, 17);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_complete_record_list);

        initToolbar();
        setupViews();
    }

    private void initToolbar() {
        Intent intent = getIntent();
        // getLongExtra returns a primitive long, which is boxed into the Long field.
        taskId = intent.getLongExtra("TASK_ID", KeyProcedureConfig.DEFAULT_ID);
        checkItemId = intent.getStringExtra("CHECK_ITEM_ID");
    }

    private void setupViews() {
        setToolbarTitleText(getString(R.string.keyprocedure_check_item_complete_record_list));

        recyclerView = findViewById(R.id.rv_show_data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with no data; loadShowData fills it.
        showDataAdapter = new ShowDataAdapter(this, null);
        recyclerView.setAdapter(showDataAdapter);

        showDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rows with no record behind them are ignored.
                ShowData showData = showDataAdapter.getShowDataAt(showDataAdapter, position);
                if (showData == null) {
                    return;
                }

                // A record without a task cannot be opened, because its task id is needed below,
                // so a toast is shown instead.
                if (showData.getTask() == null) {
                    ToastUtil.showToast(CheckItemShowDataListActivity.this, getString(R.string.keyprocedure_can_not_get_task_info));
                    return;
                }

                // Passes a one-element list holding only this record's data type.
                ArrayList<String> dataTypeList = new ArrayList<>();
                dataTypeList.add(showData.getDataType());
                IssueActivity.startIssueActivity(CheckItemShowDataListActivity.this, null, dataTypeList, showData.getUuid(), showData.getTask().getId());
            }
        });

        loadShowData();
    }

    /**
     * Builds a new filter and refresh parameters on every call, so a reload always repeats the
     * first query. It is called from setupViews and again after results 11 and 12.
     */
    private void loadShowData() {
        DataFilterCondition filterCondition = new DataFilterCondition();
        filterCondition.setTaskId(taskId);
        filterCondition.setCheckItemKey(checkItemId);
        // The data types come from the repository's defaults, not from the Intent.
        filterCondition.setDataTypeList(ShowDataRepository.getInstance().getDefaultDataTypes());

        ShowDataRefreshParam refreshParam = new ShowDataRefreshParam();
        refreshParam.setShowType(0);
        refreshParam.setShowWholeAreaPath(true);

        showDataAdapter.refresh(filterCondition, refreshParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 13 is handled here; the superclass still gets every result afterwards.
        if (requestCode == 13) {
            switch (resultCode) {
                // Result 10 refreshes only the currently selected row.
                case 10:
                    dataChanged = true;
                    showDataAdapter.refreshSelectedItem();
                    break;
                // Results 11 and 12 reload the whole list. Case 12 shares this branch, and the
                // missing break falls into an empty default.
                case 11:
                case 12:
                    dataChanged = true;
                    loadShowData();
                default:
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Without a change the default result is left unset. With a change, 13 tells the caller to
        // refresh.
        if (dataChanged) {
            setResult(13);
        }
        // Calls finish directly, so the result set above is delivered without going through
        // super.onBackPressed.
        finish();
    }
}
