package cn.nordalix.publicui.presenter.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.List;

/**
 * Search and child lookup for area selection.
 */
public interface AreaPresenter extends e.a.a.f.a {
    void searchAreas(final String searchKey, final boolean isShowFailedTree);

    /**
     * Children of the given parent area.
     */
    List<Area> getChildAreas(Long parentId);
}
