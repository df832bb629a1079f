/*
 * Shows a label with an arrow icon and a popup list of grouped rows, from which only content rows
 * can be picked. The caller must pass a ConfigurableMultiItemAdapter to setAdapter before calling
 * setData, showPopup, selectItem or getItemCount, because each of them reads the adapter field.
 * Tapping the label closes an open popup; when the popup is closed, the tap only calls the
 * listener's onSpinnerClick, and the popup opens through showPopup. A tapped content row goes
 * through selectItem, which sets the label, closes the popup and reports onItemSelected. The arrow
 * turns up in showPopup and back down in the dismiss listener.
 */
package cn.nordalix.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 分组下拉选择框，只有可选类型的条目能被选中。
 */
public abstract class SingleGroupSpinner2<T extends MultiItemEntity> extends FrameLayout {

    private Context context;

    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private ConfigurableMultiItemAdapter adapter;
    private TextView nameView;
    private ImageView indicatorView;
    private View anchorView;

    private int selectedPosition;
    private SingleGroupOperationListener operationListener;
    /**
     * When false, selectItem and showSelected leave the label text unchanged but still close the
     * popup and notify the listener; setSpinnerText still changes the label.
     */
    private boolean changeSpinnerText = true;

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * Attaches the given adapter to the dropdown list with a vertical LinearLayoutManager and
     * installs the row click handler on it; a later call points the list at the new adapter.
     */
    public void setAdapter(ConfigurableMultiItemAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks the row up through the spinner's adapter field; the cast to T is
                // unchecked, so rows must really be of the spinner's item type.
                T item = (T) SingleGroupSpinner2.this.adapter.getItem(position);
                // Only rows of the content type can be chosen. Group rows or rows of any other
                // type just close the popup and leave the label and the listener untouched.
                if (item.getItemType() == ConfigurableMultiItemAdapter.Companion.getContentType()) {
                    selectItem(item);
                    selectedPosition = position;
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }

        });
    }

    public void setChangeSpinnerText(boolean changeSpinnerText) {
        this.changeSpinnerText = changeSpinnerText;
    }

    public void setIndicator(boolean isShow) {
        if (isShow) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    public void setOnOperationSpinnerListener(SingleGroupOperationListener listener) {
        this.operationListener = listener;
    }

    public void setSpinnerText(String name) {
        nameView.setText(name);
    }

    public SingleGroupSpinner2(Context context) {
        this(context, null);
    }

    public SingleGroupSpinner2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate attaches the layout to the spinner and returns the
        // spinner itself, so anchorView is this view and the click handler below covers its whole
        // area.
        anchorView = LayoutInflater.from(context).inflate(R.layout.layout_common_spinner_name_v2, this);
        indicatorView = anchorView.findViewById(R.id.iv_indicator);
        indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_down));
        nameView = anchorView.findViewById(R.id.tv_name);

        // Inflated without a parent, because this content is hosted by the PopupWindow rather than
        // by this view's hierarchy.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_spinner_dropview_single_name, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv);

        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with a non-null background lets a tap outside close the
        // popup, and focusable lets the popup receive the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs however the popup closes (row tap, outside tap or anchor tap), so the arrow returns
        // to pointing down each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_down));
            }
        });

        anchorView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An open popup is closed here directly. When it is closed, the spinner does not
                // open it but leaves that to the listener, so with no listener the tap does
                // nothing.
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

    /**
     * Unlike selectItem, this runs even when adapter.getData() is empty and skips adapter.notifyDataSetChanged(). The
     * label, popup and listener are handled the same way.
     */
    public void showSelected(T item) {
        if (changeSpinnerText) {
            nameView.setText(getItemName(item));
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // 监听回调
        if (operationListener != null) {
            operationListener.onItemSelected(item);
        }
    }

    public void showPopup() {
        // Does nothing if the popup is already open or adapter.getData() is empty, so an empty dropdown
        // is never shown.
        if (popupWindow.isShowing() || adapter.getData().isEmpty()) {
            return;
        }
        // The width is recomputed on each opening as half of KeyboardUtils.getScreenWidth, so 1080
        // gives 540; the height stays WRAP_CONTENT.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        popupWindow.showAsDropDown(anchorView, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, anchorView, 0, 0);
        indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_up));
    }

    public void setData(List<T> list) {
        adapter.setList(list);
    }

    public void selectItem(T item) {
        // When adapter.getData() is empty, returns before touching the label or the listener. The item
        // is not checked against the list.
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        adapter.notifyDataSetChanged();
        String name = getItemName(item);
        if (changeSpinnerText) {
            nameView.setText(name);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 监听回调
        if (operationListener != null) {
            operationListener.onItemSelected(item);
        }
    }

    /**
     * Supplies the label text for a selected item; both selectItem and showSelected use it.
     */
    public abstract String getItemName(T item);


    /**
     * onSpinnerClick fires only when the label is tapped while the popup is closed; onItemSelected
     * fires after the label update and the popup dismissal.
     */
    public interface SingleGroupOperationListener<T> {
        void onSpinnerClick();

        void onItemSelected(T item);
    }
}
