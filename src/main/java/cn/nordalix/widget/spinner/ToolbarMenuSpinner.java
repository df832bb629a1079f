/*
 * Shows a popup menu below whatever anchor view the caller passes to show, filled with that call's
 * MenuItem list; the spinner adds no child views of its own. The popup, its list and its adapter
 * are built once in the constructor, and show refills the shared menuItems list before opening. A
 * row tap reports the item to the listener and then dismisses the popup. Every dismissal,
 * including an outside tap, then calls the listener's onDismiss, so a selection yields
 * onMenuItemSelected followed by onDismiss. MenuAdapter restores a row's original icon and text
 * color when its item sets neither.
 */
package cn.nordalix.widget.spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏弹出菜单，菜单项由调用方在显示时传入。
 */
public class ToolbarMenuSpinner extends FrameLayout {

    private Context context;
    private MenuAdapter adapter;
    private MenuSelectListener listener;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    /**
     * The same list that initRecyclerView hands to the adapter; show refills it in place rather
     * than replacing it.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    public ToolbarMenuSpinner(Context context) {
        this(context, null);
    }

    /**
     * The listener is called before dismiss, and dismiss triggers the dismiss listener's
     * onDismiss, so for a row tap onMenuItemSelected comes before onDismiss.
     */
    private void setResultForSelect(MenuItem menu) {
        if (listener != null) {
            listener.onMenuItemSelected(menu);
        }
        popupWindow.dismiss();
    }

    public void setmListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    public ToolbarMenuSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPopup();
    }

    /**
     * Must run after initPopup has found recyclerView, because it sets the adapter and layout
     * manager on that view.
     */
    private void initRecyclerView() {
        adapter = new MenuAdapter(menuItems);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MenuItem data = ToolbarMenuSpinner.this.adapter.getItem(position);
                setResultForSelect(data);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws a divider between rows using the theme's default list divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void initPopup() {
        // Inflated without attaching, because the view belongs to the PopupWindow and not to this
        // FrameLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_toolbar_menu_popup, null, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        initRecyclerView();
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * While the popup is open, a second call returns at once and its items are dropped. items must
     * not be null, since addAll reads it. The popup opens with WRAP_CONTENT size and zero offsets
     * from the anchor.
     */
    public void show(View anchor, List<MenuItem> items) {
        if (popupWindow.isShowing()) {
            return;
        }
        // Items are copied into menuItems rather than the caller's list being kept, so later
        // changes to the caller's list do not reach the menu.
        menuItems.clear();
        menuItems.addAll(items);
        adapter.setList(menuItems);
        popupWindow.showAsDropDown(anchor, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, anchor, 0, 0);
    }


    public interface MenuSelectListener {
        void onMenuItemSelected(MenuItem item);

        void onDismiss();
    }

    private class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
        private MenuAdapter(List<MenuItem> data) {
            super(R.layout.item_popup_menu, data);

        }

        @Override
        protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
            ImageView iv = viewHolder.getView(R.id.iv_menu_icon);
            iv.setTag(R.id.iv_menu_icon, iv.getDrawable());
            TextView tv = viewHolder.getView(R.id.tv_menu_title);
            tv.setTag(R.id.tv_menu_title, tv.getTextColors());
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            // A recycled row may still show an earlier item's icon, so an item without one gets
            // the saved layout drawable back.
            if (item.iconResId != null) {
                helper.setImageResource(R.id.iv_menu_icon, item.iconResId);
            } else {
                ImageView iv = helper.getView(R.id.iv_menu_icon);
                iv.setImageDrawable((Drawable) iv.getTag(R.id.iv_menu_icon));
            }
            helper.setText(R.id.tv_menu_title, item.getTitleResId());

            if (item.textColorResId != null) {
                // The Integer is unboxed only in this branch, where it is known to be non-null.
                int colorId = item.textColorResId;
                TextView tv = helper.getView(R.id.tv_menu_title);
                helper.setTextColor(R.id.tv_menu_title, tv.getContext().getResources().getColor(colorId));
            } else {
                // Restores the saved layout colors, so a recycled row does not keep an earlier
                // item's custom color.
                TextView tv = helper.getView(R.id.tv_menu_title);
                tv.setTextColor((ColorStateList) tv.getTag(R.id.tv_menu_title));
            }


        }

    }

    public static class MenuItem {
        private int titleResId;
        /**
         * null means no icon, and only the one-argument constructor leaves it null. textColorResId
         * stays null until setTextColorResId is called, and setting it to null returns the row to
         * the layout's color.
         */
        private Integer iconResId = null;
        private Integer textColorResId = null;

        public MenuItem(int titleResId, int iconResId) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }

        public void setTextColorResId(Integer textColorResId) {
            this.textColorResId = textColorResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public MenuItem(int titleResId) {
            this.titleResId = titleResId;
        }

    }

}
