/*
 * Plain mutable holder with no logic of its own: a desc and a baseDesc string, a photoInfoList and
 * a basePhotoInfoList of PhotoInfo, and three AudioInfo lists, each read and written through a
 * getter and setter pair.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizbase.entity.PhotoInfo;

import com.nordalix.audiorecordsdk.domain.AudioInfo;

import java.util.List;

/**
 * The fields have no access modifier, so any class in this package can read or replace them
 * directly without going through the setters; nothing initialises them, so each is null until set.
 */
public class SaveDescInfo {
    String desc;
    String baseDesc;
    List<PhotoInfo> photoInfoList;
    List<PhotoInfo> basePhotoInfoList;
    List<AudioInfo> audioInfoList;
    List<AudioInfo> addMemoAudioInfoList;
    List<AudioInfo> deleteMemoAudioInfoList;

    public List<AudioInfo> getAddMemoAudioInfoList() {
        return addMemoAudioInfoList;
    }

    public List<AudioInfo> getAudioInfoList() {
        return audioInfoList;
    }

    public String getBaseDesc() {
        return baseDesc;
    }

    public List<PhotoInfo> getBasePhotoInfoList() {
        return basePhotoInfoList;
    }

    public List<AudioInfo> getDeleteMemoAudioInfoList() {
        return deleteMemoAudioInfoList;
    }

    public String getDesc() {
        return desc;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    /**
     * Stores the caller's list reference, not a copy, and the getters hand back that same
     * reference, so later changes to the list show through this object.
     */
    public void setAddMemoAudioInfoList(List<AudioInfo> addMemoAudioInfoList) {
        this.addMemoAudioInfoList = addMemoAudioInfoList;
    }

    public void setAudioInfoList(List<AudioInfo> audioInfoList) {
        this.audioInfoList = audioInfoList;
    }

    public void setBaseDesc(String baseDesc) {
        this.baseDesc = baseDesc;
    }

    public void setBasePhotoInfoList(List<PhotoInfo> basePhotoInfoList) {
        this.basePhotoInfoList = basePhotoInfoList;
    }

    public void setDeleteMemoAudioInfoList(List<AudioInfo> deleteMemoAudioInfoList) {
        this.deleteMemoAudioInfoList = deleteMemoAudioInfoList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
