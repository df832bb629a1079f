/*
 * Serializable record of one recording: its file path, its MD5 digest, its creation time in
 * milliseconds and a sync flag. Identity is the MD5 alone, so equals and hashCode ignore path,
 * time and flag, and two records whose MD5 is null are equal.
 */
package com.nordalix.audiorecordsdk.domain;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AudioInfo implements Serializable{

    private String md5;

    private String path;

    private Long createTime; // 录音创建时间

    /**
     * When true, the delete button in MyMp3LinearLayout shows a tip instead of removing the row.
     */
    private boolean sync_flag; 
    
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public boolean isSyncFlag() {
        return sync_flag;
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || AudioInfo.class != o.getClass()) {
			return false;
		}

		AudioInfo audioInfo = (AudioInfo) o;

		return md5 !=null? md5.equals(audioInfo.md5): audioInfo.md5 == null;
	}

	@Override
	public int hashCode() {
		return md5 != null ? md5.hashCode() : 0;
	}

	public void setSyncFlag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    
}
