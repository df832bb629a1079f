/*
 * Describes one row of a sync plan: weight, key, module name, service names, two extra string
 * targets and a Bundle. Rows are parceled inside SyncPlan's row list. The public constructor sets
 * only rowKey; the other fields come from setters and otherwise stay 0 or null.
 */
package cn.nordalix.bizsync.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

//Row数据模块
public class SyncRow implements Parcelable {
    private int weight;//权重是需要参数传递进来的
    private String rowKey;//Row key标识
    private String moduleName;
    private List<String> serviceNames;
    private String resourceTarget1;//扩展
    private String resourceTarget2;//扩展
    private Bundle rowBundle;

    public SyncRow(String rowKey) {
        this.rowKey = rowKey;
    }

    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public String getResourceTarget1() {
        return resourceTarget1;
    }

    public String getResourceTarget2() {
        return resourceTarget2;
    }

    public Bundle getRowBundle() {
        return rowBundle;
    }

    public String getRowKey() {
        return rowKey;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // Service names appear on a second, indented line joined by commas; a null list prints as
        // "null" and is not passed to TextUtils.join.
        return "weight=" + weight + ",rowKey=" + rowKey + ",moduleName=" + moduleName + ",resourceTarget1=" + resourceTarget1 + ",resourceTarget2=" + resourceTarget2
                + ",rowBundle=" + rowBundle + "\r\n" +
                "   serviceNames=" + (serviceNames == null ? "null" : TextUtils.join(",", serviceNames));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, weight, rowKey, serviceNames, resourceTarget1, resourceTarget2,
        // moduleName, rowBundle, differs from the field order. The Parcel constructor reads the
        // same sequence, so the two must change together.
        dest.writeInt(this.weight);
        dest.writeString(this.rowKey);
        // A null list is written so that createStringArrayList reads it back as null.
        dest.writeStringList(this.serviceNames);
        dest.writeString(this.resourceTarget1);
        dest.writeString(this.resourceTarget2);
        dest.writeString(this.moduleName);
        // The Bundle is written last, and the Parcel constructor reads it last with readBundle.
        dest.writeBundle(rowBundle);
    }

    protected SyncRow(Parcel in) {
        this.weight = in.readInt();
        this.rowKey = in.readString();
        this.serviceNames = in.createStringArrayList();
        this.resourceTarget1 = in.readString();
        this.resourceTarget2 = in.readString();
        this.moduleName = in.readString();
        this.rowBundle = in.readBundle();
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public static final Creator<SyncRow> CREATOR = new Creator<SyncRow>() {
        public SyncRow createFromParcel(Parcel source) {
            return new SyncRow(source);
        }

        public SyncRow[] newArray(int size) {
            return new SyncRow[size];
        }
    };

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setResourceTarget1(String resourceTarget1) {
        this.resourceTarget1 = resourceTarget1;
    }

    public void setResourceTarget2(String resourceTarget2) {
        this.resourceTarget2 = resourceTarget2;
    }

    public void setRowBundle(Bundle rowBundle) {
        this.rowBundle = rowBundle;
    }
}
