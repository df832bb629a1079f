/*
 * Wraps either a header name or a HouseIssue for a multi-item list adapter; the constructor used
 * picks the item type from ConfigurableMultiItemAdapter, and the other field stays null.
 */
package cn.nordalix.house.domain.issue;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the issue lists: a date header (name) or an issue.
 */
public class IssueSection implements MultiItemEntity {
    /**
     * Fixed at construction, so a row never switches between header and issue.
     */
    private final int itemType;
    private String name;
    private HouseIssue issue;

    public IssueSection(String name) {
        this.itemType = ConfigurableMultiItemAdapter.Companion.getTitleType();
        this.name = name;
    }

    public IssueSection(HouseIssue issue) {
        this.itemType = ConfigurableMultiItemAdapter.Companion.getContentType();
        this.issue = issue;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public HouseIssue getIssue() {
        return issue;
    }
}
