package cn.nordalix.bizsync.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.nordalix.bizsync.entity.SyncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The task lists' sync button (building, safety, polling): it starts a row's sync while nothing
 * syncs, and stops it on the row that is syncing; other rows' buttons do nothing meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

    /** A task list adapter written as the modules write theirs. */
    static class TaskAdapter extends SyncAdapter<String> {
        TaskAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        public String getItemKey(String item) {
            return item;
        }

        @Override
        public int getTextViewId() {
            return android.R.id.text1;
        }

        @Override
        public int getProgressBarId() {
            return android.R.id.progress;
        }
    }

    private final List<String> calls = new ArrayList<>();

    @Test
    public void buttonStartsAnIdleRowAndStopsTheSyncingOne() {
        TaskAdapter adapter = new TaskAdapter();
        adapter.setList(Arrays.asList("a", "b"));
        adapter.setListener(new SyncAdapter.OnItemActionListener<String>() {
            @Override
            public void onStartSync(String item) {
                calls.add("start " + item);
            }

            @Override
            public void onStopSync(String item) {
                calls.add("stop " + item);
            }

            @Override
            public void onItemClick(String item) {
            }
        });
        View button = new View(RuntimeEnvironment.getApplication());
        button.setId(android.R.id.text1);

        tap(adapter, button, 0);
        // The service reports row a running alone.
        SyncState running = new SyncState();
        running.setTotal(0);
        running.setProgress(1);
        running.setMessage("a");
        adapter.updateState(running);
        tap(adapter, button, 1);
        tap(adapter, button, 0);

        assertEquals(Arrays.asList("start a", "stop a"), calls);
    }

    private static void tap(TaskAdapter adapter, View button, int position) {
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, button, position);
    }
}
