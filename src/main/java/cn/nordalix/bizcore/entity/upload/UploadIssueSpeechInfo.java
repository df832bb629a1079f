/*
 * Holds a list of IssueSpeechInfo records in one items field, with a plain getter and setter.
 */
package cn.nordalix.bizcore.entity.upload;

import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo;

import java.util.List;

public class UploadIssueSpeechInfo {

    private List<IssueSpeechInfo> items;

    public List<IssueSpeechInfo> getItems() {
        return items;
    }

    public void setItems(List<IssueSpeechInfo> items) {
        this.items = items;
    }
}
