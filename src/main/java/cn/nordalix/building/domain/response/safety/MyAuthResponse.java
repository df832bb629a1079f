/*
 * Returns two lists of Long ids, check_task and view_task, alongside the inherited common response
 * fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class MyAuthResponse extends BaseBizResponse {

    /**
     * Each list is independent and stays null until its own setter is called.
     */
    private List<Long> check_task;
    private List<Long> view_task;

    public List<Long> getCheck_task() {
        return check_task;
    }

    public List<Long> getView_task() {
        return view_task;
    }

    public void setCheck_task(List<Long> check_task) {
        this.check_task = check_task;
    }

    public void setView_task(List<Long> view_task) {
        this.view_task = view_task;
    }
}
