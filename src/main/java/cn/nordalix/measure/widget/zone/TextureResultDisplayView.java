/*
 * Builds the display and input view for one texture's measurement points and keeps the shared
 * pointResults model in step with edits. The left column of point labels and optional design-value
 * fields is overlaid on a horizontally scrolling area, with one value RecyclerView per point and
 * an add-group button. When a design value loses focus it is written into pointResults, result
 * states are reapplied to every group, the adapters are refreshed and an InputValueChangeEvent is
 * posted on RxBus. Adapters report per-group edits back through onGroupValueChanged. After layout,
 * the enabled input fields are gathered into an ordered list, returned by getOrderEditTextList.
 */
package cn.nordalix.measure.widget.zone;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.base.util.display.DensityUtil;
import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;
import cn.nordalix.measure.domain.rxbus.EditTextClickEvent;
import cn.nordalix.measure.domain.rxbus.InputValueChangeEvent;
import cn.nordalix.measure.domain.zone.GroupResultItem;
import cn.nordalix.measure.domain.zone.TexturePointResultDisplay;
import cn.nordalix.measure.domain.zone.ValueShowItem;
import cn.nordalix.measure.adapter.MeasureValueAdapter;
import cn.nordalix.measure.numberparse.ValueShowItemUtil;
import cn.nordalix.measure.numberparse.ViewFactory;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.measure.widget.NoAutoScrollHorizontalScrollView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.util.common.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the value-changed listener of each per-point adapter, so cell edits come
 * back here to recompute only the affected group.
 */
