/*
 * Shows a label with an arrow icon and a popup list of names, which the spinner's own adapter
 * builds from the items passed to setData. Picking a row, by a tap or by selectItemAt, stores its
 * index in selectedPosition and redraws all rows, so that index is drawn in the theme color and
 * the others in the secondary color. It then updates the label unless changeSpinnerText is off,
 * closes the popup, and reports the item and index to the listener. Tapping the label closes an
 * open popup or otherwise only calls onSpinnerClick; the popup opens through showPopup. Subclasses
 * supply getItemName and may override the arrow icons and the label color.
 */
package cn.nordalix.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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

/**
 * 单列名称下拉选择框，选中项在列表中高亮显示。
 */
public abstract class SingleNameSpinner<T> extends FrameLayout {

    private Context context;

    private PopupWindow popupWindow;
    private SingleNameAdapter adapter;
    private TextView nameView;
    private ImageView indicatorView;
    private View anchorView;

    /**
     * -1 matches no adapter position, so no row is highlighted until the first selection. setData
     * keeps this value, so the same index stays highlighted in a new list.
     */
    private int selectedPosition = -1;
    private SingleNameOperationListener operationListener;

    private boolean changeSpinnerText = true;
    /**
     * When true, showPopup sets the width to half the screen width on each opening. When false,
     * the current width stays: WRAP_CONTENT, unless an earlier opening set half width.
     */
    private boolean defaultWidth = true;

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * These three hooks are called from initViews, which runs inside the SingleNameSpinner
     * constructor before any subclass field initializers. Overrides must therefore return values
     * that do not depend on subclass fields.
     */
    public int getExpandDownDrawableId() {
        return R.drawable.ic_white_expand_down;
    }

    public int getExpandUpDrawableId() {
        return R.drawable.ic_white_expand_up;
    }

    /**
     * Resolved through ContextCompat.getColor only while the views are built, so returning a
     * different id later has no effect on an existing spinner.
     */
    public int getSpinnerTextColorId() {
        return R.color.white;
    }

    public void setChangeSpinnerText(boolean changeSpinnerText) {
        this.changeSpinnerText = changeSpinnerText;
    }

    public void setDefaultWidth(boolean defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setIndicator(boolean isShow) {
        if (isShow) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    public List<T> getDataList() {
        return adapter.getData();
    }

    public void setOnOperationSpinnerListener(SingleNameOperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Also sets an end ellipsis, so text that runs past the given line count is cut off with one.
     */
    public void setSpinnerMaxTextLines(int lines) {
        nameView.setMaxLines(lines);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSpinnerText(String name) {
        nameView.setText(name);
    }

    /**
     * The given number is read as sp.
     */
    public void setSpinnerTextSize(int textSize) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public SingleNameSpinner(Context context) {
        this(context, null);
    }

    public SingleNameSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate returns the spinner itself, so anchorView is this view
        // and its click handler covers the whole spinner.
        anchorView = LayoutInflater.from(context).inflate(R.layout.layout_common_spinner_name, this);
        indicatorView = anchorView.findViewById(R.id.iv_indicator);
        indicatorView.setImageDrawable(getResources().getDrawable(getExpandDownDrawableId()));
        nameView = anchorView.findViewById(R.id.tv_name);
        nameView.setTextColor(ContextCompat.getColor(context, getSpinnerTextColorId()));

        // Starts with an empty list, so getItemCount, getDataList and the empty check in showPopup
        // work before setData loads the caller's items.
        adapter = new SingleNameAdapter(context, new ArrayList<T>());

        View v = LayoutInflater.from(context).inflate(R.layout.layout_spinner_dropview_single_name, null);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Row taps go through selectItemAt, the same path as selecting from code, so both
        // highlight, relabel and report in the same way.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectItemAt(position);
            }
        });

        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorView.setImageDrawable(getResources().getDrawable(getExpandDownDrawableId()));
            }
        });

        anchorView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (operationListener != null) {
                        operationListener.onSpinnerClick();
                    }
                }
            }
        });
    }

    public void showPopup() {
        // Returning here also leaves the arrow unchanged, so it turns up only when a popup
        // actually opens.
        if (popupWindow.isShowing() || adapter.getData().isEmpty()) {
            return;
        }

        // For example, with a screen width of 1080 the popup is 540 wide.
        if (defaultWidth) {
            popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        }
        popupWindow.showAsDropDown(anchorView, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, anchorView, 0, 0);
        indicatorView.setImageDrawable(getResources().getDrawable(getExpandUpDrawableId()));
    }

    public void setData(List<T> list) {
        adapter.setList(list);
    }

    /**
     * positon should be an index into the current list. With items [A, B, C], selectItemAt(1) sets
     * selectedPosition to 1, redraws so B appears in theme_primary, sets the label to
     * getItemName(B), closes the popup and calls onItemSelected(B, 1). With an empty list it
     * returns first and leaves selectedPosition as it was.
     */
    public void selectItemAt(int positon) {
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        // Stored before the row lookup and before adapter.notifyDataSetChanged(), because convert compares each row
        // against this field to pick its color.
        selectedPosition = positon;
        adapter.notifyDataSetChanged();
        T item = adapter.getItem(selectedPosition);
        String name = getItemName(item);
        if (changeSpinnerText) {
            nameView.setText(name);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 监听回调
        if (operationListener != null) {
            operationListener.onItemSelected(item, positon);
        }
    }

    /**
     * Used both for the label and for each popup row, so the two show the same text for an item.
     */
    public abstract String getItemName(T item);

    /**
     * An inner non-static class, so convert can read the spinner's selectedPosition and call its
     * getItemName.
     */
    private class SingleNameAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public SingleNameAdapter(Context context, List<T> data) {
            this(R.layout.item_spinner_dropview_single_name, data);
            // Writes the spinner's context field, which the spinner constructor has already set to
            // this same context.
            SingleNameSpinner.this.context = context;
        }

        private SingleNameAdapter(int layoutResId, List<T> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            // The row's position is compared with selectedPosition. Both branches set a color, so
            // a recycled row never keeps the highlight of an earlier binding.
            int pos = holder.getAdapterPosition();
            TextView name = (TextView) holder.getView(R.id.tv_name);
            name.setText(getItemName(item));
            if (pos == selectedPosition) {
                name.setTextColor(getResources().getColor(R.color.theme_primary));
            } else {
                name.setTextColor(getResources().getColor(R.color.second_text_color));
            }
        }
    }


    /**
     * onSpinnerClick fires only when the label is tapped while the popup is closed; onItemSelected
     * receives the item and its index after the label update and dismissal.
     */
    public interface SingleNameOperationListener<T> {
        void onSpinnerClick();

        void onItemSelected(T item, int position);
    }
}
