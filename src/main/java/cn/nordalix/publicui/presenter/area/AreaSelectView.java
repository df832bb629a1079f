/*
 * View callbacks for area selection: show loading, show the root areas, hide loading.
 */
package cn.nordalix.publicui.presenter.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.List;

public interface AreaSelectView {

    void showLoading();

    void showAreas(List<Area> areaList);

    void hideLoading();
}
