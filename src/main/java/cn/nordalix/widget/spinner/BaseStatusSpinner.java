package cn.nordalix.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract status drop-down whose main view switches between an expanded and a collapsed look, and
 * whose popup list drops straight below it at full screen width. Rows are entities of type T;
 * subclasses give each row's text and colour resource and may override the layout and drawable
 * ids. Opening starts with a tap on the main view: with a listener set, it switches to the
 * expanded look and calls onOpen, and show() displays the popup. Closing by a second tap, the
 * cancel view, an outside touch or a row selection all pass through the dismiss listener, which
 * restores the collapsed look. selectItem stores the position, caches the entity, dismisses the
 * popup and then notifies the listener.
 */
public abstract class BaseStatusSpinner<T extends BasicStatusItemEntity> extends FrameLayout {
    private boolean defaultWidth = true;                //是否自适应屏幕宽度
    private boolean highlightSelected = true;           //是否高亮被选中的项

    private Context context;
    private View mainView;                              //主布局
    private TextView mainTextView;                              //下拉列表主要文字
    private PopupWindow popupWindow;
    /**
     * Cached by selectItem; unlike getCurrentItem, it still returns the old entity after setData
     * replaces the list.
     */
    private T selectEntity;                                  // 被选中的entity

    private StatusAdapter adapter;
    private StatusOperationListener listener;

    /**
     * Starts at 0, so the first row is highlighted before any selection. 0 is also the only
     * position for which the main text colour is switched on open and on dismiss.
     */
    private int selectPosition = 0;                        // 被选中的entity position

    public BaseStatusSpinner(Context context) {
        this(context, null);
    }

    public BaseStatusSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    protected int getSpinnerManiViewLayoutId() {
        return R.layout.layout_spinner_main_base_status;
    }

    protected int getMainTextBackgroundUpDrawable() {
        return R.drawable.base_common_button_pressed_3;
    }

    protected int getMainTextBackgroundDownDrawable() {
        return R.drawable.base_common_button_normal_2;
    }

    protected int getDropDownViewLayoutId() {
        return R.layout.layout_spinner_dropview_base_status;
    }

    protected int getDropDownViewItemLayoutId() {
        return R.layout.item_spinner_base_status;
    }

