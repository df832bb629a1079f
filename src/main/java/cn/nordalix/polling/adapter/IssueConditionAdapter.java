/*
 * Shows strings as radio buttons with at most one checked, tracked by one selected index that
 * callers set; each change rebinds all rows.
 */
package cn.nordalix.polling.adapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.nordalix.polling.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IssueConditionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition;

    public IssueConditionAdapter(List<String> data) {
        super(R.layout.polling_item_issue_condition, data);
        // -1 matches no adapter position, so no row starts checked.
        selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        int position = baseViewHolder.getAdapterPosition();
        AppCompatRadioButton rb = baseViewHolder.getView(R.id.rb);
        rb.setText(item);
        rb.setChecked(selectedPosition == position);
        // Taps cannot toggle the button, so its checked state follows only selectedPosition.
        rb.setClickable(false);
    }
}
