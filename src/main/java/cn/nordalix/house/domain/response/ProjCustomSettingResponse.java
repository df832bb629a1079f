/*
 * Adds a getter-only list of project custom settings to BaseBizResponse; with no setter, the list
 * is null unless filled by reflection.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The custom settings of a project.
 */
public class ProjCustomSettingResponse extends BaseBizResponse {
    private List<HouseProjCustomSetting> setting;

    public List<HouseProjCustomSetting> getSetting() {
        return setting;
    }
}
