/*
 * Carries a list of figure area settings back to the caller, on top of the common response fields
 * inherited from BaseBizResponse.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class AreaSettingResponse extends BaseBizResponse {

    private List<FigureAreaSetting> check_items;

    public List<FigureAreaSetting> getCheck_items() {
        return check_items;
    }

    public void setCheck_items(List<FigureAreaSetting> check_items) {
        this.check_items = check_items;
    }
}
