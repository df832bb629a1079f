/*
 * Area selection contract: a keyed search with a failed-tree flag, and a lookup of child areas by
 * parent id.
 */
package cn.nordalix.publicui.presenter.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.List;
import app.events.EventListener;

public interface AreaPresenter extends EventListener {
    void searchAreas(final String searchKey, final boolean isShowFailedTree);

    List<Area> getChildAreas(Long parentId);
}
