/*
 * Routable provider contract for saving and looking up the user assigned to an area, optionally
 * narrowed by category key and item key.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AssignUserLogService extends IProvider {

    void saveAssignUser(Long areaId, String categoryKey, String itemKey, Long UserId);

    AssignUserLog findAssignUser(Long areaId, String categoryKey, String itemKey);

}
