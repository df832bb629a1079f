/*
 * Shows a selected label with a dropdown arrow and, when tapped, opens a dialog listing string
 * items; choosing one puts its text on the label and reports the item and its index to the
 * listener. setItems copies the choices into the widget's own list and drops the cached dialog
 * builder, so the next showDialog builds its labels from the new list.
 */
package cn.nordalix.house.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.house.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收项下拉选择器
 */
public class AcceptanceItemSpinner extends FrameLayout {

    /**
     * Kept from the constructor and used both for inflating the layout and for building the
     * dialog.
     */
    private Context context;
    /**
     * With a non-null root and attaching, inflate returns that root, so this is the spinner view
     * itself and the click listener covers the whole widget.
     */
    private View container;
    private TextView nameText;
    private ImageView indicatorView;
    /**
     * Cached between showDialog calls; null means the next call must build a new one from the
     * current items.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Owned list that setItems fills by copying, so later changes to the caller's list don't reach
     * the dialog.
     */
    private List<String> items;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(String item, int position);
    }

    public AcceptanceItemSpinner(Context context) {
        this(context, null);
    }

    public AcceptanceItemSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        items = new ArrayList<>();
        container = LayoutInflater.from(context).inflate(R.layout.layout_common_spinner_name, this);
        indicatorView = container.findViewById(R.id.iv_indicator);
        indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_down));
        nameText = container.findViewById(R.id.tv_name);

        container.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDialog();
            }
        });
    }

    /**
     * 显示选择对话框
     */
    public void showDialog() {
        // The builder and its label array are built on the first call after each setItems, from the
        // items held at that moment. The click handler reads the live list by index.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
            String[] itemArray = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                itemArray[i] = items.get(i);
            }

            dialogBuilder.setItems(itemArray, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    nameText.setText(items.get(which));
                    if (listener != null) {
                        listener.onItemSelected(items.get(which), which);
                    }
                }
            });
        }
        // Each call shows a new dialog from the same builder, and tapping outside it dismisses it
        // without a selection.
        AlertDialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(true);
        VdsAgent.showAlertDialogBuilder(dialogBuilder, dialog);
    }

    /**
     * 设置可选项
     *
     * @param items 可选项集合
     */
    public void setItems(List<String> items) {
        // Copies rather than stores the caller's list; passing the widget's own list here would
        // clear it before copying.
        this.items.clear();
        this.items.addAll(items);
        // Forces the next showDialog to rebuild, since the built label array would otherwise still
        // hold the old items.
        dialogBuilder = null;
    }

    /**
     * 设置已选择的选项
     *
     * @param item 已选择的选项
     */
    public void setSelectedText(String item) {
        items.indexOf(item);
        // Only changes the label; the listener isn't called and the item need not be one of the
        // choices.
        nameText.setText(item);
    }

    /**
     * 设置是否可点击
     *
     * @param isSelectable 是否可点击
     */
    public void setSelectable(boolean isSelectable) {
        // Clicks only run the listener while the view is clickable, so false stops the dialog from
        // opening.
        container.setClickable(isSelectable);
    }

    /**
     * 显示或隐藏三角形指示标志
     *
     * @param showIndicator 显示或隐藏三角形指示标志
     */
    public void setIndicator(boolean showIndicator) {
        if (showIndicator) {
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
        }
    }

    /**
     * Sets the label the same way a dialog choice does, but without calling the listener.
     */
    public void setSpinnerText(String name) {
        nameText.setText(name);
    }

    /**
     * 设置文本颜色
     *
     * @param color 颜色值
     */
    public void setNameTextColor(int color) {
        nameText.setTextColor(color);
    }

    /**
     * 设置下拉菜单项目点击事件内容
     *
     * @param listener 监听器
     */
    public void setOnOperationSpinnerListener(AcceptanceItemSpinner.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
