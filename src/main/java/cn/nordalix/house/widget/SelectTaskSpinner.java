/*
 * Shows a pick list of tasks in a popup anchored under a given view and reports the choice to a
 * listener. The popup and its list are built once in the constructor. show copies in a fresh task
 * list and the selected id, sizes the popup to half the screen width and drops it below the
 * anchor. Tapping a row sends the task to the listener and then closes the popup, and every close,
 * whatever its cause, also calls the listener's onDismiss. The adapter highlights the row whose id
 * matches the stored selection.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskSpinner extends FrameLayout {

    private Context context;

    private RecyclerView taskRecyclerView;
    private TaskAdapter taskAdapter;

    private PopupWindow popupWindow;

    /**
     * Shared with the adapter, which was given this same list; show refills it in place.
     */
    private List<StatisticsTask> tasks = new ArrayList<>();

    /**
     * May stay null; each callback is then skipped, while closing still works.
     */
    private SelectTaskSpinner.OnTaskSelectListener listener;

    /**
     * The adapter reads this while binding rows to pick the highlighted one.
     */
    private long selectedTaskId = 0;

    public SelectTaskSpinner(Context context) {
        this(context, null);
    }

    public SelectTaskSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPopupWindow();
    }

    /**
     * The listener hears onTaskSelected before dismiss, and dismiss then fires onDismiss, so a
     * selection yields both callbacks in that order.
     */
    private void setResultForSelectTask(StatisticsTask task) {
        if (listener != null) {
            listener.onTaskSelected(task);
        }
        popupWindow.dismiss();
    }

    public void setmListener(OnTaskSelectListener listener) {
        this.listener = listener;
    }

    private void initRecyclerView() {
        taskAdapter = new TaskAdapter(tasks);
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsTask task = taskAdapter.getItem(position);

                setResultForSelectTask(task);
            }
        });
        taskRecyclerView.setAdapter(taskAdapter);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        taskRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initPopupWindow() {
        View layout = LayoutInflater.from(context).inflate(R.layout.house_layout_select_task, null, false);

        taskRecyclerView = layout.findViewById(R.id.recyclerView);

        initRecyclerView();

        // Width starts as wrap content and is replaced in show.
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background is set together with outside-touchable and focusable so that touches
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }


    public void show(View parent, List<StatisticsTask> tasks, long selectedTaskId) {
        // A repeat call while the popup is open changes nothing, so the list and selection cannot
        // shift under the user.
        if (popupWindow.isShowing()) {
            return;
        }
        // Clearing and refilling keeps the list object the adapter holds, and the copy keeps later
        // changes to the caller's list out of the popup.
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.selectedTaskId = selectedTaskId;
        taskAdapter.setList(this.tasks);
        // Half the width KeyboardUtils reports, e.g. 1080 gives 540.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    public interface OnTaskSelectListener {
        void onTaskSelected(StatisticsTask task);
        void onDismiss();
    }

    private class TaskAdapter extends BaseQuickAdapter<StatisticsTask, BaseViewHolder> {

        private TaskAdapter(List<StatisticsTask> data) {
            super(R.layout.house_item_select_task, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatisticsTask task) {
            TextView nameText = helper.getView(R.id.tv_task_name);
            nameText.setText(task.getName());
            // getDimension returns pixels, so the size is applied as px to avoid scaling it twice.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base_text_size_14));
            // The color is reset on every bind because row views are recycled; otherwise a row
            // that once showed the selected task would keep its highlight.
            nameText.setTextColor(getContext().getResources().getColor(R.color.second_text_color));

            if (task.getTask_id() == selectedTaskId) {
                nameText.setTextColor(getContext().getResources().getColor(R.color.theme_primary));
            }
        }
    }
}
