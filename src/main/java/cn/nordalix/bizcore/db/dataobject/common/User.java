/*
 * Holds one user record as a mutable bean and lets Android carry it between components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same seven fields
 * in the same order. CREATOR is what the framework calls to rebuild single instances and arrays
 * from a parcel.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * The id is boxed, so it may be null. writeValue and readValue carry that null through a
     * parcel, which writeLong and readLong could not.
     */
    private Long id;
    private String user_name;
    private String real_name;
    private String mobile;
    private String email;
    private long delete_at;
    /**
     * Neither public constructor sets this, so it stays null until setSpell is called. It is still
     * written to and read from the parcel like the other fields.
     */
    private String spell;

    public User(Long id, String user_name, String real_name, String mobile, String email, long delete_at) {
        this.id = id;
        this.user_name = user_name;
        this.real_name = real_name;
        this.mobile = mobile;
        this.email = email;
        this.delete_at = delete_at;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReal_name() {
        return this.real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public String getSpell() {
        return this.spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    /**
     * The pickers hand users back to their callers in intents.
     */
    protected User(Parcel in) {
        // The reads follow writeToParcel field for field. Adding, removing or reordering a field
        // on one side without the other shifts every later read onto the wrong data.
        id = (Long) in.readValue(Long.class.getClassLoader());
        user_name = in.readString();
        real_name = in.readString();
        mobile = in.readString();
        email = in.readString();
        delete_at = in.readLong();
        spell = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(user_name);
        dest.writeString(real_name);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeLong(delete_at);
        dest.writeString(spell);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
