/*
 * Shows one measure item's values as a row of EditText cells. Three item types share a single
 * layout: 1 is an input value, 2 is an add button and 3 is an invisible spacer. The rule type
 * picks the hint, and for rule type 3 it replaces typing with a pick-from-list sheet. The point
 * rule's data type picks the keyboard input type. A value is committed when its cell loses focus
 * or a sheet choice is made. The item's value is then updated, and notifyValueChanged posts an
 * InputValueChangeEvent on RxBus and calls the group listener. Weak references to bound value
 * holders let refreshValueBackgrounds recolour cells without a full rebind.
 */
package cn.nordalix.measure.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.domain.rxbus.EditTextClickEvent;
import cn.nordalix.measure.domain.rxbus.EditTextFocusChangeEvent;
import cn.nordalix.measure.domain.rxbus.InputValueChangeEvent;
import cn.nordalix.measure.domain.zone.ValueShowItem;
import cn.nordalix.measure.numberparse.PointRuleChecker;
import cn.nordalix.measure.numberparse.ValueShowItemUtil;
import cn.nordalix.util.common.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MeasureValueAdapter extends BaseMultiItemQuickAdapter<ValueShowItem, BaseViewHolder> {
    private Context context;
    private MeasureRule rule;
    private MeasurePointRule pointRule;
    /**
     * The position of the owning measure item. It is passed unchanged into every
     * InputValueChangeEvent this adapter posts.
     */
    private int itemPosition;
    private Integer sourceId;
    private PointRuleChecker valueChecker;
    private String ruleTypeHint;
    /**
     * One baseline shared by all cells. It is set when a cell gains focus or just before a sheet
     * choice is applied, and compared with the committed text to decide whether anything changed.
     * It starts as "".
     */
    private String lastValue = "";
    /**
     * The default is a signed decimal keypad. initRuleInfo replaces it only for data type 2, and
     * every other data type keeps this default.
     */
    private int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    /**
     * Weak references let recycled holders be garbage-collected. Every type-1 bind appends, so one
     * holder can appear several times until resetViewHolders clears the list.
     */
    private List<WeakReference<BaseViewHolder>> viewHolders = new ArrayList<>();
    /**
     * Combined with "last value in group" to force a change event even when the text did not
     * change.
     */
    private boolean editable = false;
    private boolean enabled;

    private MeasureValueAdapter.OnValueChangedListener valueChangedListener;

    public interface OnValueChangedListener {
        void onGroupValueChanged(int groupPosition);
    }

    public void setValueChangedListener(MeasureValueAdapter.OnValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }


    public MeasureValueAdapter(Context context,
                               MeasureRule rule,
                               MeasurePointRule pointRule,
                               int itemPosition,
                               Integer sourceId,
                               List<ValueShowItem> data,
                               boolean enabled) {
        super(data);
        // All three item types use the same layout. convert tells them apart only through
        // getItemType.
        addItemType(1, R.layout.measure_item_measure_value);
        addItemType(2, R.layout.measure_item_measure_value);
        addItemType(3, R.layout.measure_item_measure_value);
        this.context = context;
        this.rule = rule;
        this.pointRule = pointRule;
        this.itemPosition = itemPosition;
        this.sourceId = sourceId;
        this.enabled = enabled;
        // Reads context, rule and pointRule, so it must run after those fields are assigned. Both
        // rules must be non-null.
        initRuleInfo();
    }

    private void initRuleInfo() {
        valueChecker = new PointRuleChecker(rule, pointRule);

        int ruleType = rule.getRule_type();
        // Rule types 1, 2 and 3 get their own hint strings. Any other type gets the generic
        // input-value hint.
        switch (ruleType) {
            case 1:
                ruleTypeHint = context.getString(R.string.measure_rule_type_score);
                break;
            case 2:
                ruleTypeHint = context.getString(R.string.measure_rule_type_deduct_marks);
                break;
            case 3:
                ruleTypeHint = context.getString(R.string.measure_rule_type_alternative);
                break;
            default:
                ruleTypeHint = context.getString(R.string.measure_rule_type_input_value);
        }

        int dataType = pointRule.getData_type();
        // Data type 2 narrows input to unsigned integers. 14 sets the same value as the field
        // default.
        switch (dataType) {
            case 2:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 14:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            default:
                break;
        }

    }

    /**
     * After clearing, only cells bound by the rebind that follows are tracked again.
     */
    public void resetViewHolders() {
        viewHolders.clear();
        notifyDataSetChanged();
    }

    /**
     * Walks the tracked holders. It drops collected ones, skips holders that are not laid out, and
     * re-applies each cell's background from its item's current result state.
     */
    public void refreshValueBackgrounds() {
        Iterator<WeakReference<BaseViewHolder>> iterator = viewHolders.iterator();
        while (iterator.hasNext()) {
            BaseViewHolder holder = iterator.next().get();
            if (holder == null) {
                iterator.remove();
                continue;
            }

            if (holder.getLayoutPosition() == RecyclerView.NO_POSITION) {
                continue;
            }
            EditText editText = holder.getView(R.id.et_value);
            // The layout position includes header views, so they are subtracted to reach the data
            // index. With one header, layout position 3 maps to data item 2.
            ValueShowItem item = getData().get(holder.getLayoutPosition() - getHeaderLayoutCount());
            if (editText != null) {
                setBackgroundByResult(editText, item);
            }
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    @Override
    protected void convert(BaseViewHolder helper, ValueShowItem item) {
        //  设置测量值的间距
        View etValue = helper.getView(R.id.et_value);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) etValue.getLayoutParams();
        // Adds a 30 px left gap before the first value of each group, except for the very first
        // cell in the list, so groups are set apart.
        if (ValueShowItemUtil.isValueItem(item) && item.getValuePosition() == 0 && helper.getLayoutPosition() != 0) {
            params.leftMargin = 30;
        } else {
            params.leftMargin = 0;
        }


        switch (item.getItemType()) {
            case 1:
                EditText editText = helper.getView(R.id.et_value);
                viewHolders.add(new WeakReference<>(helper));
                editText.setInputType(inputType);

                if (rule.getRule_type() == 3) {
                    editText.setHint(ruleTypeHint);
                    // For rule type 3 the stored "1" and "0" are shown as the qualified and
                    // unqualified labels, and any other value is shown as is. getValue must be
                    // non-null here.
                    if (item.getValue().equals("1")) {
                        editText.setText(context.getString(R.string.qualified));
                    } else if (item.getValue().equals("0")) {
                        editText.setText(context.getString(R.string.unqualified));
                    } else {
                        editText.setText(item.getValue());
                    }
                } else {
                    // Hints are numbered from 1, so value position 0 gets the hint followed by
                    // "1".
                    editText.setHint(ruleTypeHint + (item.getValuePosition() + 1));
                    editText.setText(item.getValue());
                }

                setBackgroundByResult(editText, item);
                boolean isLastValueInGroup = true;
                // The cell counts as last in its group unless the next item is also a value item.
                int nextPosition = helper.getAdapterPosition() + 1;
                if (nextPosition < getItemCount() && ValueShowItemUtil.isValueItem(getItem(nextPosition))) {
                    isLastValueInGroup = false;
                }
                final boolean finalIsLastValueInGroup = isLastValueInGroup;
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        RxBus.getInstance().post(new EditTextClickEvent(v));
                    }
                });
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    @Instrumented
                    public void onFocusChange(View v, boolean hasFocus) {
                        VdsAgent.onFocusChange(this, v, hasFocus);
                        RxBus.getInstance().post(new EditTextFocusChangeEvent(v, hasFocus));

                        // The value is committed on focus loss. For integer-only rules, a
                        // non-empty value that fails validation is cleared, and a toast shows the
                        // allowed range.
                        if (!hasFocus) {
                            String newValue = editText.getText().toString();
                            if (!newValue.isEmpty()
                                    && valueChecker.isIntegerOnly()
                                    && !valueChecker.isValid(newValue)) {
                                editText.setText("");
                                newValue = "";
                                ToastUtil.showToast(context, context.getString(R.string.measure_out_of_range, pointRule.getAllow_range()));
                            }
                            // Stores the cell's current text, which is already "" if it was just
                            // cleared above.
                            item.setValue(editText.getText().toString());
                            // When this is true the event is posted even if the text is unchanged.
                            // That happens when the adapter is editable and this is the group's
                            // last cell, or whenever batch mode is on.
                            boolean notifyServiceIntermediaryWhenOnlyValueChange = (editable && finalIsLastValueInGroup)
                                    || MeasureTaskContext.getInstance().isBatchMode();
                            notifyValueChanged(itemPosition, sourceId, lastValue, newValue, item, notifyServiceIntermediaryWhenOnlyValueChange);
                        } else {
                            // Gaining focus records the baseline for the later comparison and puts
                            // the cursor at the end of the text.
                            lastValue = editText.getText().toString();
                            if (lastValue.length() > 0) {
                                editText.setSelection(lastValue.length());
                            }
                        }
                    }
                });

                // Rule type 3 cells cannot be typed into or focused. This listener replaces the
                // one set above. Clearing the current focus first makes any focused cell commit
                // its value before the sheet opens. The cast requires context to be an Activity.
                if (rule.getRule_type() == 3) {
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            View currentFocusView = ((Activity) context).getCurrentFocus();

                            if (currentFocusView != null) {
                                currentFocusView.clearFocus();
                            }
                            showSelectDialog(editText, helper.getAdapterPosition(), editable && finalIsLastValueInGroup);
                        }
                    });
                }
                break;
            case 2:
                EditText etAddButton = helper.getView(R.id.et_value);
                etAddButton.setInputType(InputType.TYPE_NULL);
                etAddButton.setBackground(context.getResources().getDrawable(R.drawable.measure_bg_measurement_value_add_btn));
                etAddButton.setFocusable(false);
                etAddButton.setFocusableInTouchMode(false);
                // The add button becomes INVISIBLE rather than GONE, so it keeps its slot in the
                // row.
                if (!enabled) {
                    etAddButton.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(etAddButton, View.INVISIBLE);
                }
                break;
            case 3:
                EditText etSpace = helper.getView(R.id.et_value);
                etSpace.setInputType(InputType.TYPE_NULL);
                etSpace.setText("");
                // The spacer stays INVISIBLE so that it still takes up width.
                etSpace.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(etSpace, View.INVISIBLE);

                break;
            default:
                break;
        }
        helper.getView(R.id.et_value).setTag(item.getItemType());

        // Applied after the type switch, so disabled mode greys out and disables cells of every
        // type.
        if (!enabled) {
            EditText et_value = helper.getView(R.id.et_value);
            et_value.setTextColor(context.getResources().getColor(R.color.theme_secondary_text));
            et_value.setEnabled(false);
        }
    }

    private void setBackgroundByResult(EditText etValue, ValueShowItem item) {
        // Result state '0' gives the unqualified background and '1' the qualified one. Any other
        // character gives the normal background.
        switch (item.getResultState()) {
            case '0':
                etValue.setBackground(context.getResources().getDrawable(R.drawable.measure_bg_measurement_value_unqualified));
                break;
            case '1':
                etValue.setBackground(context.getResources().getDrawable(R.drawable.measure_bg_measurement_value_qualified));
                break;
            default:
                etValue.setBackground(context.getResources().getDrawable(R.drawable.measure_bg_measurement_value_normal));
                break;
        }
    }

    /**
     * Data type 1 offers the qualified and unqualified labels. Any other data type offers the
     * comma-separated allowed range, so "A,B,C" gives three choices and getAllow_range must be
     * non-null.
     */
    private void showSelectDialog(final EditText editText, final int position, boolean notifyServiceIntermediaryWhenOnlyValueChange) {
        final List<String> items = new ArrayList<>();
        if (pointRule.getData_type() == 1) {
            items.add(context.getString(R.string.qualified));
            items.add(context.getString(R.string.unqualified));
        } else {
            String functionRange = pointRule.getAllow_range();
            items.addAll(Arrays.asList(functionRange.split(",")));
        }

        com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder builder = new com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder(context);
        for (String item : items) {
            builder.addItem(item);
        }
        ((com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder) builder.setItemsTextColorResource(R.color.base_text_black_2))
                .setCancel(R.string.cancel);

        builder.setOnItemClickListener(new com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(com.aries.ui.widget.BasisDialog baseDialog, View view, int i) {
                String str = items.get(i);
                // Takes the displayed text as the baseline before overwriting it, because
                // notifyValueChanged compares old with new.
                lastValue = editText.getText().toString();
                editText.setText(str);
                String newVal = editText.getText().toString();
                // Labels are mapped back to "1" or "0" before storing, which keeps the same
                // encoding that convert decodes for display.
                if (pointRule.getData_type() == 1) {
                    if (newVal.equals(context.getString(R.string.qualified))) {
                        newVal = "1";
                    } else if (newVal.equals(context.getString(R.string.unqualified))) {
                        newVal = "0";
                    }

                }
                ValueShowItem itemAtPosition = getData().get(position);
                itemAtPosition.setValue(newVal);
                notifyValueChanged(itemPosition, sourceId, lastValue, newVal, getData().get(position), notifyServiceIntermediaryWhenOnlyValueChange);
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void notifyValueChanged(int itemPosition, Integer sourceId, String oldValue,
                                    String newValue, ValueShowItem item,
                                    boolean notifyServiceIntermediaryWhenOnlyValueChange) {
        // Nothing is posted when the value is unchanged and no forced notification was asked for.
        // Going from "3.2" to "" posts with isValueChanged and isStatusChanged both true. A forced
        // "3.2" to "3.2" posts with both false.
        boolean hasChanged = !oldValue.equals(newValue);

        if (hasChanged || notifyServiceIntermediaryWhenOnlyValueChange) {
            // 字符串本身值的变化
            boolean isValueChanged = !oldValue.equals(newValue);
            // 新值是否为空
            boolean isStatusChanged = newValue.isEmpty();
            RxBus.getInstance().post(new InputValueChangeEvent(itemPosition,
                    sourceId,
                    isValueChanged,
                    isStatusChanged,
                    rule.getCategory_key(), notifyServiceIntermediaryWhenOnlyValueChange));

            // The listener gets the item's group position, not the adapter position.
            if (valueChangedListener != null) {
                valueChangedListener.onGroupValueChanged(item.getGroupPosition());
            }
        }
    }

}
