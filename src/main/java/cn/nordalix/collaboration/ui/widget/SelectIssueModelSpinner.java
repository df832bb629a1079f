/*
 * Shows the icon of the current issue model and a drop-down list of models to switch to. setModel
 * builds the icon and the popup, so it must run before showDropDown, which needs the popup and
 * adapter it creates. Tapping the icon either closes an open popup or passes the tap to the
 * listener, which can then supply models through showDropDown. Picking a row changes the icon to
 * that model's coloured image, reports the model and closes the popup, and closing the popup sends
 * onDismiss.
 */
package cn.nordalix.collaboration.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail;
import cn.nordalix.collaboration.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectIssueModelSpinner extends FrameLayout {

    /**
     * Kept from the constructor, and used to build the icon, the popup view and the list's layout
     * manager.
     */
    private Context context;
    private PopupWindow popupWindow;
    private ImageView icon;
    private RecyclerView recyclerView;
    private IssueModelAdapter adapter;

    /**
     * Gets icon taps, selections and popup closes. Each call site checks it for null, so it may be
     * left unset.
     */
    private SelectIssueModelListener listener;

    public void setListener(SelectIssueModelListener listener) {
        this.listener = listener;
    }

    public SelectIssueModelSpinner(Context context) {
        this(context, null);
    }

    public SelectIssueModelSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds a 58x44 dp icon with 16 dp side padding and 9 dp top and bottom padding, which leaves
     * a 26x26 dp image area. It also builds the popup that drops down from the icon.
     */
    public void setModel(CollaborationJobClsConfigDetail currentModel) {
        icon = new ImageView(context);
        icon.setLayoutParams(new LayoutParams(DensityUtil.dp2px(context, 58),
                DensityUtil.dp2px(context, 44)));
        icon.setPadding(DensityUtil.dp2px(context, 16),
                DensityUtil.dp2px(context, 9),
                DensityUtil.dp2px(context, 16),
                DensityUtil.dp2px(context, 9));
        icon.setImageResource(getModelIconRes(currentModel));
        addView(icon);

        View popView = LayoutInflater.from(context)
                .inflate(R.layout.collaboration_layout_spinner_dropview_select_group, null, false);
        recyclerView = popView.findViewById(R.id.recyclerView);
        initRecyclerView();
        // WRAP_CONTENT sizes the popup to the inflated list rather than to this view.
        popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With focusable and outside-touchable set and a background drawable present, a tap
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup is never opened here. When it is closed, opening is left to the
                // listener, which can load the models and call showDropDown.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (listener != null) {
                        listener.onIconClicked();
                    }
                }
            }
        });
    }

    /**
     * Does nothing while the popup is up, so a repeated call does not swap the list during
     * display. Otherwise it replaces the rows with models and anchors the popup under the icon's
     * bottom-left corner with no offset.
     */
    public void showDropDown(List<CollaborationJobClsConfigDetail> models) {
        if (popupWindow.isShowing()) {
            return;
        }
        adapter.setList(models);
        popupWindow.showAsDropDown(icon, 0, 0);
        VdsAgent.showAsDropDown(popupWindow, icon, 0, 0);
    }

    /**
     * The listener gets the choice before dismiss, so onModelSelected always comes before the
     * onDismiss sent by the dismiss listener.
     */
    private void setResultForSelectTask(CollaborationJobClsConfigDetail model) {
        if (listener != null) {
            listener.onModelSelected(model);
        }
        popupWindow.dismiss();
    }

    private void initRecyclerView() {
        // Starts empty, and rows arrive only through showDropDown.
        adapter = new IssueModelAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is named in full because the raw-typed callback parameter called
                // adapter hides it.
                CollaborationJobClsConfigDetail model = SelectIssueModelSpinner.this.adapter.getItem(position);
                icon.setImageResource(getModelIconRes(model));
                setResultForSelectTask(model);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Maps the model's en_name to its coloured icon and returns 0 for any other name. A null
     * en_name throws NullPointerException, since a switch on a String does so.
     */
    private int getModelIconRes(CollaborationJobClsConfigDetail model) {
        int res = 0;
        switch (model.getEn_name()) {
            case "appview_list":
                res = R.mipmap.ic_issue_model_list;
                break;
            case "appview_elevation":
                res = R.mipmap.ic_issue_model_elevation;
                break;
            case "appview_building":
                res = R.mipmap.ic_issue_model_building;
                break;
            case "appview_process":
                res = R.mipmap.ic_issue_model_track;
                break;
        }
        return res;
    }

    /**
     * Static, so it keeps no reference to the spinner. Rows use grey icons, while the spinner's
     * own icon is coloured.
     */
    private static class IssueModelAdapter extends BaseQuickAdapter<CollaborationJobClsConfigDetail, BaseViewHolder> {

        private IssueModelAdapter(List<CollaborationJobClsConfigDetail> data) {
            super(R.layout.collaboration_item_select_issue_model, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollaborationJobClsConfigDetail item) {
            TextView textView = helper.getView(R.id.tv_model_name);
            textView.setText(item.getName());
            ImageView icon = helper.getView(R.id.iv_model);
            icon.setImageResource(getGreyIconRes(item));
        }

        /**
         * Uses the same four names as getModelIconRes but maps them to grey images, and it also
         * returns 0 for unknown names.
         */
        private int getGreyIconRes(CollaborationJobClsConfigDetail model) {
            int res = 0;
            switch (model.getEn_name()) {
                case "appview_list":
                    res = R.mipmap.ic_issue_model_list_grey;
                    break;
                case "appview_elevation":
                    res = R.mipmap.ic_issue_model_elevation_grey;
                    break;
                case "appview_building":
                    res = R.mipmap.ic_issue_model_building_grey;
                    break;
                case "appview_process":
                    res = R.mipmap.ic_issue_model_track_grey;
                    break;
            }
            return res;
        }
    }

    /**
     * onIconClicked fires only while the popup is closed. onDismiss fires on every close,
     * including the one after a selection.
     */
    public interface SelectIssueModelListener {
        void onIconClicked();

        void onModelSelected(CollaborationJobClsConfigDetail model);

        void onDismiss();
    }
}
