/*
 * Shows a fixed-size "more" button whose list of string actions opens in a popup at the
 * bottom-left of the window. A tap on the button never opens the popup itself: it closes an open
 * popup or else calls onExpand, leaving opening to the listener, for example by calling show with
 * the entries. The show method refills the list the adapter shares and displays it. Picking a row
 * reports the string through onItemSelected and dismisses the popup. Any dismissal, whether by
 * row, outside touch or the button, reaches the listener as onDismiss.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreOperateSpinner extends FrameLayout {

    private TextView moreButton;
    private PopupWindow popupWindow;
    private OperateListener listener;
    private Context context;
    /**
     * The adapter is built over this same list instance, and show clears and refills it rather
     * than replacing it.
     */
    private List<String> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private OperateAdapter adapter;


    public SelectMoreOperateSpinner(Context context) {
        this(context, null);
    }

    public SelectMoreOperateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initRecyclerView() {
        adapter = new OperateAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int positon) {
                // The outer adapter field is named explicitly because the callback parameter
                // shadows it; both refer to the same adapter.
                String item = (String) SelectMoreOperateSpinner.this.adapter.getItem(positon);
                setResultForSelectTask(item);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws a divider between consecutive rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initViews() {
        LayoutParams layoutParams;

        moreButton = new TextView(context);

        layoutParams = new LayoutParams(DensityUtil.dp2px(context, 64), DensityUtil.dp2px(context, 42));
        moreButton.setLayoutParams(layoutParams);
        moreButton.setText(getResources().getString(R.string.more));
        moreButton.setTextSize(16);
        moreButton.setTextColor(getResources().getColor(R.color.base_text_black_3));
        moreButton.setBackgroundResource(R.drawable.base_common_button_normal_2);
        moreButton.setGravity(Gravity.CENTER);

        addView(moreButton);

        // Inflated without a parent, so the popup is sized by the WRAP_CONTENT values given below
        // rather than by a container.
        View contentView = LayoutInflater.from(context).inflate(R.layout.building_layout_spinner_dropview_more_operate, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        initRecyclerView();
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets an outside
        // touch or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.onDismiss();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The button toggles the popup closed but hands opening to the listener.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (listener != null) listener.onExpand();
                }
            }
        });
    }

    public void show(List<String> items) {
        // Returning early while open keeps a second call from resetting the rows under the user or
        // showing the popup again.
        if (popupWindow.isShowing()) return;
        this.items.clear();
        this.items.addAll(items);
        // Hands the adapter the same list object it was built with, now holding the new entries.
        adapter.setList(this.items);
        int offsetX = DensityUtil.dp2px(context, 16);
        int offsetY = DensityUtil.dp2px(context, 52);
        // Offsets count from the bottom-left corner: 16dp in from the left edge and 52dp up from
        // the bottom.
        popupWindow.showAtLocation(moreButton, Gravity.BOTTOM | Gravity.LEFT, offsetX, offsetY);
        // Reports the same placement to the analytics agent with identical arguments.
        VdsAgent.showAtLocation(popupWindow, moreButton, Gravity.BOTTOM | Gravity.LEFT, offsetX, offsetY);
    }


    /**
     * Callbacks for a picked entry, a closed popup, and a tap asking for the popup to be opened.
     */
    public interface OperateListener {
        void onItemSelected(String item);

        void onDismiss();

        void onExpand();
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each string into the row's tv_name text view.
     */
    private static class OperateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private OperateAdapter(List<String> items) {
            super(R.layout.building_item_more_operate, items);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String item) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            tvName.setText(item);
        }
    }

    /**
     * The listener is told before dismissing, so onItemSelected arrives ahead of the onDismiss the
     * dismissal triggers.
     */
    private void setResultForSelectTask(String item) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
        popupWindow.dismiss();
    }
}
