package cn.nordalix.measure.domain.zone;

/**
 * How many value cells a group shows for each point: the largest count any point asked for.
 */
public class GroupPointNumConfig {
    private int itemCountMax;

    public int getItemCountMax() {
        return itemCountMax;
    }

    /**
     * Raises the count to the given one when that is larger.
     */
    public void updateItemCountMax(int count) {
        if (count > itemCountMax) {
            itemCountMax = count;
        }
    }
}
