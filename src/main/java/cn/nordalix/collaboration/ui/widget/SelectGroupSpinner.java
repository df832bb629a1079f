/*
 * Dropdown control showing the selected issue group's name, with a popup list of groups anchored
 * under a card. Tapping the control closes an open popup; otherwise it only asks the listener to
 * open it. The caller then supplies the groups and the selected id through showDropDown. Picking a
 * row reports the group to the listener and dismisses the popup. The dismiss handler resets the
 * arrow icon and notifies the listener, so every close path, including an outside tap, ends in
 * onDismiss.
 */
package cn.nordalix.collaboration.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup;
import cn.nordalix.collaboration.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupSpinner extends FrameLayout {

    /**
     * The adapter is built on this same list instance, and showDropDown refills it in place rather
     * than replacing it.
     */
    private List<CollaborationIssueGroup> groups = new ArrayList<>();
    private GroupAdapter adapter;
    /**
     * Id whose row is highlighted in the theme colour; matching is by id, so 0 highlights nothing
     * unless a group has id 0.
     */
    private long selectedGroupId = 0L;
    private Context context;
    private View rootView;
    private ImageView indicatorImage;
    private TextView selectedGroupText;
    private CardView anchorCard;
    private PopupWindow dropdownPopup;
    private RecyclerView recyclerView;
    private SpinnerListener listener;

    public SelectGroupSpinner(Context context) {
        this(context, null);
    }

    public SelectGroupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void setResultForSelectTask(CollaborationIssueGroup group) {
        if (listener != null) {
            // The listener hears the selection before the dismissal, so onGroupSelected always
            // runs before onDismiss.
            listener.onGroupSelected(group);
        }
        dropdownPopup.dismiss();
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    public void setSpinnerText(String text) {
        selectedGroupText.setText(text);
    }

    private class GroupAdapter extends BaseQuickAdapter<CollaborationIssueGroup, BaseViewHolder> {

        private GroupAdapter(List<CollaborationIssueGroup> groupList) {
            super(R.layout.collaboration_item_select_group, groupList);

        }

        @Override
        protected void convert(BaseViewHolder helper, CollaborationIssueGroup group) {
            TextView taskNameTV = (TextView) helper.getView(R.id.tv_task_name);
            taskNameTV.setText(group.getName());
            // Size and colour are set on every bind because rows are recycled, so a row that was
            // highlighted before returns to the normal colour.
            taskNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base_text_size_14));
            taskNameTV.setTextColor(getContext().getResources().getColor(R.color.second_text_color));
            if (group.getId() == selectedGroupId) {
                taskNameTV.setTextColor(getContext().getResources().getColor(R.color.theme_primary));
            }
        }
    }

    private void initRecyclerView() {

        adapter = new GroupAdapter(groups);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the outer adapter field rather than the callback parameter; both
                // refer to the same list.
                CollaborationIssueGroup group = SelectGroupSpinner.this.adapter.getItem(position);
                setResultForSelectTask(group);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }

    private void initView() {
        // Inflated with this view as parent, so the returned root is this FrameLayout, and the
        // click listener below covers the whole control.
        rootView = LayoutInflater.from(context).inflate(R.layout.collaboration_layout_spinner_select_group, this);
        indicatorImage = (ImageView) rootView.findViewById(R.id.iv_indicator);
        indicatorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_down));
        selectedGroupText = (TextView) rootView.findViewById(R.id.tv_selected_group);
        anchorCard = (CardView) rootView.findViewById(R.id.cv_select_group_anchor);
        // Inflated without a parent because it becomes the popup's content rather than part of
        // this view's tree.
        View dropdownView = LayoutInflater.from(context).inflate(R.layout.collaboration_layout_spinner_dropview_select_group, null, false);
        recyclerView = (RecyclerView) dropdownView.findViewById(R.id.recyclerView);
        initRecyclerView();
        // The width given here is only a starting value; showDropDown resets it to the anchor
        // card's width every time.
        dropdownPopup = new PopupWindow(dropdownView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable, with a background set, lets a tap outside or the
        // back key close the popup, which then runs the dismiss handler below.
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_down));
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is left to the listener, which must call showDropDown; with no listener
                // set, a tap on a closed control does nothing.
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                } else if (listener != null) {
                    listener.onOpenRequested();
                }

            }
        });

    }

    public void showDropDown(List<CollaborationIssueGroup> groups, long selectedId) {
        // A second call while the popup is open is ignored, so the list and selection cannot
        // change under an open popup.
        if (dropdownPopup.isShowing()){
            return;
        }
        // Copies the caller's groups into the owned list, so later changes to the caller's list do
        // not affect the shown rows.
        this.groups.clear();
        this.groups.addAll(groups);
        selectedGroupId = selectedId;
        adapter.setList(SelectGroupSpinner.this.groups);
        // Uses the anchor's laid-out width, so calling this before layout gives a popup of width
        // 0.
        dropdownPopup.setWidth(anchorCard.getWidth());
        dropdownPopup.showAsDropDown(anchorCard, 0, 0);
        indicatorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_expand_up));
    }


    /**
     * Callback set for the control: a request to open, the chosen group, and every close of the
     * popup.
     */
    public interface SpinnerListener {
        void onOpenRequested();

        void onGroupSelected(CollaborationIssueGroup group);

        void onDismiss();
    }
}
