/*
 * Lists meter record items read-only, one row per MeterRecordShowVO, showing the item name and
 * either the recorded content or a no-input placeholder.
 */
package cn.nordalix.house.ui.adapter;

import androidx.core.content.ContextCompat;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.vo.MeterRecordShowVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MeterRecordShowAdapter extends BaseQuickAdapter<MeterRecordShowVO, BaseViewHolder> {

    public MeterRecordShowAdapter(List<MeterRecordShowVO> meterRecordList) {
        super(R.layout.house_item_meter_record_show, meterRecordList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MeterRecordShowVO meterRecordShowVO) {
        baseViewHolder.setText(R.id.tv_name, meterRecordShowVO.getItem().getItem_name());
        // A null record means nothing was entered for the item, so the placeholder is shown in the
        // secondary color. Both branches set the color because rows are recycled.
        if (meterRecordShowVO.getRecord() != null) {
            baseViewHolder.setText(R.id.tv_value, meterRecordShowVO.getRecord().getContent());
            baseViewHolder.setTextColor(R.id.tv_value, ContextCompat.getColor(getContext(), R.color.primary_text_color));
        } else {
            baseViewHolder.setText(R.id.tv_value, getContext().getString(R.string.house_no_input));
            baseViewHolder.setTextColor(R.id.tv_value, ContextCompat.getColor(getContext(), R.color.second_text_color));
        }
    }
}
