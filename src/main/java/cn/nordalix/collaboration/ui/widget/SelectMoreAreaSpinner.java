/*
 * Shows a popup listing areas at the bottom of the window and reports the one tapped. The
 * constructor builds the popup and its adapter, so show can be called at once. show copies the
 * given areas into the list the adapter was created on and then opens the popup. A tap reports the
 * area to the listener and closes the popup, and closing it also sends onDismiss.
 */
package cn.nordalix.collaboration.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.collaboration.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreAreaSpinner extends FrameLayout {

    private Context context;
    /**
     * Owned by this view and shared with the adapter, which was built on this same list. show
     * refills it in place and never replaces it.
     */
    private List<Area> areas = new ArrayList<>();
    private AreaSelectListener listener;
    private PopupWindow popupWindow;
    private AreaAdapter adapter;
    private RecyclerView recyclerView;

    public void setmListener(AreaSelectListener mListener) {
        this.listener = mListener;
    }

    public SelectMoreAreaSpinner(Context context) {
        this(context, null);
    }

    public SelectMoreAreaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Does nothing while the popup is open, so a second call neither replaces the list nor reopens
     * it. The caller's elements are copied into areas, so later adds or removes on areaList do not
     * change the rows.
     */
    public void show(View parent, List<Area> areaList) {
        if (popupWindow.isShowing()) {
            return;
        }

        areas.clear();
        areas.addAll(areaList);
        adapter.setList(areas);
        // Sets full screen width and two thirds of the height using integer pixels: a 1920 px
        // screen gives 1280, and 1000 px gives 666.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        popupWindow.setHeight(KeyboardUtils.getScreenHeight(getContext()) * 2 / 3);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window that
        // holds parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(popupWindow, parent, Gravity.BOTTOM, 0, 0);
    }

    private void initAdapter() {
        adapter = new AreaAdapter(areas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is named in full because the callback's own adapter parameter hides
                // it.
                Area area = SelectMoreAreaSpinner.this.adapter.getItem(position);
                setResultForSelectArea(area);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
    }

    private void initView() {
        View popView = LayoutInflater.from(context).
                inflate(R.layout.collaboration_spinner_select_more_area, null, false);
        recyclerView = popView.findViewById(R.id.rv_list);
        initAdapter();
        popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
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

    /**
     * onAreaSelected comes before the onDismiss sent by the dismiss listener.
     */
    private void setResultForSelectArea(Area area) {
        if (listener != null) {
            listener.onAreaSelected(area);
        }
        popupWindow.dismiss();
    }

    /**
     * Inner class built on the shared areas list. Each row shows only the area's name.
     */
    private class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

        private AreaAdapter(List<Area> data) {
            super(R.layout.collaboration_spinner_item_area, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            TextView textView = helper.getView(R.id.tv_area_name);
            textView.setText(item.getName());
        }
    }

    /**
     * onDismiss fires on every close, whether it follows a selection or an outside tap.
     */
    public interface AreaSelectListener {
        void onAreaSelected(Area area);

        void onDismiss();
    }
}
