/*
 * Binds a user list, grouped by the first letter of each user's spell, to rows with a letter
 * header, a name and a checkbox, on top of MultiChoiceAdapter, which tracks selection and calls
 * setActive to draw it. Selection events come back through the SelectionListener set in init and
 * go to callbackForChoiceMode. In checkable mode that method reports every check change. Otherwise
 * it makes the list single-choice by deselecting the other rows and reporting the picked user. The
 * users list comes from the caller and is read by position, so it must stay in step with the
 * adapter.
 */
package cn.nordalix.publicui.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.publicui.R;
import cn.nordalix.widget.adapter.MultiChoiceAdapter;

import java.util.List;

public class UserLetterAdapter extends MultiChoiceAdapter<UserLetterAdapter.UserViewHolder> {

    private Context context;
    private List<User> users;
    /**
     * When false, checkboxes are hidden and picking a row acts as a single selection.
     */
    private boolean checkable = true;
    private UserSelectListener listener;

    /**
     * Turned off while deselectOthers runs, so the deselection callbacks it triggers are not
     * forwarded to the listener.
     */
    private boolean callbackEnabled = true;

    public UserLetterAdapter(Context context, List<User> users, boolean checkable) {
        this.context = context;
        this.users = users;
        this.checkable = checkable;
        init();
    }

    private void init(){
        this.setSingleClickMode(true);
        this.setSelectionListener(new MultiChoiceAdapter.SelectionListener() {
            @Override
            public void onItemDeselected(int position, int selectedCount, int itemCount) {
                callbackForChoiceMode(position, false);
            }

            @Override
            public void onItemSelected(int position, int selectedCount, int itemCount) {
                callbackForChoiceMode(position, true);
            }

            @Override
            public void onAllDeselected(int selectedCount, int itemCount) {
            }

            @Override
            public void onAllSelected(int selectedCount, int itemCount) {
            }
        });
    }

    /**
     * Receives each select and deselect of a position.
     */
    private void callbackForChoiceMode(int position, boolean checked) {
        if (listener == null || !callbackEnabled) return;
        User u = users.get(position);
        if (checked) {
            String mobile = u.getMobile();
            String userName = u.getUser_name();
            // 手机号为空而用户名是电话号码时，用用户名补全手机号
            if (TextUtils.isEmpty(mobile) && Patterns.PHONE.matcher(userName).matches()) {
                // This changes the shared User object before the listener sees it.
                u.setMobile(userName);
            }
        }
        if (checkable) {
            listener.onCheckChanged(checked, u);
        } else if (checked) {
            callbackEnabled = false;
            deselectOthers(position);
            callbackEnabled = true;
            listener.onSingleSelect(u);
        }
    }

    private void deselectOthers(int position) {
        for (int checkedPosition : getSelectedPositions()) {
            if (position != checkedPosition) {
                deselect(checkedPosition);
            }
        }
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * Returns the first index whose spell starts with the same letter ignoring case, or -1 if
     * there is none. The scan is linear, so each bind costs time in proportion to the list size.
     */
    private int findLetterPosition(int spellInitial) {
        for (int i = 0; i < getItemCount(); i++) {
            if (users.get(i).getSpell().toUpperCase().charAt(0) == Character.toUpperCase(spellInitial)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the spell as an int, or 0 when the spell is null or empty.
     */
    private int getSpellInitial(int pos) {
        String spell = users.get(pos).getSpell();
        if (!TextUtils.isEmpty(spell)) {
            return spell.charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        User user = users.get(position);

        // 首字母的逻辑：当前位置的首字母相对于第一次出现的位置相同，则显示
        // 比如PM：P的首字母在07位置第一次出现，即07位置显示P，其它位置则不再显示P
        if (position == findLetterPosition(getSpellInitial(position))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(user.getSpell().substring(0, 1));
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(user.getReal_name());
        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_person, parent, false);
        return new UserViewHolder(view);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        final TextView letterView;
        final TextView nameView;
        final AppCompatCheckBox checkBox;

        UserViewHolder(View rootView) {
            super(rootView);
            letterView = rootView.findViewById(R.id.tv_letter);
            nameView = rootView.findViewById(R.id.tv_person_name);
            checkBox = rootView.findViewById(R.id.cb_person_select);
        }
    }

    @Override
    public void setActive(View convertView, boolean itemSelected) {
        AppCompatCheckBox cb = (AppCompatCheckBox) convertView.findViewById(R.id.cb_person_select);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_person_name);
        if (itemSelected) {
            cb.setChecked(true);
            textView.setTextColor(context.getResources().getColor(R.color.theme_primary));
        } else {
            cb.setChecked(false);
            textView.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        }
    }

    public void setListener(UserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onSingleSelect fires only when the adapter is not checkable, and onCheckChanged only when it
     * is.
     */
    public interface UserSelectListener {

        void onSingleSelect(User user);

        void onCheckChanged(boolean checked, User user);
    }
}
