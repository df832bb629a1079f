/*
 * Shows a header with the selected item's text and an arrow, and toggles a drop-down popup list of
 * the items when the header is tapped. Picking a row records its index, writes its text into the
 * header, closes the popup and reports the item and position to the listener. Subclasses supply
 * getItemText, which the header and every popup row use. The arrow points up while the popup is
 * open, and the dismiss listener turns it back down however the popup closes.
 */
package cn.nordalix.widget.spinner.old;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;
import common.ui.adapter.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleNameSpinner<T> extends FrameLayout {
    private Context context;
    private List<T> dataList = new ArrayList<>();
    private SpinnerAdapter spinnerAdapter;
    /**
     * -1 means nothing selected; the adapter compares each bound row's position with it to choose
     * the highlight colour.
     */
    private int selectedIndex = -1;

    private View headerView;
    private ImageView indicatorView;
    private TextView nameText;
    private PopupWindow popupWindow;

    private OnItemSelectListener listener;

    public List<T> getDataList() {
        return dataList;
    }

    public int getItemCount() {
        return this.dataList.size();
    }

    // 更新spinner text
    public void setSpinnerText(String text) {
        nameText.setText(text);
    }

    public SingleNameSpinner(Context context, List<T> dataList, OnItemSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Keeps the caller's list itself, and initViews hands the same list to the adapter.
        // setDataList later clears this object, so the caller's list is emptied too.
        this.dataList = dataList;
        // Must run after dataList is assigned, because the adapter is built from it.
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns the root, so headerView is
        // the spinner itself and its click listener covers the whole view.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_common_spinner_name, this);
        indicatorView = headerView.findViewById(R.id.iv_indicator);
        indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_down));
        nameText = headerView.findViewById(R.id.tv_name);

        // Popup view
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_single_name, null);
        ListView lv = (ListView) popupView.findViewById(R.id.lv);
        spinnerAdapter = new SpinnerAdapter(context, dataList);
        lv.setAdapter(spinnerAdapter);
        lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // Outside-touchable, focusable and a background drawable together let a tap outside or the
        // back key close the popup, which then fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_down));
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                selectItem(position);
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A header tap acts as a toggle: it closes an open popup or opens a closed one.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopup();
                }
            }
        });
    }

    public void showPopup() {
        // An empty list never opens the popup. The width is recomputed on each show as half the
        // screen width; for example, 1080 px gives 540.
        if (!popupWindow.isShowing() && !dataList.isEmpty()) {
            popupWindow.setWidth(DensityUtil.getScreenWidth(getContext())/2);
            popupWindow.showAsDropDown(headerView, 0, 0);
            VdsAgent.showAsDropDown(popupWindow, headerView, 0, 0);
            indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_expand_up));
        }
    }

    public abstract String getItemText(T item);

    public void setDataList(List<T> dataList) {
        // removeAll with the list itself empties it. With a null or empty argument the method
        // returns here, so the adapter is not given new data.
        this.dataList.removeAll(this.dataList);
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        this.dataList.addAll(dataList);
        // The adapter receives the argument list, not this.dataList.
        spinnerAdapter.setData(dataList);

    }

    // 选择item
    public void selectItem(int position) {
        // Guards only against an empty list; position must still be between 0 and size-1, or get
        // throws IndexOutOfBoundsException.
        if (!ListUtils.isEmpty(dataList)) {
            // The adapter reads this only when rows are next bound; nothing here asks it to
            // redraw.
            this.selectedIndex = position;
            T item = dataList.get(position);
            String itemText = getItemText(item);
            nameText.setText(itemText);

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Runs last, so the listener sees the header already updated and the popup already
            // closed.
            if (listener != null) {
                listener.onItemSelected(item, position);
            }
        }
    }


    private class SpinnerAdapter extends BaseListAdapter<T> {

        public SpinnerAdapter(Context context, List<T> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_custom_spinner;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<T>.ViewHolder holder) {
            T item = getItem(position);
            TextView textView = (TextView) holder.getView(R.id.tv_name);
            String text = getItemText(item);
            textView.setText(text);
            // Only the row at selectedIndex gets the primary colour; every other row is reset,
            // which recycled row views need.
            if (position == selectedIndex) {
                textView.setTextColor(getResources().getColor(R.color.theme_primary));
            } else {
                textView.setTextColor(getResources().getColor(R.color.second_text_color));
            }

            return convertView;
        }

    }

    public interface OnItemSelectListener<T> {

        public void onItemSelected(T data, int position);

    }

}
