/*
 * Snapshot of one plan's sync status, returned by getSyncState: a status code, total, current
 * progress, running flag and message. The no-arg constructor leaves zeros, false and null until
 * setters fill them in.
 */
package cn.nordalix.bizsync.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncState implements Parcelable {
    private int status;
    private int total;//总数据量
    private int progress;//当前进度
    private boolean running;
    private String message;

    public SyncState() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order status, total, running, message, progress puts progress last rather than in
        // field order; the Parcel constructor reads the same sequence.
        dest.writeInt(this.status);
        dest.writeInt(this.total);
        // Running is stored in one byte; any non-zero byte reads back as true.
        dest.writeByte(this.running ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.progress);
    }

    protected SyncState(Parcel in) {
        this.status = in.readInt();
        this.total = in.readInt();
        this.running = in.readByte() != 0;
        this.message = in.readString();
        this.progress = in.readInt();
    }

    public String getMessage() {
        return message;
    }

    public static final Parcelable.Creator<SyncState> CREATOR = new Parcelable.Creator<SyncState>() {
        public SyncState createFromParcel(Parcel source) {
            return new SyncState(source);
        }

        public SyncState[] newArray(int size) {
            return new SyncState[size];
        }
    };

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
