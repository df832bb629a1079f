/*
 * Feeds an ExpandableListView in which each ShowDescInfo in descList is one group with exactly one
 * child, and both rows are drawn from the same entry. The group row shows who sent the entry and
 * when, with an expand indicator. The child row shows the entry's description, a photo grid and a
 * separator line. Row views are recycled through holder objects stored as view tags, so every bind
 * sets each visibility again rather than relying on the row's previous state. Photo taps go to the
 * listener given at construction, which is attached to a new PhotoAdapter on each child bind.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.widget.gridview.NoScrollGridView;
import cn.nordalix.widget.photo.PhotoAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class PhotoDescAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list reference and reads it by index on every callback. Any
     * position passed in must therefore be below its current size.
     */
    private List<ShowDescInfo> descList;
    private PhotoAdapter.OnPhotoClickListener photoListener;

    public PhotoDescAdapter(Context context, List<ShowDescInfo> descList, PhotoAdapter.OnPhotoClickListener photoListener) {
        this.context = context;
        this.descList = descList;
        this.photoListener = photoListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own entry; childPosition is ignored because every group has a
        // single child.
        return descList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        // A null convertView means a new row must be inflated and its views looked up once.
        // Otherwise the holder saved in the tag is reused without further lookups.
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.keyprocedure_item_photo_desc_child, parent, false);
            childHolder.photoGrid = convertView.findViewById(R.id.gv_issue_photo_desc);
            childHolder.spaceCenter = convertView.findViewById(R.id.space_center);
            childHolder.descText = convertView.findViewById(R.id.tv_issue_photo_desc_write);
            childHolder.childLine = convertView.findViewById(R.id.layout_child_line);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        ShowDescInfo change = descList.get(groupPosition);
        String desc = change.getDesc();
        // A blank description hides the text view and shows the centre spacer instead, so the row
        // keeps its spacing without an empty text line.
        if (StringUtil.isBlank(desc)) {
            childHolder.spaceCenter.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent, directly after the view call it
            // mirrors.
            VdsAgent.onSetViewVisibility(childHolder.spaceCenter, View.VISIBLE);
            childHolder.descText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(childHolder.descText, View.GONE);
        } else {
            childHolder.spaceCenter.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(childHolder.spaceCenter, View.GONE);
            childHolder.descText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(childHolder.descText, View.VISIBLE);
            childHolder.descText.setText(desc);
        }
        // The separator is hidden only under the last group. For example, with three entries group
        // 2 hides it while groups 0 and 1 show it.
        if (descList.size() == groupPosition + 1) {
            childHolder.childLine.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(childHolder.childLine, View.GONE);
        } else {
            childHolder.childLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(childHolder.childLine, View.VISIBLE);
        }
        List<PhotoInfo> photoInfoList = change.getPhotoInfoList();
        if (!ListUtils.isEmpty(photoInfoList)) {
            childHolder.photoGrid.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(childHolder.photoGrid, View.VISIBLE);
            // A new PhotoAdapter is built on every bind, so a recycled grid never keeps another
            // entry's photos.
            final PhotoAdapter adapter = new PhotoAdapter(context, photoInfoList);
            adapter.setOnPhotoClickListener(photoListener);
            childHolder.photoGrid.setAdapter(adapter);
        } else {
            childHolder.photoGrid.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(childHolder.photoGrid, View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always exactly one child, so the child row appears only while its group is expanded.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return descList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return descList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        ShowDescInfo group = descList.get(groupPosition);
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.keyprocedure_item_photo_desc_group, parent, false);
            groupHolder.titleText = convertView.findViewById(R.id.tv_issue_desc_info);
            groupHolder.indicator = convertView.findViewById(R.id.iv_issue_desc_indicator);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title shows the sender's real name and the update time as "yyyy-MM-dd HH:mm". It is
        // cleared when the user lookup finds no one.
        User user = UserQueryHelper.getInstance().getUser(group.getSender_id());
        if (user != null) {
            groupHolder.titleText.setText(user.getReal_name() + " " +
                    DateUtil.formatMillisWithPattern(group.getUpdate_at(), "yyyy-MM-dd HH:mm"));
        } else {
            groupHolder.titleText.setText("");
        }
        // Expanded groups get the primary theme color and an up arrow; collapsed groups get the
        // normal text color and a down arrow.
        if (isExpanded) {
            groupHolder.titleText.setTextColor(context.getResources().getColor(R.color.theme_primary));
            groupHolder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expandup1));
        } else {
            groupHolder.titleText.setTextColor(context.getResources().getColor(R.color.primary_text_color));
            groupHolder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expanddown1));
        }
        // With a single entry the indicator is hidden, since that group is the whole list.
        if (descList.size() == 1) {
            groupHolder.indicator.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on the child row.
        return true;
    }

    /**
     * Caches the group row's looked-up views in the row's tag so binds skip findViewById.
     */
    private static class GroupViewHolder {
        TextView titleText;
        ImageView indicator;
    }

    /**
     * Caches the child row's grid, spacer, description and separator views for reuse on later
     * binds.
     */
    private static class ChildViewHolder {
        NoScrollGridView photoGrid;
        Space spaceCenter;
        TextView descText;
        View childLine;
    }

}
