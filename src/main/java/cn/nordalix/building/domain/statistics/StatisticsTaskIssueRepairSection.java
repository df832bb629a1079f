/*
 * Wraps one row of a sectioned list for a multi-item adapter. The name constructor makes a title
 * row and the issue constructor makes a content row, each taking its item type from
 * ConfigurableMultiItemAdapter. Each instance fills only one of name and issue, so the other
 * getter returns null, and getItemType tells the adapter which one to read.
 */
package cn.nordalix.building.domain.statistics;

import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StatisticsTaskIssueRepairSection implements MultiItemEntity {

    private String name;
    private StatisticsTaskIssueRepair issue;

    private int itemType;

    public StatisticsTaskIssueRepairSection(String name) {
        this.name = name;
        this.itemType = ConfigurableMultiItemAdapter.Companion.getTitleType();
    }

    public StatisticsTaskIssueRepairSection(StatisticsTaskIssueRepair issue) {
        this.issue = issue;
        this.itemType = ConfigurableMultiItemAdapter.Companion.getContentType();
    }

    public StatisticsTaskIssueRepair getIssue() {
        return issue;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }
}
