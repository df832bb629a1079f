package cn.nordalix.bizbase.entity;

/**
 * One attachment of a check item as shown: its description and, when the photo is on the device,
 * the photo's path.
 */
public class ShowDescAndPhotoInfo {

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
}
