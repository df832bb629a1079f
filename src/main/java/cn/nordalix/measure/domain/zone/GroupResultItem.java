/*
 * Display model for one group of points: pointValueItemMap maps a String key to the ValueShowItem
 * entries shown for it, and groupPointNumConfig holds the group's GroupPointNumConfig. Both fields
 * stay null until their setters run.
 */
package cn.nordalix.measure.domain.zone;

import androidx.collection.ArrayMap;

import java.util.List;

public class GroupResultItem {
    /**
     * androidx ArrayMap keeps its entries in arrays and finds keys by binary search over hash
     * codes, trading lookup speed for memory; it is not synchronized.
     */
    private ArrayMap<String, List<ValueShowItem>> pointValueItemMap;
    private GroupPointNumConfig groupPointNumConfig;

    public GroupPointNumConfig getGroupPointNumConfig() {
        return groupPointNumConfig;
    }

    public ArrayMap<String, List<ValueShowItem>> getPointValueItemMap() {
        return pointValueItemMap;
    }

    public void setGroupPointNumConfig(GroupPointNumConfig groupPointNumConfig) {
        this.groupPointNumConfig = groupPointNumConfig;
    }

    public void setPointValueItemMap(ArrayMap<String, List<ValueShowItem>> pointValueItemMap) {
        this.pointValueItemMap = pointValueItemMap;
    }
}
