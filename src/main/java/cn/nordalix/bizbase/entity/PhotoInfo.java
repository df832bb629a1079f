/*
 * Holds one media item's fields and carries them between components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or moving a
 * field needs the same change in both. equals and hashCode use only md5, path, url, showType,
 * mediaType and the three thumbnail fields. Location, address, the quality flags and the audio
 * text therefore never affect equality.
 */
package cn.nordalix.bizbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One photo or video (mediaType 1) as the app shows and uploads it: the md5 the server knows it by,
 * the local path and remote url, the thumbnail's, how it is shown (showType), where it was taken,
 * and whether a high-quality edition exists.
 */
public class PhotoInfo implements Parcelable {

    private String md5;
    private String path;
    private String url;
    private int showType;
    private int mediaType;
    /**
     * Unlike the other strings, this one starts empty rather than null, and equals tells an empty
     * value apart from a null one.
     */
    private String thumbnailMd5 = "";
    private String thumbnailPath;
    private String thumbnailUrl;
    /**
     * Boxed so that an unknown position can stay null; writeValue and readValue carry that null
     * through the parcel.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    private boolean highQuality;
    private boolean existHighQualityEdition;
    private String audioToTextStr;

    /**
     * Leaves every field at its default: null strings and coordinates, zero types, false flags,
     * and an empty thumbnailMd5.
     */
    public PhotoInfo() {
    }

    protected PhotoInfo(Parcel in) {
        md5 = in.readString();
        path = in.readString();
        url = in.readString();
        showType = in.readInt();
        mediaType = in.readInt();
        thumbnailMd5 = in.readString();
        thumbnailPath = in.readString();
        thumbnailUrl = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        highQuality = in.readByte() != 0;
        existHighQualityEdition = in.readByte() != 0;
        // audioToTextStr comes last in both this constructor and writeToParcel, so a field added
        // later must go after it in both.
        audioToTextStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeString(path);
        dest.writeString(url);
        // The primitive ints use writeInt; only the nullable Double fields need writeValue, which
        // also records the value's type.
        dest.writeInt(showType);
        dest.writeInt(mediaType);
        dest.writeString(thumbnailMd5);
        dest.writeString(thumbnailPath);
        dest.writeString(thumbnailUrl);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(address);
        dest.writeByte((byte) (highQuality ? 1 : 0));
        dest.writeByte((byte) (existHighQualityEdition ? 1 : 0));
        dest.writeString(audioToTextStr);
    }

    @Override
    public int describeContents() {
        // Only strings, ints, values and bytes are written, with no file descriptors, so no
        // content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract looks up this public static CREATOR field to rebuild instances, and
     * to make typed arrays through newArray.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getThumbnailMd5() {
        return thumbnailMd5;
    }

    public void setThumbnailMd5(String thumbnailMd5) {
        this.thumbnailMd5 = thumbnailMd5;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public boolean isExistHighQualityEdition() {
        return existHighQualityEdition;
    }

    public void setExistHighQualityEdition(boolean existHighQualityEdition) {
        this.existHighQualityEdition = existHighQualityEdition;
    }

    public String getAudioToTextStr() {
        return audioToTextStr;
    }

    public void setAudioToTextStr(String audioToTextStr) {
        this.audioToTextStr = audioToTextStr;
    }

    /**
     * Two infos are equal when they name the same media the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses, so a subclass instance can equal a plain PhotoInfo.
        if (!(o instanceof PhotoInfo)) return false;
        PhotoInfo other = (PhotoInfo) o;
        // Example: two infos with the same md5, path and types but different latitudes are equal.
        // If they differ only in url, they are not equal.
        return showType == other.showType && mediaType == other.mediaType && Objects.equals(md5, other.md5)
                && Objects.equals(path, other.path) && Objects.equals(url, other.url)
                && Objects.equals(thumbnailMd5, other.thumbnailMd5) && Objects.equals(thumbnailPath, other.thumbnailPath)
                && Objects.equals(thumbnailUrl, other.thumbnailUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal infos get equal hashes, as
        // HashSet and HashMap require.
        return Objects.hash(md5, path, url, showType, mediaType, thumbnailMd5, thumbnailPath, thumbnailUrl);
    }
}
