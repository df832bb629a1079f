/*
 * Shows a category label and, on demand, a popup list of root categories in a RecyclerView. show
 * copies the given categories into the list the adapter was built on, records the id to highlight,
 * sets the popup to half the screen width and anchors it below the label. Tapping a row reports
 * that category and closes the popup. Tapping the label closes an open popup; if the popup is
 * closed, the tap only calls onSpinnerClicked. The label text is not changed by a selection;
 * callers set it with setSpinnerText.
 */
package cn.nordalix.publicui.ui.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.entity.biz.RootCategoryInfo;
import cn.nordalix.publicui.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRootCategorySpinner extends FrameLayout {
    private PopupWindow dropdownPopup;
    private Context context;
    private View spinnerView;
    private RecyclerView recyclerView;
    private TextView selectedCategoryText;
    private OnCategorySelectListener listener;
    private RootCategoryAdapter adapter;
    /**
     * This same list instance is handed to the adapter constructor, and show refills it in place
     * rather than replacing it.
     */
    private List<RootCategoryInfo> categoryList = new ArrayList<>();
    /**
     * Stays 0 until show is called. Rows whose id equals it are highlighted; if no row matches,
     * none is highlighted.
     */
    private long selectedCategoryId = 0;

    public SelectRootCategorySpinner(Context context) {
        this(context, null);
    }

    /**
     * The listener is notified before dismiss; dismiss then fires onDismiss, so the order seen is
     * onCategorySelected, then onDismiss.
     */
    private void setResultForSelectTask(RootCategoryInfo category) {
        if (listener != null) {
            this.listener.onCategorySelected(category);
        }
        dropdownPopup.dismiss();
    }

    public void setSpinnerText(String category) {
        selectedCategoryText.setText(category);
    }

    public void setmListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public SelectRootCategorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initRecyclerView() {
        // Must run after recyclerView has been looked up, because it sets the adapter and layout
        // manager on that view.
        adapter = new RootCategoryAdapter(categoryList);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter field, which is the same adapter that was
                // registered here.
                RootCategoryInfo category = (RootCategoryInfo) SelectRootCategorySpinner.this.adapter.getItem(position);
                setResultForSelectTask(category);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds a divider line between consecutive rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    private void initViews() {
        spinnerView = LayoutInflater.from(context).inflate(R.layout.layout_select_root_category, this);
        selectedCategoryText = (TextView) spinnerView.findViewById(R.id.tv_select_category);
        View dropdownContent = LayoutInflater.from(context).inflate(R.layout.layout_drop_view_select_root_category, null, false);
        // The RecyclerView lives in the popup's content, so it is found there before
        // initRecyclerView dereferences it.
        recyclerView = (RecyclerView) dropdownContent.findViewById(R.id.recyclerView);
        initRecyclerView();
        // Only the width is replaced later, in show; the height stays WRAP_CONTENT, so the popup
        // grows with the number of rows.
        dropdownPopup = new PopupWindow(dropdownContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null)
                    listener.onDismiss();
            }
        });
        spinnerView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the popup is closed, the tap only notifies the listener; opening waits for
                // a call to show.
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                } else {
                    if (null != listener)
                        listener.onSpinnerClicked();
                }
            }
        });

    }


    public void show(List<RootCategoryInfo> categories, long categoryId) {
        // While the popup is open, the list and the highlighted id are left unchanged.
        if (dropdownPopup.isShowing())
            return;
        // categories must not be null, since addAll reads it. A copy of its elements goes into
        // categoryList.
        categoryList.clear();
        categoryList.addAll(categories);
        this.selectedCategoryId = categoryId;
        // Refreshes the adapter so each row binds again and convert can apply the new highlight.
        adapter.setList(categoryList);
        // For example, a screen width of 1080 px gives a popup 540 px wide.
        dropdownPopup.setWidth(KeyboardUtils.getScreenWidth(getContext()) / 2);
        dropdownPopup.showAsDropDown(selectedCategoryText, 0, 0);
        VdsAgent.showAsDropDown(dropdownPopup, selectedCategoryText, 0, 0);
    }


    public interface OnCategorySelectListener {
        void onSpinnerClicked();

        void onCategorySelected(RootCategoryInfo category);

        void onDismiss();
    }


    /**
     * Inner, not static, so convert can read the spinner's selectedCategoryId.
     */
    private class RootCategoryAdapter extends BaseQuickAdapter<RootCategoryInfo, BaseViewHolder> {

        private RootCategoryAdapter(List<RootCategoryInfo> data) {
            super(R.layout.item_select_root_category, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RootCategoryInfo root) {
            TextView category = (TextView) helper.getView(R.id.tv_name);
            category.setText(root.getName());
            // getDimension returns pixels, so the size is applied in pixel units to avoid scaling
            // it a second time.
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base_text_size_14));
            // The default colour is set on every bind because rows are recycled; without this, a
            // reused row could keep the highlight colour.
            category.setTextColor(getContext().getResources().getColor(R.color.base_text_black_3));
            if (root.getId() == selectedCategoryId)
                category.setTextColor(getContext().getResources().getColor(R.color.base_theme_primary));
        }
    }
}
