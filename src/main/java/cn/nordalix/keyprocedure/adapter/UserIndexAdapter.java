/*
 * Shows users in an indexed list where the first row for each initial letter carries a letter
 * header above the name. getPositionForLetter and getLetterAt give the index from letter to
 * position and from position to letter, and getView uses both to decide whether a row starts a
 * group. Rows with the same initial must be next to each other for each group to get a header.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.util.common.StringUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class UserIndexAdapter extends ArrayAdapter<User> {
    private Context context;
    private int layoutResId;
    private List<User> users;

    public UserIndexAdapter(Context context, int layoutResId, List<User> users) {
        super(context, layoutResId, users);
        this.context = context;
        this.layoutResId = layoutResId;
        this.users = users;
    }

    /**
     * Scans the list in order, comparing the upper-cased first char of each spell with letter, and
     * returns the first match or -1.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < getCount(); i++) {
            String spell = users.get(i).getSpell();
            char firstChar = spell.toUpperCase().charAt(0);
            if (firstChar == letter) {
                return i;
            }
        }
        return -1; // 不存在这个字母开头的人

    }

    /**
     * Returns the first char as it is, not upper-cased, or 0 for a blank spell.
     */
    public int getLetterAt(int position) {
        String spell = users.get(position).getSpell();
        if (!StringUtil.isBlank(spell)) {
            return spell.charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        UserViewHolder holder;
        final User user = users.get(position);
        if (convertView == null) {
            holder = new UserViewHolder();
            view = LayoutInflater.from(context).inflate(layoutResId, null);
            holder.letterView = view.findViewById(R.id.tv_letter);
            holder.nameView = view.findViewById(R.id.tv_person_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserViewHolder) view.getTag();
        }

        // 设置开头字母和人名
        if (position == getPositionForLetter(String.valueOf((char) getLetterAt(position)).toUpperCase().charAt(0))) {
            holder.letterView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.letterView, View.VISIBLE);
            // The header text keeps the spell's own case, so a group that starts with "bo" shows
            // "b".
            holder.letterView.setText(user.getSpell().substring(0, 1));
        } else {
            holder.letterView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.letterView, View.GONE);
        }
        holder.nameView.setText(user.getReal_name());
        return view;
    }

    class UserViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
