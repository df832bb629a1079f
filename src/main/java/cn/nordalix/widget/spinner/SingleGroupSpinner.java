/*
 * Abstract drop-down for a grouped list whose multi-item adapter is handed in from outside through
 * setAdapter; only rows of the content type can be chosen. The main view shows the current text
 * and an arrow indicator, which show() turns up and the popup's dismiss listener turns back down.
 * A tap on the main view closes an open popup or calls onOpen, and show() opens the list below the
 * main view at half the screen width. setAdapter must run before setData, show, selectItem or
 * getItemCount, because the adapter field is null until then.
 */
package cn.nordalix.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

import java.util.List;

/**
 * 单向分组列表
 */
public abstract class SingleGroupSpinner<T extends MultiItemEntity> extends FrameLayout {
    private Context context;
    private View mainView;
    // 下来列表中主要的文字
    private TextView textView;
    // 下来列表指示箭头样式
    private ImageView indicator;
    private boolean changeSpinnerText = true;   // 选择item的时候是否改变spinner的text
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    private ConfigurableMultiItemAdapter adapter;
    private SpinnerListener listener;

    private int selectedPosition;

    public SingleGroupSpinner(Context context) {
        this(context, null);
    }

    public SingleGroupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // 设置主view
        mainView = LayoutInflater.from(context).inflate(R.layout.layout_common_spinner_name, this);
        indicator = mainView.findViewById(R.id.iv_indicator);
        // Starts collapsed; show() and the dismiss listener flip this between the down and up
        // arrows.
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_down));
        textView = mainView.findViewById(R.id.tv_name);

        // 设置弹出view，初始化PopupWindow
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_dropview_single_name, null);
        recyclerView = popupView.findViewById(R.id.rv);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_down));
            }
        });

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // With no listener the tap does nothing; the popup opens only through show().
                    if (listener != null) {
                        listener.onOpen();
                    }
                }
            }
        });
    }

    public void setAdapter(ConfigurableMultiItemAdapter adapter) {
        this.adapter = adapter;
        // Each call installs a fresh layout manager and click listener on the same RecyclerView,
        // replacing any earlier adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Unchecked cast, so every row in the supplied adapter must be of type T.
                T item = (T) SingleGroupSpinner.this.adapter.getItem(position);
                // 只有可选类型的项会被选中，点击其他项只关闭弹窗
                if (item.getItemType() == ConfigurableMultiItemAdapter.Companion.getContentType()) {
                    selectItem(item);
                    // Recorded only after selectItem has already notified the listener.
                    selectedPosition = position;
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    public TextView getSpinnerTextView() {
        return textView;
    }

    public void setChangeSpinnerText(boolean changeSpinnerText) {
        this.changeSpinnerText = changeSpinnerText;
    }

    public void setIndicator(boolean show) {
        if (show) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
    }

    public void setOnOperationSpinnerListener(SpinnerListener listener) {
        this.listener = listener;
    }

    public void setSpinnerText(String text) {
        textView.setText(text);
    }

    public abstract String getItemText(T t);

    /**
     * Unlike selectItem, this neither checks the data nor rebinds rows, so it also works before
     * setAdapter, e.g. to show an initial choice.
     */
    public void setSelectedItem(T t) {
        if (changeSpinnerText) {
            textView.setText(getItemText(t));
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.onItemSelected(t);
        }
    }

    public void show() {
        // Nothing happens if the popup is already open or adapter.getData() is empty.
        if (popupWindow.isShowing() || adapter.getData().isEmpty()) {
            return;
        }

        // Half the screen width, reset on every open, e.g. a 1080 px screen gives 540.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        popupWindow.showAsDropDown(mainView, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, mainView, 0, 0);
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_up));
    }

    public void setData(List<T> data) {
        adapter.setList(data);
    }

    /**
     * Does nothing when adapter.getData() is empty. The listener is called after the popup has been
     * dismissed.
     */
    public void selectItem(T t) {
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }

        // Rebinds every row; any styling of the selected row depends on the supplied adapter.
        adapter.notifyDataSetChanged();
        String text = getItemText(t);
        // With changeSpinnerText off, the main text stays as last set by setSpinnerText.
        if (changeSpinnerText) {
            textView.setText(text);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.onItemSelected(t);
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public interface SpinnerListener<T> {
        void onOpen();

        void onItemSelected(T item);
    }
}
