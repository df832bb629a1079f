/*
 * Callbacks ZoneCreator uses to show created zones, offer leaf categories that still lack a zone
 * in a region, and report whether all data items are saved.
 */
package cn.nordalix.measure.zone.create;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;

import java.util.List;

public interface CategoryZoneView {
    void showZones(List<MeasureZone> zones);

    void onCategoriesLoaded(boolean isReadOnly, Long taskId, MeasureRegion region, List<Category> categoryList);

    void onValidated(boolean isAllSaved);
}
