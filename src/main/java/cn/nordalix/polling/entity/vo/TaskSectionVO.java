/*
 * Sectioned list entry that is either a header with a title or a row with a task, depending on
 * which constructor made it.
 */
package cn.nordalix.polling.entity.vo;

import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class TaskSectionVO extends JSectionEntity {
    private PollingTask pollingTask;
    private String header;
    private boolean isHeader = false;

    public TaskSectionVO(String header) {
        this.isHeader = true;
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public PollingTask getTask() {
        return pollingTask;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    /**
     * A task row keeps a null header and isHeader false.
     */
    public TaskSectionVO(PollingTask pollingTask) {
        this.pollingTask = pollingTask;
    }
}
