/*
 * Drop-down picker for a caller-supplied list of plans that marks the current plan with an icon.
 * It uses the same popup pattern as the level picker. show copies the plans into an internal list,
 * records the selected id, refreshes the rows and opens the popup 8dp below the anchor at full
 * screen width. Tapping a row reports that Plan and dismisses the popup, and tapping the
 * background only dismisses it. Every dismissal is forwarded to listener.onDismiss.
 */
package cn.nordalix.plan.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.plan.Plan;
import cn.nordalix.plan.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;

public class SelectPlanSpinner extends FrameLayout {

    private Context context;

    /**
     * The adapter is built over this exact list instance, so show refills it in place instead of
     * replacing it.
     */
    private List<Plan> plans = new ArrayList<>();
    /**
     * Starts at 0 until the first show. If no plan has this id, no row gets the icon.
     */
    private long selectedPlanId = 0;

    private RecyclerView recyclerView;
    private PlanAdapter adapter;
    private View bgView;

    private PopupWindow popupWindow;

    public interface PlanSelectListener {
        void onPlanSelected(Plan data);

        void onDismiss();
    }

    private PlanSelectListener listener;

    public SelectPlanSpinner(Context context) {
        this(context, null);
    }

    public SelectPlanSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.plan_spinner_common_select, null, false);

        recyclerView = contentView.findViewById(R.id.rv_list);
        bgView = contentView.findViewById(R.id.view_bg);

        initList();

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);      // 设置可以点击弹窗外面取消
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());   // 设置后退键或者touch外部可以让PopWindow消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setmListener(PlanSelectListener listener) {
        this.listener = listener;
    }

    private void initList() {
        // The adapter starts empty; rows appear only after show supplies plans.
        adapter = new PlanAdapter(plans);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Plan plan = SelectPlanSpinner.this.adapter.getItem(position);
                setResultForSelectPlan(plan);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        bgView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
    }

    public void show(View anchor, List<Plan> plans, long selectedPlanId) {
        // While the popup is visible, the new plans and selected id passed to show are ignored
        // entirely.
        if (popupWindow.isShowing()) {
            return;
        }

        // Copies the caller's list, so later edits to it do not change the rows. A null argument
        // makes addAll throw.
        this.plans.clear();
        this.plans.addAll(plans);
        // Set before the rows are refreshed so that convert compares against the new id.
        this.selectedPlanId = selectedPlanId;

        // Refreshes the rows so each one is bound again with the new data and selection.
        adapter.setList(this.plans);

        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        // 8dp converted to pixels, for example 24px on a density of 3.
        int offsetY = DensityUtil.dp2px(getContext(), 8.0F);
        popupWindow.showAsDropDown(anchor, 0, offsetY);
        VdsAgent.showAsDropDown(popupWindow, anchor, 0, offsetY);
    }

    private void setResultForSelectPlan(Plan plan) {
        if (listener != null) {
            listener.onPlanSelected(plan);
        }
        // Dismissal follows the listener call, so onPlanSelected comes before onDismiss.
        popupWindow.dismiss();
    }

    private class PlanAdapter extends BaseQuickAdapter<Plan, BaseViewHolder> {

        private PlanAdapter(List<Plan> data) {
            super(R.layout.plan_spinner_common_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Plan item) {
            TextView nameTv = helper.getView(R.id.tv_name);
            nameTv.setText(item.getName());

            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set to the icon's minimum size or nothing is drawn.
            Drawable drawable = getResources().getDrawable(R.drawable.plan_icon_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Compares long ids: with selectedPlanId 42, only the row whose plan id is 42 gets the
            // icon at its right.
            if (item.getId() == selectedPlanId) {
                nameTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Clearing is needed because a recycled row may still carry the icon from an
                // earlier bind.
                nameTv.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
