/*
 * Task contract: id and parent id, name, planned and real times, status, child and expand state.
 */
package com.inqbarna.xganttable.model;

public interface Task2 {

    long getId();

    long getParentId();

    String getTaskName();

    long getPlanStartTime();

    long getPlanEndTime();

    long getRealEndTime();

    TaskStatus getTaskStatus();

    boolean hasChild();

    void setOpen(boolean expand);

    boolean isOpen();
}