public class TextureResultDisplayView extends LinearLayout implements MeasureValueAdapter
        .OnValueChangedListener {

    private MeasureRule rule;
    /**
     * Mutable model shared with the adapters and MeasureZoneDisplayManager: design values,
     * per-point value lists and group results are all read and written in place.
     */
    private TexturePointResultDisplay pointResults;
    private int measurePosition;
    private Integer measureId;
    private boolean editable;
    private TextView addGroupButton;

    /**
     * One adapter per point, in the same order as rule.getPoints(), so refreshes reach every
     * point's row.
     */
    private List<MeasureValueAdapter> valueAdapters = new ArrayList<>();
    /**
     * Text of the design-value field that last gained focus; a single field is shared because only
     * one field holds focus at a time.
     */
    private String lastInputText = "";
    /**
     * Rebuilt as a new list on each collection pass, so callers that hold an older reference keep
     * the old contents.
     */
    private List<InputControlEditText> editTexts = new LinkedList<>();

    /**
     * The whole view hierarchy is built here, so every field must be assigned before buildLayout
     * runs; rule and pointResults must be non-null.
     */
    public TextureResultDisplayView(Context context, MeasureRule rule,
                                    int measurePosition,
                                    Integer measureId,
                                    TexturePointResultDisplay pointResults,
                                    boolean editable) {
        super(context);
        this.rule = rule;
        this.measurePosition = measurePosition;
        this.measureId = measureId;
        this.pointResults = pointResults;
        this.editable = editable;
        buildLayout();
    }

    /**
     * Order is design field and group-0 cells per point, then the cells of each later group point
     * by point; it is empty until the first global layout has run.
     */
    public List<InputControlEditText> getOrderEditTextList() {
        return editTexts;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the editor-action listeners from the collected fields so none still fire after the
        // view leaves the window.
        clearEditorActions();
    }

    private void buildLayout() {
        final List<View> views = new ArrayList<>();
        this.setOrientation(LinearLayout.VERTICAL); //设置根布局的排列方式:垂直方向
        // Rule type 5 never shows the texture name row, even when a texture is set.
        if (rule.getRule_type() != 5) {
            String texture = pointResults.getTexture();
            if (!TextUtils.isEmpty(texture)) {
                //显示材质名称
                TextView textureTv = ViewFactory.createTextView(getContext(), texture);
                this.addView(textureTv);
            }
        }
        final List<MeasurePointRule> points = rule.getPoints();
        // The FrameLayout stacks editTextlayout over the scroll view, so the label column stays
        // fixed at the left while the value rows scroll beneath it.
        FrameLayout layout = new FrameLayout(getContext());
        this.addView(layout);
        HorizontalScrollView hsc = new NoAutoScrollHorizontalScrollView(getContext());
        layout.addView(hsc);

        //设置单点显示布局
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL); //设置水平方向
        // root must be attached here, before addAddGroupButton, because that method reads
        // root.getLayoutParams(), which is null until the view has a parent.
        hsc.addView(root);

        LinearLayout editTextlayout = new LinearLayout(getContext());
        editTextlayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editTextlayout);

        LinearLayout recyclerViewLayout = new LinearLayout(getContext());
        recyclerViewLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(recyclerViewLayout);

        addAddGroupButton(root);
        // Replaces the GONE state set during inflation with the real visibility for the current
        // group count.
        updateAddGroupButton();

        for (int i = 0; i < points.size(); i++) {
            final MeasurePointRule point = points.get(i);
            // Points that need a design value get a label plus an input field; the others get only
            // a label.
            if (point.getDesign_value_reqd()) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                TextView name = ViewFactory.createTitleView(getContext(), point.getName());
                linearLayout.addView(name);
                name.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
                final EditText editText = ViewFactory.createValueEditText(getContext());
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.getInstance().post(new EditTextClickEvent(v));
                    }
                });
                // A missing key yields null and leaves the field empty.
                Double value = this.pointResults.getDesignValueMap().get(point.getKey());
                if (value != null) {
                    // Whole numbers are shown without a fraction; others keep their decimals.
                    editText.setText(value == value.intValue() ? "" + value.intValue() : "" + value);
                }
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // On blur, an empty field stores null, a parsable number is stored, and
                        // invalid text clears the field and shows a toast without touching the
                        // map.
                        if (!hasFocus) {
                            String text = editText.getText().toString();
                            if (TextUtils.isEmpty(text)) {
                                pointResults.getDesignValueMap().put(point.getKey(), null);
                            } else {
                                Double value = StringUtil.parseDoubleSafe(text);
                                if (value != null) {
                                    pointResults.getDesignValueMap().put(point.getKey(), value);
                                } else {
                                    // 输入无效数字，刷新设计值输入框为空
                                    editText.setText("");
                                    ToastUtil.showToast(getContext(), getContext().getString(R.string
                                            .measure_please_input_effective_value));
                                }
                            }
                            // Recomputation and the change event happen only when the text differs
                            // from what it held on focus, so tabbing through a field without
                            // editing it does nothing.
                            if (!text.equals(lastInputText)) {
                                // A design value can affect the result state of every group, so
                                // all groups are reapplied, not only one.
                                for (GroupResultItem groupResultItem : pointResults.getGroupResultItemList()) {
                                    MeasureZoneDisplayManager.getInstance().applyResultStates(rule, pointResults,
                                            groupResultItem);
                                }
                                refreshValueAdapters();
                                RxBus.getInstance().post(new InputValueChangeEvent(measurePosition,
                                        measureId, true, true, rule.getCategory_key(),
                                        MeasureTaskContext.getInstance().isBatchMode()));
                            }
                        } else {
                            // Records the starting text for the comparison above and puts the
                            // cursor at the end of any existing value.
                            lastInputText = editText.getText().toString();
                            if (lastInputText.length() > 0) {
                                editText.setSelection(lastInputText.length());
                            }
                        }
                    }
                });
                // The design field follows the constructor's editable flag directly.
                if (editable) {
                    editText.setEnabled(true);
                } else {
                    editText.setEnabled(false);
                }
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                views.add(editText);

                linearLayout.addView(editText);
                editTextlayout.addView(linearLayout);
                // Every row after the first gets a top gap of measure_value_item_height; the first
                // row starts flush.
                if (i != 0) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    linearLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.measure_value_item_height), 0, 0);
                }
            } else {
                TextView nameTextView = ViewFactory.createTitleView(getContext(), point.getName());
                editTextlayout.addView(nameTextView);
                if (i != 0) {
                    LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
                    tvParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.measure_value_item_height), 0, 0);
                }
            }
            // Every point gets a value row, whether or not it needs a design value, so
            // valueAdapters matches the points list index for index.
            final RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setNestedScrollingEnabled(false); //不支持嵌套滚动
            // The adapter receives the point's list from pointValueListMap, so edits it makes land
            // in the shared model.
            final MeasureValueAdapter adapter = new MeasureValueAdapter(getContext(), rule, point,
                    measurePosition,
                    measureId,
                    pointResults.getPointValueListMap().get(point.getKey()),
                    editable);
            adapter.setValueChangedListener(this);
            // Only the last point's adapter is forced editable, overriding the flag passed to its
            // constructor.
            if (i == points.size() - 1) {
                // 最后一个观测点的适配器
                adapter.setEditable(true);
            }
            this.valueAdapters.add(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            views.add(recyclerView);

            LinearLayout.LayoutParams rcLayoutParam;
            // On API 24 and above the margin is set on the RelativeLayout wrapper, because the
            // wrapper, not the RecyclerView, is the direct child of recyclerViewLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //API 24 及以上外包一层 RelativeLayout
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                relativeLayout.addView(recyclerView);
                recyclerViewLayout.addView(relativeLayout);
                rcLayoutParam = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            } else {
                recyclerViewLayout.addView(recyclerView);
                rcLayoutParam = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            }
            rcLayoutParam.setMargins(0, getResources().getDimensionPixelSize(R.dimen
                    .measure_texture_name_height), 0, 0);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
                    // Offline mode stays on while the clicked group is rebuilt; it is turned off
                    // only once a field has received focus.
                    MeasureTaskContext.getInstance().setOfflineMode(true);
                    // The clicked cell's group index selects which GroupResultItem is rebuilt; the
                    // other groups are not rebuilt here.
                    int groupPostion = ((ValueShowItem) adapter.getItem(position)).getGroupPosition();
                    GroupResultItem groupResultItem = pointResults.getGroupResultItemList().get(groupPostion);
                    // 刷新选中组展示值列表
                    ValueShowItemUtil.refreshItems(point, groupPostion, groupResultItem);
                    // 刷新所有展示值信列表
                    MeasureZoneDisplayManager.getInstance().refreshPointValueList(pointResults);
                    // 刷新当前适配器显示
                    adapter.resetViewHolders();
                    // 聚焦最后一个可输入的输点框
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EditText editText = null;
                            // Searches from the rightmost child toward the left for a field whose
                            // input type is nonzero; editText stays null only when the
                            // RecyclerView has no children.
                            for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
                                editText = (InputControlEditText) recyclerView.getChildAt(i);
                                if (editText.getInputType() != 0) {
                                    // editText 从后向前遍历获取第一个可以点击的输点框,点击后弹出键盘
                                    break;
                                }
                            }
                            if (editText != null) {
                                // 获取焦点
                                editText.requestFocus();
                                // 触发点击，弹出软键盘
                                editText.performClick();
                                MeasureTaskContext.getInstance().setOfflineMode(false);
                            }
                        }
                    }, 0);
                    // Rebuilding the holders replaces the cell views, so the ordered field list is
                    // collected again after the next layout.
                    collectEditTexts(layout, views);
                }
            });
        }
        collectEditTexts(layout, views);
    }

    private void updateAddGroupButton() {
        // For example, with editable true and a group maximum of 3, two groups show the button;
        // once a third is added it is hidden.
        if (editable && (pointResults.getGroupResultItemList().size()
                < rule.getGroup_count_max())) {
            addGroupButton.setVisibility(VISIBLE);
        } else {
            addGroupButton.setVisibility(GONE);
        }
    }

    /**
     * Resets every adapter's view holders, as needed when the number of groups changes, instead of
     * only recoloring the existing cells.
     */
    private void notifyValueAdapters() {
        MeasureZoneDisplayManager.getInstance().refreshPointValueList(pointResults);
        for (MeasureValueAdapter adapter : this.valueAdapters) {
            adapter.resetViewHolders();
        }
    }

    /**
     * Lighter refresh used after value edits: the value lists are rebuilt, but each adapter
     * updates only its cell backgrounds.
     */
    private void refreshValueAdapters() {
        MeasureZoneDisplayManager.getInstance().refreshPointValueList(pointResults);
        for (MeasureValueAdapter adapter : this.valueAdapters) {
            adapter.refreshValueBackgrounds();
        }
    }

    /**
     * Cell views exist only after layout, so collection is deferred to a global-layout callback on
     * anchor.
     */
    private void collectEditTexts(final View anchor, final List<View> views) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes each registration run exactly once.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Listeners on the previous list are cleared before the list is replaced, so
                // fields that are no longer collected keep no stale action.
                clearEditorActions();
                editTexts = new LinkedList<>();
                // Taken from the last RecyclerView scanned in the first pass and used as the
                // number of groups for the later passes.
                int groupTotal = 0;
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    if (view instanceof InputControlEditText) {
                        InputControlEditText tv = (InputControlEditText) view;
                        tv.setCategoryKey(rule.getCategory_key());
                        editTexts.add(tv);
                    } else if (view instanceof RecyclerView) {
                        RecyclerView rc = (RecyclerView) view;
                        MeasureValueAdapter adapter = (MeasureValueAdapter) rc.getAdapter();
                        groupTotal = ValueShowItemUtil.countGroups(adapter.getData());
                        // The child index j is used as the adapter position, and only cells with a
                        // nonzero input type are collected.
                        for (int j = 0; j < rc.getChildCount(); j++) {
                            ValueShowItem valueShowItem = (ValueShowItem) adapter.getItem(j);
                            if (valueShowItem.getGroupPosition() == 0) {
                                InputControlEditText editText = (InputControlEditText) rc.getChildAt(j);
                                if (editText.getInputType() != 0) {
                                    editText.setCategoryKey(rule.getCategory_key());
                                    editTexts.add(editText);
                                }
                            }
                        }
                    }
                }
                // For example, with points A and B and three groups, the list gets A and B group-1
                // cells, then A and B group-2 cells, after the group-0 pass.
                if (groupTotal >= 2) {
                    for (int g = 1; g < groupTotal; g++) {
                        for (int i = 0; i < views.size(); i++) {
                            View view = views.get(i);
                            if (view instanceof RecyclerView) {
                                RecyclerView rc = (RecyclerView) view;
                                MeasureValueAdapter adapter = (MeasureValueAdapter) rc.getAdapter();
                                groupTotal = ValueShowItemUtil.countGroups(adapter.getData());
                                for (int j = 0; j < rc.getChildCount(); j++) {
                                    ValueShowItem valueShowItem = (ValueShowItem) adapter.getItem(j);
                                    if (valueShowItem.getGroupPosition() == g) {
                                        InputControlEditText editText = (InputControlEditText) rc.getChildAt(j);
                                        if (editText.getInputType() != 0) {
                                            editText.setCategoryKey(rule.getCategory_key());
                                            editTexts.add(editText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void clearEditorActions() {
        // The null or empty check covers the first pass and a detach that happens before any
        // layout.
        if (!ListUtils.isEmpty(editTexts)) {
            for (EditText editText : editTexts) {
                editText.setOnEditorActionListener(null);
            }
        }
    }

    private void addAddGroupButton(LinearLayout layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so its layout params come from addView below as LinearLayout
        // params, which makes the cast at the params line valid.
        this.addGroupButton = (TextView) layoutInflater.inflate(R.layout.measure_item_add_measure_value, null);
        addGroupButton.setText(R.string.measure_add_group);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Forces the scrolling row to wrap its width and fill its height, so the vertically
        // centred button sits beside the value rows.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.addView(addGroupButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addGroupButton.getLayoutParams();
        // The left margin is 25dp when any point has a design-value field and 18dp otherwise,
        // converted to pixels.
        int margin = 18;
        List<MeasurePointRule> pointList = this.rule.getPoints();
        for (MeasurePointRule point : pointList) {
            if (point.getDesign_value_reqd()) {
                margin = 25;
                break;
            }
        }
        params.setMargins(DensityUtil.dp2px(layout.getContext(), margin), 0, 0, 0);
        addGroupButton.setVisibility(View.GONE);
        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new group's index equals the current size, so with two groups the added one
                // is created at index 2.
                pointResults.getGroupResultItemList().add(
                        MeasureZoneDisplayManager.getInstance().createGroupResultItem(rule,
                                pointResults.getGroupResultItemList().size(), null));
                // Re-evaluates the button first, so it hides as soon as the maximum is reached,
                // then fully resets the adapters for the new group.
                updateAddGroupButton();
                notifyValueAdapters();
            }
        });
    }

    @Override
    public void onGroupValueChanged(int groupPostion) {
        // Indexes at or beyond the current group count are ignored, so nothing is recomputed for a
        // group that does not exist.
        if (groupPostion < this.pointResults.getGroupResultItemList().size()) {
            GroupResultItem tmp = this.pointResults.getGroupResultItemList().get(groupPostion);
            // Only the changed group's result state is reapplied, unlike a design-value change,
            // which reapplies all groups.
            MeasureZoneDisplayManager.getInstance().applyResultStates(this.rule, this.pointResults, tmp);
            refreshValueAdapters();
        }
    }
}
