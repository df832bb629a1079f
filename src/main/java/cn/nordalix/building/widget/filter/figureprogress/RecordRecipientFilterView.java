/*
 * Shows the recipient filter as a single chip holding either one recipient's name or the
 * all-recipients label, and keeps the matching id string, with an empty string meaning all
 * recipients. initView must run before setRecipient or selectAll, because it creates the adapter
 * those methods refresh. Every value change ends in a change notification, which the parent panel
 * copies into its condition.
 */
package cn.nordalix.building.widget.filter.figureprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.building.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.gesture.GestureHelper;

public class RecordRecipientFilterView extends BaseMultiChoiceFilterView<String> {

    private String recipientName;
    /**
     * This stays null until initView's first selectAll or setRecipient call, so the parent can
     * read null before then.
     */
    private String recipientsId;
    private OnClearListener resultListener;

    public RecordRecipientFilterView(Context context) {
        this(context, null);
    }

    public RecordRecipientFilterView(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_figure_recipient;
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

    public String getRecipientsIdStr() {
        return recipientsId;
    }

    public void setRecipient(String recipient_id, String recipient_name) {
        this.recipientsId = recipient_id;
        this.recipientName = recipient_name;
        // The selection list is also the adapter's data, so replacing its contents keeps exactly
        // one chip showing the current name.
        selectedItems.clear();
        selectedItems.add(this.recipientName);
        choiceState.refresh();
        notifyConditionChanged();
    }

    public void selectAll() {
        setRecipient("", getContext().getString(R.string.building_figure_all_recipients));
        // setRecipient has already notified, so listeners run twice for each selectAll.
        notifyConditionChanged();
    }

    public void initView() {
        recipientName = getContext().getString(R.string.building_figure_all_recipients);
        selectedItems.add(recipientName);

        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow4;
            }

            @Override
            protected String getItemText(int position) {
                return dataList.get(position);
            }
        };

        // The decision depends on the stored name, not the tapped position. If the chip shows all
        // recipients, the result listener (which must be set by then) gets onClear; otherwise the
        // chip resets to all recipients with an empty id.
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                if (getContext().getString(R.string.building_figure_all_recipients).equals(recipientName)) {
                    resultListener.onClear();
                } else {
                    setRecipient("", getContext().getString(R.string.building_figure_all_recipients));
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        choiceState.select(0);
    }
}
