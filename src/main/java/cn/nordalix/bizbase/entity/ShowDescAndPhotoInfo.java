package cn.nordalix.bizbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a check item as shown: its description and, when the photo is on the device,
 * the photo's path.
 */
public class ShowDescAndPhotoInfo implements Parcelable {

    private final String desc;
    private final String photoPath;
    private final boolean hasPhoto;

    public ShowDescAndPhotoInfo(String desc, String photoPath, boolean hasPhoto) {
        this.desc = desc;
        this.photoPath = photoPath;
        this.hasPhoto = hasPhoto;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    /**
     * The attachments travel to the attachment screen in its intent.
     */
    protected ShowDescAndPhotoInfo(Parcel in) {
        desc = in.readString();
        photoPath = in.readString();
        hasPhoto = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(photoPath);
        dest.writeByte((byte) (hasPhoto ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowDescAndPhotoInfo> CREATOR = new Creator<ShowDescAndPhotoInfo>() {
        @Override
        public ShowDescAndPhotoInfo createFromParcel(Parcel in) {
            return new ShowDescAndPhotoInfo(in);
        }

        @Override
        public ShowDescAndPhotoInfo[] newArray(int size) {
            return new ShowDescAndPhotoInfo[size];
        }
    };
}
