/*
 * One log entry of an issue: text, sender, a boxed creation time and three separate media lists;
 * only client_create_at has a setter, so it is the one value rewritable after filling.
 */
package cn.nordalix.building.domain.statistics;

import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;

import java.util.List;

/**
 * A description log of an issue (text, photos and audio by URL).
 */
public class StatisticsDescLog {
    private String uuid;
    private String sender_name;
    private String desc;
    /**
     * Boxed, so a log without a creation time keeps null; unboxing it unchecked throws.
     */
    private Long client_create_at;
    /**
     * Plain attachment URLs, MediaUrl objects and audio URLs sit in three lists, and each may be
     * null on its own.
     */
    private List<String> attachment_url_list;
    private List<MediaUrl> media_url_list;
    private List<String> audio_url_list;

    public String getUuid() {
        return uuid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getDesc() {
        return desc;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public List<String> getAttachment_url_list() {
        return attachment_url_list;
    }

    public List<MediaUrl> getMedia_url_list() {
        return media_url_list;
    }

    public List<String> getAudio_url_list() {
        return audio_url_list;
    }
}
