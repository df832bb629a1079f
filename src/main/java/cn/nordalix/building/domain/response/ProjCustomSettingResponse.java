/*
 * Response body carrying the project's custom setting records.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 建筑项目，项目自定义设置返回信息
 */
public class ProjCustomSettingResponse extends BaseBizResponse {

    /**
     * Starts as an empty ArrayList, so getSetting returns an empty list rather than null unless
     * setSetting(null) is called.
     */
    private List<BuildingProjCustomSetting> setting = new ArrayList<>();

    public List<BuildingProjCustomSetting> getSetting() {
        return setting;
    }

    public void setSetting(List<BuildingProjCustomSetting> setting) {
        this.setting = setting;
    }

}
