/*
 * Counts issues matching a filter off the main thread and writes the formatted count into a
 * TextView, using one AsyncTask per request. Each task holds its view weakly, together with the id
 * it was started for. Before each stage a task checks that it was not cancelled, that the view
 * still exists and that the view's tag still equals that id, so a rebound row never shows another
 * row's count. cancelAll cancels every task started so far.
 */
package cn.nordalix.measure.keyboard;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.util.common.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IssueCountLoader {
    private static IssueCountLoader instance;
    private static final Object lock = new Object();

    private List<CountTask> tasks = new ArrayList<>();

    private IssueCountLoader() {
    }

    public static IssueCountLoader getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IssueCountLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The caller must set the view's tag to id beforehand; otherwise every check fails and the
     * view is left untouched.
     */
    public void executeCount(int id, TextView view, FilterIssueCondition condition, int textResId) {
        CountTask task = new CountTask(id, view, condition, textResId);
        task.execute();
        tasks.add(task);
    }

    public void cancelAll() {
        for (CountTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }

    private static class CountTask extends AsyncTask<Void, Void, Integer> {
        private FilterIssueCondition condition;
        private WeakReference<TextView> viewRef;
        private Integer tagId;
        private int textResId;

        CountTask(int tagId, TextView tv, FilterIssueCondition condition, int textResId) {
            this.tagId = tagId;
            this.viewRef = new WeakReference<>(tv);
            this.condition = condition.clone();
            this.textResId = textResId;
        }

        private boolean isTargetValid() {
            if (isCancelled()) {
                // 任务取消
                return false;
            }
            if (viewRef.get() == null) {
                // 关联View失效
                return false;
            }
            return ObjectUtil.isEqual(viewRef.get().getTag(), tagId);
        }

        /**
         * Formats "..." into the same string resource as a placeholder until the count arrives.
         */
        @Override
        protected void onPreExecute() {
            if (!isTargetValid()) {
                return;
            }
            TextView tv = viewRef.get();
            tv.setText(tv.getResources().getString(textResId, "..."));
        }

        /**
         * A failed check here returns 0, but onPostExecute checks again before writing, so that 0
         * is not shown in a stale view.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            if (!isTargetValid()) {
                return 0;
            }
            return IssueManager.getInstance().countIssues(condition);
        }

        @Override
        protected void onPostExecute(Integer count) {
            if (!isTargetValid()) {
                return;
            }
            TextView tv = viewRef.get();
            tv.setText(tv.getResources().getString(textResId, count.toString()));
        }
    }

}
