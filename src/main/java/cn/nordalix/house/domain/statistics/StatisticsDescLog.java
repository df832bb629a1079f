/*
 * Read-only entry holding sender_name, client_create_at, desc and three media lists: MediaUrl
 * objects for media, and plain String URLs for attachments and audio.
 */
package cn.nordalix.house.domain.statistics;

import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import java.util.List;

/**
 * A description entry of an issue: who, when, text, photos and audio.
 */
public class StatisticsDescLog {
    private String sender_name;
    /**
     * Boxed Long, so it is null when the time is missing; unboxing it to a long would throw.
     */
    private Long client_create_at;
    private String desc;
    /**
     * Typed MediaUrl entries, unlike the two String lists below.
     */
    private List<MediaUrl> media_url_list;
    private List<String> attachment_url_list;
    private List<String> audio_url_list;

    public String getSender_name() {
        return sender_name;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public String getDesc() {
        return desc;
    }

    public List<MediaUrl> getMedia_url_list() {
        return media_url_list;
    }

    public List<String> getAttachment_url_list() {
        return attachment_url_list;
    }

    public List<String> getAudio_url_list() {
        return audio_url_list;
    }
}
