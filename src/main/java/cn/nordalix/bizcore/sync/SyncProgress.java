/*
 * Carries the progress of one sync item, named by key, with a flag for whether it can be stopped;
 * only progress can change after construction.
 */
package cn.nordalix.bizcore.sync;

import java.io.Serializable;

public class SyncProgress implements Serializable {
    private String key;
    private boolean isStoppable;
    private int progress;

    public SyncProgress(String key, boolean isStoppable, int progress) {
        this.key = key;
        this.isStoppable = isStoppable;
        this.progress = progress;
    }

    public String getKey() {
        return key;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isStoppable() {
        return isStoppable;
    }

    @Override
    public String toString() {
        return "SyncProgress{" +
                "key='" + key + '\'' +
                ", isStoppable=" + isStoppable +
                ", progress=" + progress +
                '}';
    }

    /**
     * Takes any int with no range check and no synchronization.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

}
