/*
 * Renders one zone result, uploaded or local, as a vertical stack: an optional texture selector,
 * one TextureResultDisplayView per texture point, and a subtitle with the recorder and date of the
 * latest group result. Everything is built once in the constructor. The editable flag decides
 * whether the selector buttons are clickable, whether selection changes are listened for, and
 * whether the inputs join the input order.
 */
package cn.nordalix.measure.widget.zone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureUserManager;
import cn.nordalix.measure.numberparse.ViewFactory;
import cn.nordalix.measure.domain.rxbus.InputValueChangeEvent;
import cn.nordalix.measure.domain.zone.TexturePointResultDisplay;
import cn.nordalix.measure.domain.zone.ZoneResultDisplay;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.util.common.DateUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZoneResultDisplayView extends LinearLayout {

    private TextView recorderInfoText;

    /**
     * There is no setter, so a change in editability needs a new instance, which
     * ZoneDisplayItemView creates on each refresh.
     */
    private boolean editable;
    private int listPos;
    private Integer insideZoneIndex;
    private ZoneResultDisplay resultDisplay;
    /**
     * Filled in the same order as the texture points, and this order sets the input order returned
     * below.
     */
    private List<TextureResultDisplayView> textureViews = new ArrayList<>();


    public ZoneResultDisplayView(Context context, int listPositon,
                                 Integer insideZoneIndex, ZoneResultDisplay resultDisplay, boolean editable) {
        super(context);
        this.listPos = listPositon;
        this.insideZoneIndex = insideZoneIndex;
        this.resultDisplay = resultDisplay;
        this.editable = editable;
        buildViews();
    }

    public LinkedList<InputControlEditText> getOrederEditTextList() {
        LinkedList<InputControlEditText> list = new LinkedList<>();
        // A read-only result contributes no inputs even when its child views hold edit texts.
        if (!editable) {
            // 不可编辑时不参与输入顺序
            return list;
        }

        for (TextureResultDisplayView textView : textureViews) {
            list.addAll(textView.getOrderEditTextList());
        }

        return list;
    }

    /**
     * Buttons get ids 1 to n from their list position (three textures give ids 1, 2 and 3), and
     * the change listener maps checkedId back to a button through findViewById.
     */
    private RadioGroup createTextureGroup(final ZoneResultDisplay resultDisplay) {
        List<String> textureList = resultDisplay.getMeasureRule().getTextureList();
        RadioGroup buttonGroup = new RadioGroup(getContext());
        buttonGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < textureList.size(); i++) {
            String text = textureList.get(i);
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setId(i + 1);
            // 隐藏单选按钮的圆点
            radioButton.setButtonDrawable(new StateListDrawable());
            radioButton.setTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{} // default
                    },
                    new int[]{
                            getResources().getColor(R.color.selectable_text_selected), // checked
                            getResources().getColor(R.color.selectable_text_normal) // 其他
                    }
            ));
            radioButton.setText(text);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_text_size_16));
            radioButton.setPadding(0, 0, 20, 0);

            radioButton.setClickable(editable);
            buttonGroup.addView(radioButton);

        }

        List<TexturePointResultDisplay> texturePointResultDisplayList = resultDisplay.getTexturePointResultDisplayList();
        // 材质对所有点统一设置，从第一项读取
        TexturePointResultDisplay texturePointResultDisplay = texturePointResultDisplayList.get(0);
        for (int i = 0; i < buttonGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) buttonGroup.getChildAt(i);
            if (radioButton.getText().equals(texturePointResultDisplay.getTexture())) {
                radioButton.setChecked(true);
                break;
            }
        }

        if (editable) {
            buttonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    List<TexturePointResultDisplay> texturePointResultDisplayList = resultDisplay.getTexturePointResultDisplayList();
                    for (TexturePointResultDisplay texturePointResultDisplay : texturePointResultDisplayList) {
                        // Every point receives the selected label, and an input-change event
                        // tagged with this zone's position, repeat index and category key is
                        // posted inside the loop, so one event goes out per point.
                        texturePointResultDisplay.setTexture(((RadioButton) group.findViewById(checkedId)).getText().toString());
                        // 通知输入变化
                        RxBus.getInstance().post(new InputValueChangeEvent(listPos, insideZoneIndex, true, true, resultDisplay.getMeasureRule().getCategory_key(), true));
                    }
                }
            });
        }

        return buttonGroup;
    }

    private void buildViews() {
        setOrientation(LinearLayout.VERTICAL);

        List<TexturePointResultDisplay> texturePointResultDisplayList = resultDisplay.getTexturePointResultDisplayList();
        // Without a measure rule nothing is added, which leaves textureViews empty and the view
        // blank.
        if (resultDisplay.getMeasureRule() == null) {
            return;
        }
        boolean needCreateTextureGroup = resultDisplay.getMeasureRule().getRule_type() == 5;
        if (needCreateTextureGroup) { // 材质检查项
            // 该组件内部处理了材质的读取和设置
            RadioGroup textureGroup = createTextureGroup(resultDisplay);
            addView(textureGroup);
        }

        // Cleared so that a rebuild cannot leave stale views in the input order.
        textureViews.clear();
        for (TexturePointResultDisplay texturePointResultDisplay : texturePointResultDisplayList) {
            TextureResultDisplayView textureView = new TextureResultDisplayView(getContext(),
                    resultDisplay.getMeasureRule(), listPos, insideZoneIndex, texturePointResultDisplay, editable);
            addView(textureView);
            textureViews.add(textureView);
        }
        //zone result info
        MeasureZoneResult measureZoneResult = resultDisplay.getZoneResult();
        // Uses the recorder of the last group result and the result's update time formatted as
        // year-month-day; it is skipped when there is no result or no group data.
        if (measureZoneResult != null && measureZoneResult.getData().size() > 0) {
            MeasureZoneGroupResult groupResult = measureZoneResult.getData().get(measureZoneResult.getData().size() - 1);
            String recorderName = MeasureUserManager.getInstance().getUserRealName(groupResult.getRecorder_id());
            recorderInfoText = ViewFactory.createSubtitleView(getContext(), recorderName + "  " + DateUtil.formatMillisWithPattern(measureZoneResult.getUpdate_at(), "yyyy-MM-dd"));
            addView(recorderInfoText);
        }
    }

    /**
     * Does nothing when no subtitle was built.
     */
    public void hideRecorderText() {
        if (recorderInfoText != null) {
            recorderInfoText.setVisibility(GONE);
        }
    }

}
