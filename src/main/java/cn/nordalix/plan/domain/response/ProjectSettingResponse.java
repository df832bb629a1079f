/*
 * Business response wrapping a single PlanProjectSetting, which stays null until
 * setProject_setting stores one.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting;
import cn.nordalix.network.response.BaseBizResponse;

public class ProjectSettingResponse extends BaseBizResponse {

    private PlanProjectSetting project_setting;

    public ProjectSettingResponse() {
    }

    public PlanProjectSetting getProject_setting() {
        return project_setting;
    }

    public void setProject_setting(PlanProjectSetting project_setting) {
        this.project_setting = project_setting;
    }

}
