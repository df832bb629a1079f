/*
 * Collects the uuid of each dropped-info entry, keeping input order.
 */
package cn.nordalix.bizcore.util;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DroppedInfoUtils {
    /**
     * 从删除信息处提取删除的 uuid
     *
     * @param droppedInfos 删除信息
     * @return 删除的 uuid
     */
    public static List<String> extractUuids(List<ReportDroppedResponse.DroppedInfo> droppedInfos) {
        // Null or empty input gives a shared immutable empty list; otherwise a new mutable list is
        // returned, and entries whose uuid is null add null.
        if (droppedInfos == null || droppedInfos.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> droppedUuids = new ArrayList<>();
        for (ReportDroppedResponse.DroppedInfo droppedInfo : droppedInfos) {
            droppedUuids.add(droppedInfo.getUuid());
        }
        return droppedUuids;
    }
}
