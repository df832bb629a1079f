/*
 * Extracts the uuid of every dropped entry in a ReportDroppedResponse, such as the one
 * HouseApi.pushIssue returns, keeping the order of the list.
 */
package cn.nordalix.house.category;

import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DroppedUuidHelper {

    public static List<String> getDroppedUuids(ReportDroppedResponse reportDroppedResponse) {
        List<ReportDroppedResponse.DroppedInfo> reportDroppedList = reportDroppedResponse.getDropped();
        // A null or empty list gives the shared immutable empty list, so only a non-empty result
        // can be added to by callers.
        if (reportDroppedList == null || reportDroppedList.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> uuidList = new ArrayList<>();
        for (ReportDroppedResponse.DroppedInfo dropItem : reportDroppedList) {
            uuidList.add(dropItem.getUuid());
        }
        return uuidList;
    }

}
