/*
 * Mutable boolean holder; SyncPresenter uses it to pass the upload-only choice to the sync
 * manager.
 */
package cn.nordalix.measure.sync.options;

public class SyncFlag {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
