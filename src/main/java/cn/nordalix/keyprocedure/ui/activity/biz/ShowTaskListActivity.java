/*
 * Shows a plain vertical list of tasks chosen by id. start packs the id list into the intent.
 * onCreate sets the layout and calls initToolbar, which reads the ids back, loads the matching
 * tasks from KeyProTaskService and hands them to a KeyProTaskAdapter on the RecyclerView.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.adapter.KeyProTaskAdapter;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowTaskListActivity extends LegacyTitleActivity {

    private ArrayList<Long> taskIds;

    private RecyclerView taskListView;
    private KeyProTaskAdapter taskAdapter;

    public static void start(Context context, ArrayList<Long> taskIds) {
        Intent intent = new Intent(context, ShowTaskListActivity.class);
        // The ArrayList travels as a Serializable extra, and initToolbar reads it back under this
        // same key, so the two key strings must stay equal.
        intent.putExtra("EXTRA_KEY_ID_LIST", taskIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_show_task_list);

        initToolbar();
    }

    private void initToolbar() {
        setToolbarTitleRes(R.string.keyprocedure_task_list);

        // This cast of the serializable extra is unchecked, and the list goes straight to
        // queryTasksByIds.
        taskIds = (ArrayList<Long>) getIntent().getSerializableExtra("EXTRA_KEY_ID_LIST");
        List<KeyProTask> taskList = KeyProTaskService.getInstance().queryTasksByIds(taskIds);

        taskListView = findViewById(R.id.rv_task_list);
        taskListView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new KeyProTaskAdapter(this, taskList, true);
        taskListView.setAdapter(taskAdapter);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
