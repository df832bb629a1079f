/*
 * Immutable pair of an id and a count; RegionSyncer emits one per fetched page with the task id
 * and that page's size.
 */
package cn.nordalix.measure.sync.options;

public class RegionLoadResult {
    private long projectId;
    private int count;

    public RegionLoadResult(long projectId, int count) {
        this.projectId = projectId;
        this.count = count;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getCount() {
        return count;
    }
}
