/*
 * Offers a small drop-down below an anchor view with two choices, stage and area, one third of the
 * screen width wide. Each choice calls the matching listener method and then dismisses the popup;
 * the dismissal in turn calls onDismiss, so the choice is reported first. The spinner view itself
 * holds no child; only the popup content is ever shown.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.nordalix.building.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

public class SelectSummaryTypeSpinner extends FrameLayout {

    private SummaryTypeListener listener;
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView stageView;
    private TextView areaView;

    public SelectSummaryTypeSpinner(Context context) {
        this(context, null);
    }

    public void setmListener(SummaryTypeListener listener) {
        this.listener = listener;
    }

    public SelectSummaryTypeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.building_spinner_select_summary_type, null, false);
        stageView = contentView.findViewById(R.id.tv_select_stage);
        areaView = contentView.findViewById(R.id.tv_select_area);
        // Width and height start as WRAP_CONTENT; show overrides the width each time.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.onDismiss();
            }
        });
        stageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The listener hears the choice before the dismissal triggers onDismiss.
                if (listener != null) listener.onStageClick();
                popupWindow.dismiss();
            }
        });
        areaView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) listener.onAreaClick();
                popupWindow.dismiss();
            }
        });
    }

    public void show(View view) {
        // Returning early while open keeps a second call from showing the popup again.
        if (popupWindow.isShowing()) return;
        // A 1080 px wide screen gives a 360 px wide popup; the height stays wrap content.
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 3);
        // Placed just below the anchor, shifted 20 px right of its left edge.
        popupWindow.showAsDropDown(view, 20, 0);
        VdsAgent.showAsDropDown(popupWindow, view, 20, 0);
    }

    /**
     * Callbacks for the two choices and for the popup closing.
     */
    public interface SummaryTypeListener {
        void onStageClick();

        void onAreaClick();

        void onDismiss();
    }
}
