/*
 * Parcelable holding a single scheduling interval, passed to the control interface's
 * scheduled-start and config calls.
 */
package cn.nordalix.bizsync.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncScheduledConfig implements Parcelable {
    /**
     * Starts at -1 for objects built with the no-arg constructor. The Parcel carries the value
     * unchanged, so an interval that was never set arrives as -1 on the other side.
     */
    private int interval = -1;

    public int getInterval() {
        return interval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.interval);
    }

    public SyncScheduledConfig() {
    }

    protected SyncScheduledConfig(Parcel in) {
        this.interval = in.readInt();
    }

    public static final Creator<SyncScheduledConfig> CREATOR = new Creator<SyncScheduledConfig>() {
        public SyncScheduledConfig createFromParcel(Parcel source) {
            return new SyncScheduledConfig(source);
        }

        public SyncScheduledConfig[] newArray(int size) {
            return new SyncScheduledConfig[size];
        }
    };

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
