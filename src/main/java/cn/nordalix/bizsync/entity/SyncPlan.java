/*
 * Carries one sync plan across processes as a Parcelable: id, owner user id, name, silent flag,
 * row list and tag. It is the argument of the control calls that start, schedule or add plans.
 * Only the plan id and user id are set at construction; the other fields come from setters and
 * otherwise stay null or false.
 */
package cn.nordalix.bizsync.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SyncPlan implements Parcelable {
    private long userId;
    private int planId;
    private String planName;
    private boolean silent;//静默更新
    private List<SyncRow> rows;//Table范围
    private String tag;


    public SyncPlan(int planId, long userId) {
        this.planId = planId;
        this.userId = userId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public List<SyncRow> getSyncRows() {
        return rows;
    }

    public String getTag() {
        return tag;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSilent() {
        return silent;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(planName).append("\r\n");
        builder.append("userId=" + userId).append("\r\n");
        builder.append("silent=" + silent).append("\r\n");
        builder.append("----------------").append("\r\n");
        // The loop condition checks rows for null, so a plan without rows prints only the header
        // lines and the two separators.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            builder.append(i + "-" + rows.get(i)).append("\r\n");
        }
        builder.append("----------------").append("\r\n");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is planId, rows, userId, planName, silent, tag; the Parcel constructor
        // reads the same sequence, so a new field must be added at the same position in both.
        dest.writeInt(this.planId);
        // Each row is written through SyncRow.writeToParcel; a null list round-trips as null.
        dest.writeTypedList(this.rows);
        dest.writeLong(this.userId);
        dest.writeString(this.planName);
        // Written as an int, and read back as true only when it equals 1.
        if (silent == true) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(this.tag);
    }

    protected SyncPlan(Parcel in) {
        this.planId = in.readInt();
        this.rows = in.createTypedArrayList(SyncRow.CREATOR);
        this.userId = in.readLong();
        this.planName = in.readString();
        this.silent = in.readInt() == 1;
        this.tag = in.readString();
    }

    public static final Creator<SyncPlan> CREATOR = new Creator<SyncPlan>() {
        public SyncPlan createFromParcel(Parcel source) {
            return new SyncPlan(source);
        }

        public SyncPlan[] newArray(int size) {
            return new SyncPlan[size];
        }
    };

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setSyncRows(List<SyncRow> rows) {
        this.rows = rows;
    }
}
