/*
 * Collects the uuid of each dropped entry in a ReportDroppedResponse into a new list, in response
 * order.
 */
package cn.nordalix.building.notice;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DroppedUuids {
    public static List<String> getDroppedUuids(ReportDroppedResponse response) {
        List<ReportDroppedResponse.DroppedInfo> droppedInfos = response.getDropped();
        // A null or empty dropped list yields Collections.emptyList(), which is immutable, so
        // callers must not add to it.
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
