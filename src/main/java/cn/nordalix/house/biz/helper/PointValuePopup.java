/*
 * Shows a popup anchored at the bottom of the screen that lists users and passes the tapped user
 * to a callback. While the popup is shown, the activity window is dimmed to 0.4 alpha. The dismiss
 * listener restores full opacity, so closing by cancel, by item tap or by an outside touch all
 * undo the dim.
 */
package cn.nordalix.house.biz.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.house.R;
import cn.nordalix.house.ui.adapter.UserChooseAdapter;
import cn.nordalix.widget.recyclerview.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PointValuePopup {

    public PointValuePopup() {

    }

    /**
     * The popup takes the anchor view's current width, so v must already be laid out; it is
     * created focusable.
     */
    public static void showValuePopup(final Activity activity, View v, List<User> userList, final OnValueSelectedListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.house_layout_pop_select_point_value, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView rvUsers = contentView.findViewById(R.id.lv_choose_value);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before closing the popup.
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        final UserChooseAdapter adapter = new UserChooseAdapter(userList);
        rvUsers.setLayoutManager(new LinearLayoutManager(activity));
        rvUsers.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.Companion.getVERTICAL()));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The callback runs before dismissal with the adapter item at the tapped position;
                // listener must be non-null.
                listener.onValueSelected((User) adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        rvUsers.setAdapter(adapter);
        // The dim is applied before showing and is reverted only by the dismiss listener set just
        // below.
        setWindowAlpha(activity, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.HousePopupAnimation);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here one with no bitmap, is set so that outside touches can
        // dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Passes the same show call, with identical arguments, to the analytics agent.
        VdsAgent.showAtLocation(popupWindow, v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window: 1f is fully opaque and 0.4f dims it.
     */
    public static void setWindowAlpha(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = value;
        activity.getWindow().setAttributes(params);
    }

    public interface OnValueSelectedListener {
        void onValueSelected(User user);
    }
}
