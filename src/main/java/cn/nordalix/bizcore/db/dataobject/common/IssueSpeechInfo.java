/*
 * Groups values for one issue: its uuid, a module key, a recognition result, a submitted result
 * and a list of video md5 strings. It is built by the five-argument constructor or by setters
 * after the empty constructor. Every value is stored without copying or checking.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.util.List;

public class IssueSpeechInfo {

    private String issue_uuid;
    private String module_key;
    private String recognition_result;
    private String submitted_result;
    /**
     * The list is held by reference: the constructor, setter and getter all pass the same object.
     * Changes made by the caller or by any reader therefore show up in this instance.
     */
    private List<String> video_md5s;

    public IssueSpeechInfo(String issue_uuid, String module_key, String recognition_result, String submitted_result, List<String> video_md5s) {
        this.issue_uuid = issue_uuid;
        this.module_key = module_key;
        this.recognition_result = recognition_result;
        this.submitted_result = submitted_result;
        this.video_md5s = video_md5s;
    }

    public IssueSpeechInfo() {
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public String getModule_key() {
        return this.module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getRecognition_result() {
        return this.recognition_result;
    }

    public void setRecognition_result(String recognition_result) {
        this.recognition_result = recognition_result;
    }

    public String getSubmitted_result() {
        return this.submitted_result;
    }

    public void setSubmitted_result(String submitted_result) {
        this.submitted_result = submitted_result;
    }

    public List<String> getVideo_md5s() {
        return this.video_md5s;
    }

    public void setVideo_md5s(List<String> video_md5s) {
        this.video_md5s = video_md5s;
    }
}
