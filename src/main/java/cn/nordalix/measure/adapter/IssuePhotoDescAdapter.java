/*
 * Shows issue logs in an expandable list, one group per StatisticsIssueLog and exactly one child
 * per group. A group header shows the sender name and client creation time, with an expand
 * indicator and colour that follow the expanded state. A child shows either the description or a
 * spacer, a grid of photos built from the log's comma-separated attachment URLs, and a divider
 * that is hidden below the last log. Both view types reuse convertView through a holder kept in
 * the view tag. Photo taps go to the listener handed in at construction.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.statistics.StatisticsIssueLog;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.gridview.NoScrollGridView;
import cn.nordalix.widget.photo.PhotoAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IssuePhotoDescAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied. The group count and all views read this list on every call,
     * so the caller's changes appear once the adapter is notified.
     */
    private List<StatisticsIssueLog> logs;
    private Context context;
    private PhotoAdapter.OnPhotoClickListener photoListener;

    public IssuePhotoDescAdapter(Context context, List<StatisticsIssueLog> logs,
                                 PhotoAdapter.OnPhotoClickListener photoListener) {
        this.context = context;
        this.logs = logs;
        this.photoListener = photoListener;
    }

    /**
     * Returns null, not an empty list, when there are no attachments, and the caller checks for
     * both. For example, "a.jpg,b.jpg" gives two PhotoInfo objects. "," splits into zero elements
     * because String.split drops trailing empty strings, so the check below returns null.
     */
    private List<PhotoInfo> buildPhotoInfos(StatisticsIssueLog log) {
        String attachmentStr = log.getAttachmentMd5ListUrl();
        if (TextUtils.isEmpty(attachmentStr)) {
            return null;
        } else {
            List<String> attachments = Arrays.asList(attachmentStr.split(","));
            if (ListUtils.isEmpty(attachments)) {
                return null;
            }
            List<PhotoInfo> photoInfos = new ArrayList<>();
            for (int i = 0; i < attachments.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                String photoUrl = attachments.get(i);
                photoInfo.setShowType(2);
                photoInfo.setUrl(photoUrl);
                photoInfos.add(photoInfo);
            }

            return photoInfos;
        }
    }

    /**
     * Joins the sender and the time with a single space only when both are present. Sender "Wang"
     * alone gives "Wang", and when both are empty the result is "".
     */
    private String buildGroupTitle(StatisticsIssueLog log) {
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(log.getSenderName())) {
            title.append(log.getSenderName());
        }
        if (!TextUtils.isEmpty(log.getClientCreateAt())) {
            if (!TextUtils.isEmpty(title.toString())) {
                title.append(" ");
            }
            title.append(log.getClientCreateAt());
        }
        return title.toString();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Each group has exactly one child, which is the group's log itself, so childPosition is
        // ignored.
        return logs.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are simply positions. This matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Holders are created only for newly inflated views. A recycled view gets its holder back
        // from the tag set here.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.measure_item_photo_desc_child, parent, false);
            holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_issue_photo_desc);
            holder.space = (Space) convertView.findViewById(R.id.space_center);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_issue_photo_desc_write);
            holder.divider = convertView.findViewById(R.id.layout_child_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        StatisticsIssueLog log = logs.get(groupPosition);

        String desc = log.getDesc();
        // Each branch sets both the spacer and the text. A recycled child view would otherwise
        // keep the visibility left over from its previous log.
        if (TextUtils.isEmpty(desc)) {
            holder.space.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.space, View.VISIBLE);
            holder.descText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.descText, View.GONE);
        } else {
            holder.space.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.space, View.GONE);
            holder.descText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.descText, View.VISIBLE);
            holder.descText.setText(desc);
        }

        // The divider is hidden only below the final log. With three logs, group 2 satisfies 3 ==
        // 2 + 1 and loses it.
        if (logs.size() == groupPosition + 1) {
            holder.divider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.divider, View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.divider, View.VISIBLE);
        }

        // A new PhotoAdapter is built on every bind. When there are no photos the grid is hidden
        // instead of being given an empty adapter.
        List<PhotoInfo> photoInfos = buildPhotoInfos(log);
        if (!ListUtils.isEmpty(photoInfos)) {
            PhotoAdapter photoAdapter = new PhotoAdapter(context, photoInfos);
            photoAdapter.setOnPhotoClickListener(photoListener);
            holder.photoGrid.setAdapter(photoAdapter);
            holder.photoGrid.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.photoGrid, View.VISIBLE);
        } else {
            holder.photoGrid.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.photoGrid, View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Always exactly one child, which holds the whole description and photo block for the
        // group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return logs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return logs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        StatisticsIssueLog log = logs.get(groupPosition);

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.measure_item_photo_desc_group, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_issue_desc_info);
            holder.indicator = (ImageView) convertView.findViewById(R.id.iv_issue_desc_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleText.setText(buildGroupTitle(log));

        // Colour and arrow both follow the expanded state. Both branches set them because header
        // views are recycled.
        if (isExpanded) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_primary));
            holder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expandup1));

        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.primary_text_color));
            holder.indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expanddown1));

        }

        if (logs.size() == 1) {
            holder.indicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, and positions shift whenever the log list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Photo taps are handled inside the grid's own adapter, not by child selection.
        return false;
    }

    private static class GroupViewHolder {
        TextView titleText;
        ImageView indicator;

    }

    private static class ChildViewHolder {
        NoScrollGridView photoGrid;
        Space space;
        TextView descText;
        View divider;
    }
}
