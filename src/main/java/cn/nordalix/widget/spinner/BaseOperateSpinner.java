/*
 * Abstract drop-down view that inflates a tappable main layout into itself and keeps a PopupWindow
 * holding a RecyclerView list. Subclasses supply each row's text through getItemText and may swap
 * the three layout ids. A tap on the main view only closes an open popup or calls
 * OperationListener.onOpen; the list appears when show() is called, placed above the main view.
 * Tapping a row goes through selectItem, which records selectedPosition, rebinds the rows so the
 * adapter recolours the chosen one, closes the popup and then reports the item to the listener.
 * setData must supply rows first, since showPopup refuses to open on an empty list.
 */
package cn.nordalix.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOperateSpinner<T> extends FrameLayout {
    private boolean defaultWidth = true;                //是否自适应屏幕宽度
    private boolean highlightSelected = true;           //是否高亮被选中的项

    private Context context;
    private View mainView;                              //主布局
    private PopupWindow popupWindow;

    private OperateAdapter adapter;
    private OperationListener operationListener;

    /**
     * -1 matches no adapter position, so no row is highlighted until selectItem runs.
     */
    private int selectedPosition = -1;

    public BaseOperateSpinner(Context context) {
        this(context, null);
    }

    public BaseOperateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    /**
     * Called from the constructor through initViews, as are the other two layout getters, so an
     * override runs before the subclass's own fields are initialised.
     */
    protected int getSpinnerManiViewLayoutId() {
        return R.layout.layout_common_operate_spinner;
    }

    protected int getDropDownViewLayoutId() {
        return R.layout.layout_spinner_dropview_single_name;
    }

    protected int getDropDownViewItemLayoutId() {
        return R.layout.item_spinner_dropview_single_name;
    }

    private void initViews() {
        // 设置主view
        mainView = LayoutInflater.from(context).inflate(getSpinnerManiViewLayoutId(), this);

        // 设置弹出view，初始化PopupWindow
        adapter = new OperateAdapter(context, new ArrayList<T>());
        // Inflated without a parent, so the popup's size comes from the PopupWindow's WRAP_CONTENT
        // values and any later setWidth, not from the layout root's params.
        View popupView = LayoutInflater.from(context).inflate(getDropDownViewLayoutId(), null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Row clicks pass the adapter position straight to selectItem.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectItem(position);
            }
        });

        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tap toggles only in the closing direction; opening is left to the listener,
                // and with no listener a tap on a closed spinner does nothing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (operationListener != null) {
                        operationListener.onOpen();
                    }
                }
            }
        });
    }

    public void setDefaultWidth(boolean defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    public void setOnOperationSpinnerListener(OperationListener listener) {
        this.operationListener = listener;
    }

    private void showPopup(boolean isHorizontalLeftLayout) {
        // Nothing happens if the popup is already showing or adapter.getData() is empty.
        if (popupWindow.isShowing() || adapter.getData().isEmpty()) {
            return;
        }

        if (defaultWidth) {
            // Half the screen width, e.g. a 1080 px screen gives 540; with defaultWidth off the
            // width stays WRAP_CONTENT and is measured unconstrained.
            popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        }

        if (isHorizontalLeftLayout) {
            // The content is measured before it is shown because the offsets below need its size.
            popupWindow.getContentView().measure(toMeasureSpec(popupWindow.getWidth()), toMeasureSpec(popupWindow.getHeight()));
            // Example: a popup measured at 540 by 400 and a main view of 200 by 80 give xoff 170
            // and yoff -480. This lifts the popup from below the main view until its bottom meets
            // the main view's top, before any adjustment the window makes to stay on screen.
            int xoff = Math.abs(popupWindow.getContentView().getMeasuredWidth() - mainView.getWidth()) / 2;
            int yoff = -(popupWindow.getContentView().getMeasuredHeight() + mainView.getHeight());
            PopupWindowCompat.showAsDropDown(popupWindow, mainView, xoff, yoff, Gravity.START);
        } else {
            popupWindow.showAsDropDown(mainView, 0, 0);
            VdsAgent.showAsDropDown(popupWindow, mainView, 0, 0);
        }
    }

    // WRAP_CONTENT 时不限制测量尺寸，否则按给定尺寸精确测量
    private static int toMeasureSpec(int size) {
        int mode = size == LayoutParams.WRAP_CONTENT ?
                MeasureSpec.UNSPECIFIED :
                MeasureSpec.EXACTLY;
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(size), mode);
    }

    public abstract String getItemText(T t);

    public void show() {
        // Always uses the above-the-view placement in showPopup.
        showPopup(true);
    }

    public void setData(List<T> data) {
        // Replaces the rows but leaves selectedPosition as it is, so the highlight falls on
        // whatever row now sits at that index.
        adapter.setList(data);
    }

    /**
     * Does nothing when adapter.getData() is empty. The position must be valid for the current items.
     * The listener is called after the popup has been dismissed.
     */
    public void selectItem(int position) {
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        selectedPosition = position;
        // Rebinds all rows so convert moves the highlight from the old position to the new one.
        adapter.notifyDataSetChanged();
        T item = adapter.getItem(selectedPosition);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (operationListener != null) {
            operationListener.onItemSelected(item, position);
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public interface OperationListener<T> {
        void onOpen();

        void onItemSelected(T item, int position);
    }

    private class OperateAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public OperateAdapter(Context context, List<T> data) {
            this(getDropDownViewItemLayoutId(), data);
            BaseOperateSpinner.this.context = context;
        }

        private OperateAdapter(int layoutResId, List<T> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            // Compared with selectedPosition, which holds the raw position passed by the item
            // click listener.
            int position = helper.getAdapterPosition();
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(getItemText(item));
            // With highlighting off no colour is set here, so rows keep the text colour from the
            // item layout.
            if (highlightSelected) {
                if (position == selectedPosition) {
                    textView.setTextColor(getResources().getColor(R.color.theme_primary));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.second_text_color));
                }
            }
        }
    }
}
