/*
 * Shows a drop-down list of statistics tasks below an anchor view, half the screen width wide,
 * with the currently selected task drawn in the theme color. The show method copies the supplied
 * tasks into the list the adapter shares and records selectedTaskId, which the inner adapter reads
 * while binding rows. Tapping a row reports that task to the listener and dismisses the popup, and
 * the dismissal then calls onDismiss.
 */
package cn.nordalix.building.widget;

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

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskSpinner extends FrameLayout {

    private TaskListener listener;
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Shared with the adapter; show clears and refills this instance instead of replacing it.
     */
    private List<StatisticsTask> tasks = new ArrayList<>();
    private RecyclerView recyclerView;
    private TaskAdapter adapter;
    /**
     * Defaults to 0, so before any show a task whose id is 0 would match and be highlighted.
     */
    private long selectedTaskId = 0;

    public SelectTaskSpinner(Context context) {
        this(context, null);
    }

    public SelectTaskSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initRecyclerView() {
        adapter = new TaskAdapter(tasks);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int positon) {
                // The outer adapter field is used because the callback parameter shadows it; both
                // are the same adapter.
                StatisticsTask task = (StatisticsTask) SelectTaskSpinner.this.adapter.getItem(positon);
                setResultForSelectTask(task);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.building_layout_select_task, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        initRecyclerView();
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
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

    private void setResultForSelectTask(StatisticsTask task) {
        if (listener != null) {
            listener.onTaskSelected(task);
        }
        // Dismissing after notifying means onTaskSelected always precedes onDismiss.
        popupWindow.dismiss();
    }

    public void setmListener(TaskListener listener) {
        this.listener = listener;
    }

    public interface TaskListener {
        void onTaskSelected(StatisticsTask task);

        void onDismiss();
    }

    /**
     * The tasks argument must not be null, since addAll throws on a null collection; an empty list
     * shows an empty popup.
     */
    public void show(View view, List<StatisticsTask> tasks, long selectedTaskId) {
        if (popupWindow.isShowing()) return;
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.selectedTaskId = selectedTaskId;
        // The highlight id is stored before setList so rebinding rows already sees the new
        // selection.
        adapter.setList(this.tasks);
        // A 1080 px wide screen gives a 540 px wide popup.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        popupWindow.showAsDropDown(view, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, view, 0, 0);
    }

    /**
     * Non-static so convert can read the enclosing selectedTaskId.
     */
    private class TaskAdapter extends BaseQuickAdapter<StatisticsTask, BaseViewHolder> {

        private TaskAdapter(List<StatisticsTask> tasks) {
            super(R.layout.building_item_select_task, tasks);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, StatisticsTask item) {
            TextView tvName = baseViewHolder.getView(R.id.tv_task_name);
            tvName.setText(item.getName());
            // getDimension already returns pixels, so the size is applied as pixels to avoid
            // scaling it twice.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base_text_size_14));
            // The default color is set on every bind so a recycled row does not keep the highlight
            // from a previously bound task.
            tvName.setTextColor(getContext().getResources().getColor(R.color.second_text_color));
            // Only the row whose id equals the stored selection gets the theme color.
            if (item.getId() == selectedTaskId) {
                tvName.setTextColor(getContext().getResources().getColor(R.color.theme_primary));
            }
        }
    }


}
