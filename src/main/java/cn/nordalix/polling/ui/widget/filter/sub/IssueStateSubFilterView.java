/*
 * Offers a fixed, single-level list of issue states as filter options. showStateOptions first
 * registers the selection listener and then fills the adapter with five items. Each item pairs a
 * numeric state code with a localized label, and getItemTitle shows that label. The codes are the
 * same ones IssueStateView switches on; for example, 20 is the code it renders with the
 * wait_appoint label.
 */
package cn.nordalix.polling.ui.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.polling.R;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.ArrayList;
import java.util.List;

public class IssueStateSubFilterView extends BaseSubFilterItemView<IssueStateSubFilterView.IssueStateItem> {

    /**
     * A non-static inner class, so each item keeps a reference to the enclosing view.
     */
    public class IssueStateItem {
        private int id;
        private String name;

        public IssueStateItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    public IssueStateSubFilterView(Context context) {
        super(context);
    }

    public IssueStateSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getItemTitle(IssueStateItem parent) {
        return parent.getName();
    }

    @Override
    public int getItemTitleResId() {
        return R.string.all_issue_state;
    }

    @Override
    public List<IssueStateItem> getChildren(IssueStateItem parent) {
        // Returns null for every item, so the state options supply no child entries.
        return null;
    }

    public void showStateOptions(OnNodeSelectListener listener) {
        setOnFilterNodeSelectListener(listener);

        List<IssueStateItem> list = new ArrayList<>();
        // Code 10, which IssueStateView also handles, is not offered, so the options cover five of
        // its six codes.
        list.add(new IssueStateItem(20, getResources().getString(R.string.wait_appoint)));
        list.add(new IssueStateItem(30, getResources().getString(R.string.wait_repair)));
        list.add(new IssueStateItem(50, getResources().getString(R.string.wait_audit)));
        list.add(new IssueStateItem(60, getResources().getString(R.string.pass_audit)));
        list.add(new IssueStateItem(70, getResources().getString(R.string.had_cancel)));
        itemAdapter.setData(list);
    }
}
