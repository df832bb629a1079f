/*
 * Wraps a single figure project setting object in a response that also carries the common fields
 * inherited from BaseBizResponse.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting;
import cn.nordalix.network.response.BaseBizResponse;

public class ProjectSettingResponse extends BaseBizResponse {

    /**
     * Null until setProject_setting is called.
     */
    private FigureProjectSetting project_setting;

    public FigureProjectSetting getProject_setting() {
        return project_setting;
    }

    public void setProject_setting(FigureProjectSetting project_setting) {
        this.project_setting = project_setting;
    }
}
