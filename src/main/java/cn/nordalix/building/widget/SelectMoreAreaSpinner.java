/*
 * Holds a popup list of areas that show opens from the bottom of the screen at full screen width
 * and two-thirds of the screen height. The popup, its RecyclerView and the adapter are built once
 * in the constructor and reused; show refills the shared list each time. Tapping an item reports
 * that area through OnAreaSelectedListener and then dismisses the popup, and every dismissal, by
 * selection or by touching outside, calls onDismiss.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreAreaSpinner extends FrameLayout {

    /**
     * For a selection, onAreaSelected is called before the dismissal that triggers onDismiss.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(Area area);

        void onDismiss();
    }

    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private AreaAdapter adapter;
    /**
     * The same list instance is handed to the adapter; show clears and refills it rather than
     * replacing it.
     */
    private List<Area> areas = new ArrayList<>();
    private OnAreaSelectedListener listener;

    public SelectMoreAreaSpinner(Context context) {
        this(context, null);
    }

    public SelectMoreAreaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initAdapter() {
        adapter = new AreaAdapter(areas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the field adapter rather than the callback parameter and
                // casts it to Area.
                Area area = (Area) SelectMoreAreaSpinner.this.adapter.getItem(position);
                setResultForSelectArea(area);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initView() {
        View popupView = LayoutInflater.from(context).
                inflate(R.layout.building_spinner_select_more_area, null, false);
        recyclerView = popupView.findViewById(R.id.rv_list);
        initAdapter();
        // The size given here is replaced by show before each display.
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable with a background drawable, so a touch outside the popup
        // closes it.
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

    public void show(View parent, List<Area> areas) {
        // Calls while the popup is open are ignored, so the list is not updated until it closes.
        if (this.popupWindow.isShowing()) {
            return;
        }
        this.areas.clear();
        this.areas.addAll(areas);
        adapter.setList(this.areas);
        this.popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        // Two-thirds of the screen height, using integer division: 1920 gives 1280.
        this.popupWindow.setHeight(KeyboardUtils.getScreenHeight(getContext()) * 2 / 3);
        this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(this.popupWindow, parent, Gravity.BOTTOM, 0, 0);
    }

    private class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
        private AreaAdapter(List<Area> areas) {
            super(R.layout.building_spinner_item_area, areas);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area area) {
            TextView nameTv = helper.getView(R.id.tv_area_name);
            nameTv.setText(area.getName());
        }
    }

    /**
     * Dismissing after reporting also fires the dismiss listener, so a selection produces both
     * callbacks.
     */
    private void setResultForSelectArea(Area area) {
        if (listener != null) {
            listener.onAreaSelected(area);
        }
        this.popupWindow.dismiss();
    }

    /**
     * May be given null, in which case selections and dismissals are not reported.
     */
    public void setmListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }
}
