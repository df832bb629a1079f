/*
 * Declares an ARouter-provided store of app album records. Writes are keyed by uuid, and reads
 * return all records, a single record or one page.
 */
package cn.nordalix.bizcore.service.common;

import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface AppAlbumService extends IProvider {
    void save(AppAlbumInfo albumInfo);

    void deleteByUuids(List<String> uuids);

    AppAlbumInfo getFirst();

    List<AppAlbumInfo> getAll();

    /**
     * In the implementation, page counts from 0, and type 1 or 2 narrows the result by media kind.
     */
    List<AppAlbumInfo> queryPage(int page, int type);
}
