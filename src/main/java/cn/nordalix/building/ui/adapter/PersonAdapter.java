/*
 * Lists users with a section letter above the first user of each initial, and lets users be picked
 * on top of the choice state kept by MultiChoiceAdapter. The base adapter reports each select and
 * deselect to a listener installed in the constructor, which forwards it to the
 * PersonSelectListener. In single mode, a new pick deselects the other rows while the notifying
 * flag is off, so those deselects made by code are not reported.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.building.R;
import cn.nordalix.widget.adapter.MultiChoiceAdapter;

import java.util.List;

public class PersonAdapter extends MultiChoiceAdapter<PersonAdapter.PersonViewHolder> {

    public interface PersonSelectListener {
        void onSingleSelected(User user);
        void onItemChecked(boolean checked, User user);
    }

    private List<User> users;
    private Context context;
    private boolean multiSelect = true;
    /**
     * False only while deselectOthers runs in single mode.
     */
    private boolean notifying = true;

    private PersonSelectListener listener;

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        final TextView letterView;
        final TextView nameView;

        PersonViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tv_letter);
            nameView = itemView.findViewById(R.id.tv_person_name);
        }
    }

    /**
     * The given list is kept by reference, not copied.
     */
    public PersonAdapter(Context context, List<User> users, boolean multiSelect) {
        this.context = context;
        this.users = users;
        this.multiSelect = multiSelect;

        setupSelectionListener();
    }

        /**
         * In multi mode every select and deselect is reported through onItemChecked. In single
         * mode only a select is reported, through onSingleSelected, after the other rows are
         * cleared.
         */
        private void setupSelectionListener() {
        setSingleClickMode(true);
        setSelectionListener(new SelectionListener() {
            @Override
            public void onItemDeselected(int position, int selectedCount, int totalCount) {
                if (listener != null && notifying) { // 代表是用户触发的，否则是程序化的
                    User user = users.get(position);
                    if (multiSelect) {
                        listener.onItemChecked(false, user);
                    }
                }
            }

            @Override
            public void onAllSelected(int selectedCount, int totalCount) {

            }

            @Override
            public void onItemSelected(int position, int selectedCount, int totalCount) {
                if (listener != null && notifying) {
                    User user = users.get(position);
                    if (multiSelect) {
                        listener.onItemChecked(true, user);
                    } else {
                        // Switched off so that the deselect callbacks fired by deselectOthers
                        // return early, then switched back on before the listener runs.
                        notifying = false;
                        deselectOthers(position);
                        notifying = true;
                        listener.onSingleSelected(user);
                    }
                }
            }

            @Override
            public void onAllDeselected(int selectedCount, int totalCount) {

            }
        });

    }


    private void deselectOthers(final int position) {
        // Every selected row other than position is deselected.
        for (int selected : getSelectedPositions()) {
            if (selected != position) {
                deselect(selected);
            }
        }
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The letter shows only on the first row whose spell starts with the same character, found
        // by scanning from the top. For example, spells Bai, Bo, Chen show B on row 0 and C on row
        // 2. This forms section headers only when the list is sorted by spell, and every bind
        // costs one scan of the list.
        User user = users.get(position);

        //show section letter
        if (getSpellInitial(position) != 0 && position == findLetterPosition(getSpellInitial(position))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(user.getSpell().substring(0, 1));
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(user.getReal_name());
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.building_item_person, parent, false);

        return new PersonViewHolder(itemView);
    }

    /**
     * Shows the row's checkbox when the row is marked active and hides it otherwise.
     */
    @Override
    public void setActive(View itemView, boolean isActived) {
        CheckBox cb_item = (AppCompatCheckBox) itemView.findViewById(R.id.cb_item);
        if (isActived) {
            cb_item.setVisibility(View.VISIBLE);
        } else {
            cb_item.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first character of spell as an int, or 0 when spell is empty or null. Rows with
     * 0 never show a letter.
     */
    private int getSpellInitial(int position) {
        String spell = users.get(position).getSpell();
        if (!TextUtils.isEmpty(spell))
            return spell.charAt(0);
        return 0;
    }

    /**
     * Returns the first row with the given initial, or -1 when no row has it.
     */
    private int findLetterPosition(int letter) {
        for (int position = 0; position < getItemCount(); position++) {
            if (getSpellInitial(position) == letter)
                return position;
        }
        return - 1;
    }

    public void setListener(PersonSelectListener listener) {
        this.listener = listener;
    }

}
