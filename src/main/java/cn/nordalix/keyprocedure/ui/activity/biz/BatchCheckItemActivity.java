/*
 * Opens one checklist screen for several tasks at once. The task ids arrive as an ArrayList under
 * EXTRA_KEY_ID_LIST, and the check items are listed from the first task's project. A
 * CheckItemAdapter gets every id plus those items and then loads item statuses. A toolbar info
 * icon opens ShowTaskListActivity with the same ids, and each activity result is passed on to all
 * attached fragments.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.adapter.CheckItemAdapter;
import cn.nordalix.util.common.DrawableTinter;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatchCheckItemActivity extends LegacyTitleActivity {

    /**
     * Stays empty unless the intent carries at least one task id.
     */
    private List<CheckItem> checkItems = Collections.emptyList();
    private List<Long> taskIds = Collections.emptyList();

    private CheckItemAdapter adapter;
    private RecyclerView recyclerView;

    @SuppressWarnings("unchecked")
    private void initToolbar() {
        // The cast is unchecked; start writes this extra as an ArrayList<Long>.
        taskIds = (ArrayList<Long>) getIntent().getSerializableExtra("EXTRA_KEY_ID_LIST");

        if (taskIds != null && taskIds.size() > 0) {
            // Only the first id chooses the item list; the adapter pairs those items with every
            // id.
            Long firstTaskId = taskIds.get(0);
            checkItems = CheckItemManager.getInstance().listAllItemsByProject(firstTaskId);
        }
    }

    private void setupViews() {
        setToolbarTitleText(getString(R.string.keyprocedure_batch_check_item_action));

        ImageView icon = new ImageView(this);
        icon.setImageDrawable(DrawableTinter.tintDrawableByColorRes(this, R.drawable.ic_information, R.color.white));
        getToolbar().addView(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh copy of the ids is passed, so the started screen cannot share this list.
                ShowTaskListActivity.start(BatchCheckItemActivity.this, new ArrayList<>(taskIds));
            }
        });

        recyclerView = findViewById(R.id.rv_check_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckItemAdapter(this,taskIds,checkItems);
        recyclerView.setAdapter(adapter);

        // Status loading starts only after the adapter has its ids and items and is attached to
        // the list.
        adapter.loadItemStatuses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, so each must filter by requestCode
        // itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyprocedure_activity_batch_check_item);

        // initToolbar must run first, because it fills taskIds and checkItems for setupViews to
        // pass to the adapter.
        initToolbar();
        setupViews();
    }

    public static void start(Context context, ArrayList<Long> taskIds) {
        Intent intent = new Intent(context, BatchCheckItemActivity.class);
        intent.putExtra("EXTRA_KEY_ID_LIST", taskIds);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
