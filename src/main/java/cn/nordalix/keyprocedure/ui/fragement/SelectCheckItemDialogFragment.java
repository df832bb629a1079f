/*
 * Lets the user walk down the check item tree of the current task and pick a leaf, which goes to
 * the listener set through setListener before the dialog closes. The root list is the task's
 * top-level items, or the children of the single top-level item when there is only one and it has
 * children. positionStack records the index tapped at each level, and the back button rebuilds the
 * shown level by replaying those indexes from the root, since no list of levels is stored.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.adapter.SelectCheckItemAdapter;

import java.util.LinkedList;
import java.util.List;

public class SelectCheckItemDialogFragment extends DialogFragment {
    private List<CheckItem> checkItems;
    /**
     * Index tapped at each level below the root, outermost first; its size is the current depth.
     */
    private LinkedList<Integer> positionStack = new LinkedList<>();
    private OnCheckItemSelectedListener listener;
    private AlertDialog dialog;
    private ListView listView;
    private TextView titleView;
    private ImageView backButton;

    private void showItems(List<CheckItem> items) {
        // Each call creates a fresh adapter and click listener; drilling down reuses the same
        // adapter through setData, while going back calls this method again.
        final SelectCheckItemAdapter adapter = new SelectCheckItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckItem item = (CheckItem) parent.getItemAtPosition(position);
                // An item with children opens a new level and pushes its index; a leaf, meaning a
                // null or empty child list, is reported and closes the dialog.
                List<CheckItem> children = item.getSortedChildren();
                if (children != null && !children.isEmpty()) {
                    positionStack.add(position);
                    adapter.setData(children);
                    titleView.setText(item.getName());
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    if (listener != null) {
                        listener.onCheckItemSelected(item);
                    }
                    dialog.dismiss();
                }
            }

        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.keyprocedure_fragment_select_check_item_list, null);
        backButton = view.findViewById(R.id.iv_check_item_back);
        titleView = view.findViewById(R.id.tv_check_item_title);
        listView = view.findViewById(R.id.lv_check_item);
        listView.setDividerHeight(0);

        CheckItemManager checkItemManager = CheckItemManager.getInstance();
        checkItems = checkItemManager.listTopLevelItemsByProject(
                CurrentTaskState.getInstance().getCurrentTaskId());
        // With a single top-level item that has children, the list starts at those children, so no
        // level is shown for the lone parent and positionStack indexes are relative to this list.
        if (checkItems.size() == 1) {
            List<CheckItem> subItems = checkItems.get(0).getSortedChildren();
            if (subItems.size() > 0) {
                checkItems = subItems;
            }
        }

        showItems(checkItems);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping index 2 then index 0 leaves [2, 0]; back pops to [2], replays
                // checkItems[2] to reach its children and shows its name as title. Back again
                // empties the stack, current stays null, the title is cleared and the button
                // hidden. With an already empty stack the root list is simply shown again.
                if (!positionStack.isEmpty()) {
                    positionStack.removeLast();
                    CheckItem current = null;
                    List<CheckItem> lastItems = checkItems;
                    for (int i = 0; i < positionStack.size(); i++) {
                        current = lastItems.get(positionStack.get(i));
                        lastItems = current.getSortedChildren();
                    }
                    if (current != null) {
                        titleView.setText(current.getName());
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                        titleView.setText("");
                    }
                    showItems(lastItems);
                } else {
                    showItems(checkItems);
                }

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // No builder title; the level name is shown in titleView inside the custom view instead.
        builder.setTitle((CharSequence) null);
        builder.setView(view);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        return dialog;
    }

    public interface OnCheckItemSelectedListener {
        void onCheckItemSelected(CheckItem checkItem);
    }

    /**
     * Must be set for a leaf pick to be reported; without it a leaf tap only closes the dialog.
     */
    public void setListener(OnCheckItemSelectedListener listener) {
        this.listener = listener;
    }
}
