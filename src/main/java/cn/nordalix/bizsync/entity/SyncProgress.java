/*
 * Holds the progress of one keyed item: a key, a maximum and a current value. These are parceled
 * in that order and returned as a list by the control interface's progress query. Equality and
 * hashing use only the key.
 */
package cn.nordalix.bizsync.entity;

import android.os.Parcel;
import android.os.Parcelable;

//进度信息
public class SyncProgress implements Parcelable {
    private String key;//标识
    private int max;//最大值
    private int progress;//现有值

    public SyncProgress(String key, int max, int progress) {
        this.key = key;
        this.max = max;
        this.progress = progress;
    }

    public String getKey() {
        return key;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The exact class check means an instance of a subclass never equals a SyncProgress.
        if (obj == null || obj.getClass() != SyncProgress.class) return false;
        SyncProgress other = (SyncProgress) obj;
        // Two entries with the same key but different max or progress are equal, so list lookups
        // or sets treat an updated entry for a key as the same item; two null keys are equal.
        return key != null ? key.equals(other.key) : other.key == null;
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which stays consistent with equals treating null keys as equal.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order key, max, progress must match the reads in the Parcel constructor below.
        dest.writeString(this.key);
        dest.writeInt(this.max);
        dest.writeInt(this.progress);
    }

    protected SyncProgress(Parcel in) {
        this.key = in.readString();
        this.max = in.readInt();
        this.progress = in.readInt();
    }

    @Override
    public String toString() {
        return "SyncProgress{" +
                "key='" + key + '\'' +
                ", max=" + max +
                ", progress=" + progress +
                '}';
    }

    public static final Creator<SyncProgress> CREATOR = new Creator<SyncProgress>() {
        public SyncProgress createFromParcel(Parcel source) {
            return new SyncProgress(source);
        }

        public SyncProgress[] newArray(int size) {
            return new SyncProgress[size];
        }
    };

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
