/*
 * Parcelable holder for an audit setting: a name, a list of role ids and an auditor, read back in
 * the same order they are written.
 */
package cn.nordalix.collaboration.entity.bo

import android.os.Parcel
import android.os.Parcelable
import cn.nordalix.bizcore.db.dataobject.common.UserInfo

class AuditSettingItem() : Parcelable {
    var name: String? = ""
    var role_ids: ArrayList<String>? = ArrayList()
    var auditor: UserInfo? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        role_ids = parcel.createStringArrayList()
        // The auditor goes through the parcel as a Serializable, so a null auditor reads back as
        // null; this read order must match writeToParcel.
        auditor = parcel.readSerializable() as UserInfo?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeStringList(role_ids)
        parcel.writeSerializable(auditor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it when rebuilding items from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AuditSettingItem> {
        override fun createFromParcel(parcel: Parcel): AuditSettingItem {
            return AuditSettingItem(parcel)
        }

        override fun newArray(size: Int): Array<AuditSettingItem?> {
            return arrayOfNulls(size)
        }
    }
}
