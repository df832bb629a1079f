/*
 * An entry for a sectioned list that is either a header carrying a title or a row carrying an
 * AssessmentTask. The constructor used decides which: isHeader is true only for the String one,
 * and the unused field stays null.
 */
package cn.nordalix.assessment.entity.vo;

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask;

/**
 * 任务章节实体
 */
public class TaskSectionVO extends com.chad.library.adapter.base.entity.JSectionEntity {

    private String header;

    private boolean isHeader;

    private AssessmentTask task;

    public TaskSectionVO(String header) {
        this.header = header;
        isHeader = true;
    }

    public TaskSectionVO(AssessmentTask task) {
        this.task = task;
    }

    public String getHeader() {
        return header;
    }

    public AssessmentTask getTask() {
        return task;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