    private void initViews() {
        // 设置主view
        mainView = LayoutInflater.from(context).inflate(getSpinnerManiViewLayoutId(), this);
        mainTextView = mainView.findViewById(R.id.tv_status_name);

        // 设置弹出view，初始化PopupWindow
        adapter = new StatusAdapter(context, new ArrayList<T>());
        // Shown in the list when the data is empty; showPopup here does not check for an empty
        // list, so the popup can open onto this view.
        View empty = LayoutInflater.from(context).inflate(R.layout.base_layout_empty_data, null);
        adapter.setEmptyView(empty);
        View popupView = LayoutInflater.from(context).inflate(getDropDownViewLayoutId(), null);
        View cancelView = popupView.findViewById(R.id.view_cancel);
        RecyclerView recyclerView = popupView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectItem(position);
            }
        });

        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // An empty background drawable; on older platform versions a PopupWindow dismisses on
        // outside touches only when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A subclass can return 0 from the drawable getter to keep the current background.
                if (getMainTextBackgroundDownDrawable() != 0) {
                    mainTextView.setBackgroundResource(getMainTextBackgroundDownDrawable());
                }
                if (selectPosition == 0) {
                    mainTextView.setTextColor(getResources().getColor(R.color.base_text_black_3));
                }
                Drawable drawable = getResources().getDrawable(R.drawable.ic_black_expand_down);
                // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                // size is set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mainTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing here still runs the dismiss listener, which restores the collapsed
                // look.
                popupWindow.dismiss();
            }
        });

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Without a listener the tap does nothing, not even switching to the expanded
                    // look.
                    if (listener != null) {
                        if (getMainTextBackgroundUpDrawable() != 0) {
                            mainTextView.setBackgroundResource(getMainTextBackgroundUpDrawable());
                        }
                        if (selectPosition == 0) {
                            mainTextView.setTextColor(getResources().getColor(R.color.base_blue_1));
                        }
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_blue_expand_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mainTextView.setCompoundDrawables(null, null, drawable, null);
                        listener.onOpen();
                    }
                }
            }
        });

    }

    public void setDefaultWidth(boolean defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    public void setOnOperationSpinnerListener(StatusOperationListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the index; rows repaint on the next bind, and selectEntity is not updated.
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    private void showPopup(boolean isHorizontalLeftLayout) {
        if (popupWindow.isShowing()) {
            return;
        }

        if (defaultWidth) {
            // Full screen width, unlike the half width in the other spinners, e.g. a 1080 px
            // screen gives 1080.
            popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        }

        if (isHorizontalLeftLayout) {
            popupWindow.getContentView().measure(toMeasureSpec(popupWindow.getWidth()), toMeasureSpec(popupWindow.getHeight()));
            int xoff = Math.abs(popupWindow.getContentView().getMeasuredWidth() - mainView.getWidth()) / 2;
            int yoff = -(popupWindow.getContentView().getMeasuredHeight() + mainView.getHeight());
            PopupWindowCompat.showAsDropDown(popupWindow, mainView, xoff, yoff, Gravity.START);
        } else {
            popupWindow.showAsDropDown(mainView, 0, 0);
            VdsAgent.showAsDropDown(popupWindow, mainView, 0, 0);
        }
    }

    // WRAP_CONTENT 时不限制测量尺寸，否则按给定尺寸精确测量
    private static int toMeasureSpec(int size) {
        int mode = size == LayoutParams.WRAP_CONTENT ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(size), mode);
    }

    public abstract String getItemText(T t);

    public abstract int getItemColor(T t);

    public void show() {
        // Passes false, so the popup sits directly under mainView with no offset.
        showPopup(false);
    }

    public void setData(List<T> data) {
        adapter.setList(data);
    }

    public void selectItem(int position) {
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        selectPosition = position;
        adapter.notifyDataSetChanged();
        // Cached for getSelectEntity, which keeps returning it after the list changes.
        selectEntity = adapter.getItem(selectPosition);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.onItemSelected(selectEntity, position);
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }


    public List<T> getCurrentData() {
        return adapter.getData();
    }

    public T getCurrentItem() {
        // Guards against stale or empty state: with 3 rows a selectPosition of 3 returns null, and
        // with no rows even the default 0 does.
        if (selectPosition == -1 || selectPosition >= adapter.getData().size()) {
            return null;
        }
        return adapter.getItem(selectPosition);
    }

    public T getSelectEntity() {
        return selectEntity;
    }

    public View getmMainView() {
        return mainView;
    }

    public interface StatusOperationListener<T extends BasicStatusItemEntity> {
        void onOpen();

        void onItemSelected(T entity, int position);
    }

    private class StatusAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public StatusAdapter(Context context, List<T> data) {
            this(getDropDownViewItemLayoutId(), data);
            BaseStatusSpinner.this.context = context;
        }

        private StatusAdapter(int layoutResId, List<T> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            int position = helper.getAdapterPosition();
            LinearLayout linearLayout = helper.getView(R.id.ll_status);
            TextView textView = helper.getView(R.id.tv_name);
            ImageView imageView = helper.getView(R.id.iv_selected);
            textView.setText(getItemText(item));
            // getItemColor must return a colour resource id, not an ARGB value, since the result
            // is resolved through getResources().getColor.
            textView.setTextColor(getResources().getColor(getItemColor(item)));
            // The selected row gets a grey background and a visible iv_selected image, while the
            // others are reset to white with the image hidden, which also clears state left on
            // recycled views.
            if (highlightSelected) {
                if (position == selectPosition) {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_grey_2));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
