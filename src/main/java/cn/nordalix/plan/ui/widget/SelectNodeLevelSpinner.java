/*
 * Drop-down picker for a node level, hosted in a FrameLayout that owns a reusable PopupWindow
 * listing six fixed entries: ALL, then LEVEL_1 to LEVEL_5. The constructor inflates the popup
 * content, fills the list and configures the popup once. show(anchor) then places it under the
 * anchor at full screen width. Tapping a row reports that level to the listener and dismisses the
 * popup, while tapping the background view only dismisses it. Every dismissal, whatever caused it,
 * reaches listener.onDismiss through the popup's dismiss listener, so a selection produces
 * onLevelSelected followed by onDismiss.
 */
package cn.nordalix.plan.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.plan.R;
import cn.nordalix.plan.domain.enumeration.NodeLevelEnum;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import common.base.util.keyboard.KeyboardUtils;

public class SelectNodeLevelSpinner extends FrameLayout {

    /**
     * Kept from the constructor for inflation and for the list's layout manager.
     */
    private Context context;

    private List<NodeLevelEnum> levels = new ArrayList<>();

    private RecyclerView recyclerView;
    private LevelAdapter adapter;
    private View bgView;

    /**
     * Created once in initView and reused by every show call.
     */
    private PopupWindow popupWindow;

    public interface LevelSelectListener {
        void onLevelSelected(NodeLevelEnum level);

        void onDismiss();
    }

    /**
     * Optional: while null, selections and dismissals are not reported to anyone.
     */
    private LevelSelectListener listener;

    public SelectNodeLevelSpinner(Context context) {
        this(context, null);
    }

    public SelectNodeLevelSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent because the content belongs to the popup, not to this
        // FrameLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.plan_spinner_common_select, null, false);

        recyclerView = contentView.findViewById(R.id.rv_list);
        bgView = contentView.findViewById(R.id.view_bg);

        // Must follow the two lookups above, since initList attaches the adapter and click handler
        // to those views. It may run before the popup exists because it only touches popupWindow
        // inside click callbacks.
        initList();

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);      // 设置可以点击弹窗外面取消
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());   // 设置后退键或者touch外部可以让PopWindow消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; set it before show so the first selection is reported.
     */
    public void setmListener(LevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Insertion order is display order, so position 0 is ALL. initList runs only from the
     * constructor, so the list always holds exactly these six entries.
     */
    private void initList() {
        levels.add(NodeLevelEnum.ALL);
        levels.add(NodeLevelEnum.LEVEL_1);
        levels.add(NodeLevelEnum.LEVEL_2);
        levels.add(NodeLevelEnum.LEVEL_3);
        levels.add(NodeLevelEnum.LEVEL_4);
        levels.add(NodeLevelEnum.LEVEL_5);

        adapter = new LevelAdapter(levels);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through the outer adapter field, which is the same object as the
                // callback's adapter parameter.
                NodeLevelEnum level = SelectNodeLevelSpinner.this.adapter.getItem(position);
                setResultForSelectLevel(level);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A tap on this view closes the popup without a selection, so only onDismiss fires.
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
    }

    public void show(View anchor) {
        // A second show while the popup is visible is ignored, and the popup is not moved to the
        // new anchor.
        if (popupWindow.isShowing()) {
            return;
        }

        // Width is recomputed on each show, so it follows the current screen width, for example
        // after rotation.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Receives the same anchor and offsets as the call above; keep the two in step if the
        // offsets change.
        VdsAgent.showAsDropDown(popupWindow, anchor, 0, 0);
    }

    private void setResultForSelectLevel(NodeLevelEnum level) {
        // The listener hears about the level before dismiss runs, which fixes the callback order
        // as onLevelSelected and then onDismiss.
        if (listener != null) {
            listener.onLevelSelected(level);
        }
        popupWindow.dismiss();
    }

    private class LevelAdapter extends BaseQuickAdapter<NodeLevelEnum, BaseViewHolder> {

        private LevelAdapter(List<NodeLevelEnum> data) {
            super(R.layout.plan_spinner_common_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NodeLevelEnum item) {
            TextView nameTv = helper.getView(R.id.tv_name);
            // The row shows the enum's getValue text, not its key.
            nameTv.setText(item.getValue());
        }
    }
}
