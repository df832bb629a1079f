/*
 * Gathers the texts, photo lists and audio lists of one description save into a single carrier.
 * Each setter keeps the object passed in and each getter hands back that same object, so changes
 * made to a list after it is set are seen by whoever reads it.
 */
package cn.nordalix.house.domain.issue;

import cn.nordalix.bizbase.entity.PhotoInfo;

import com.nordalix.audiorecordsdk.domain.AudioInfo;

import java.util.List;

/**
 * A description being saved with its photos and audio: the check description and photos (base*), the repair
 * description and photos, and the voice memos to add and to delete. Nothing is defaulted.
 */
public class SaveDescInfo {
    private String desc;
    private String baseDesc;
    private List<PhotoInfo> photoInfoList;
    private List<PhotoInfo> basePhotoInfoList;
    private List<AudioInfo> audioInfoList;
    /**
     * Adding and deleting memos are separate lists, so one save can both add and remove voice
     * memos.
     */
    private List<AudioInfo> addMemoAudioInfoList;
    private List<AudioInfo> deleteMemoAudioInfoList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBaseDesc() {
        return baseDesc;
    }

    public void setBaseDesc(String baseDesc) {
        this.baseDesc = baseDesc;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    public List<PhotoInfo> getBasePhotoInfoList() {
        return basePhotoInfoList;
    }

    public void setBasePhotoInfoList(List<PhotoInfo> basePhotoInfoList) {
        this.basePhotoInfoList = basePhotoInfoList;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AudioInfo> getAudioInfoList() {
        return audioInfoList;
    }

    public void setAudioInfoList(List<AudioInfo> audioInfoList) {
        this.audioInfoList = audioInfoList;
    }

    public List<AudioInfo> getAddMemoAudioInfoList() {
        return addMemoAudioInfoList;
    }

    public void setAddMemoAudioInfoList(List<AudioInfo> addMemoAudioInfoList) {
        this.addMemoAudioInfoList = addMemoAudioInfoList;
    }

    public List<AudioInfo> getDeleteMemoAudioInfoList() {
        return deleteMemoAudioInfoList;
    }

    public void setDeleteMemoAudioInfoList(List<AudioInfo> deleteMemoAudioInfoList) {
        this.deleteMemoAudioInfoList = deleteMemoAudioInfoList;
    }
}
