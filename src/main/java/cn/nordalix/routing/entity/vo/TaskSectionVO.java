/*
 * Row value for a sectioned list: the String constructor makes a header row with a title, the
 * RoutingTask constructor makes an item row, and isHeader() tells the JSectionEntity base which
 * kind it holds.
 */
package cn.nordalix.routing.entity.vo;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask;

public class TaskSectionVO extends com.chad.library.adapter.base.entity.JSectionEntity {
    private boolean isHeader;
    private String header;
    private RoutingTask task;

    public TaskSectionVO(String header) {
        this.header = header;
        isHeader = true;
    }

    public TaskSectionVO(RoutingTask routingTask) {
        // On this path isHeader stays false and header stays null.
        task = routingTask;
    }

    public String getHeader() {
        return header;
    }

    public RoutingTask getTask() {
        return task;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
