/*
 * Declares an ARouter-provided store of watermark records. It offers single and bulk saves, a full
 * read, a read bounded by two long time values, and deletion of a single record.
 */
package cn.nordalix.bizcore.service.common;

import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface PhotoWatermarkService extends IProvider {

    void save(WatermarkInfo record);

    void saveAll(List<WatermarkInfo> recordList);

    List<WatermarkInfo> getAll();

    List<WatermarkInfo> queryByTimeRange(long minTime, long maxTime);

    void delete(WatermarkInfo record);
}
