/*
 * Returns a list of SafetyExecTaskRecordBO items plus two long time values, on top of the
 * inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.building.domain.biz.safety.SafetyExecTaskRecordBO;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class CheckRecordListResponse extends BaseBizResponse {

    private List<SafetyExecTaskRecordBO> exec_tasks;
    /**
     * Both time fields are primitive longs and read 0 when never set, so a stored 0 cannot be told
     * apart from an unset value here.
     */
    private long next_check_start_time;
    private long next_check_time;

    public List<SafetyExecTaskRecordBO> getExec_tasks() {
        return exec_tasks;
    }

    public long getNext_check_start_time() {
        return next_check_start_time;
    }

    public long getNext_check_time() {
        return next_check_time;
    }

    public void setExec_tasks(List<SafetyExecTaskRecordBO> exec_tasks) {
        this.exec_tasks = exec_tasks;
    }

    public void setNext_check_start_time(long next_check_start_time) {
        this.next_check_start_time = next_check_start_time;
    }

    public void setNext_check_time(long next_check_time) {
        this.next_check_time = next_check_time;
    }
}
