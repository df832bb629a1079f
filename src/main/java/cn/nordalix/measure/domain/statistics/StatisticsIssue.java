/*
 * Holds one issue of the statistics answer together with its log entries, which are
 * StatisticsIssueLog objects in logs. It offers getters only. The issue and its logs can be
 * serialized together because StatisticsIssueLog is Serializable as well.
 */
package cn.nordalix.measure.domain.statistics;

import java.io.Serializable;
import java.util.List;

/**
 * An issue as the statistics query returns it (times in seconds), with its logs.
 */
public class StatisticsIssue implements Serializable {
    private Long id;
    private String uuid;
    private String areaPathName;
    private String senderName;
    private String categoryName;
    private String squadName;
    /**
     * status, polygonX, polygonY and typ are primitives. When they were never filled they read as
     * 0, not null, unlike id and planEndOn.
     */
    private int status;
    private Long planEndOn;
    private String drawingMd5;
    /**
     * clientCreateAt is kept as text, unlike the numeric planEndOn.
     */
    private String clientCreateAt;
    /**
     * This is a single String, although its name speaks of a list. This class never splits it.
     */
    private String attachmentMd5List;
    private String repairerName;
    private String desc;
    private int polygonX;
    private int polygonY;
    private int typ;
    private List<StatisticsIssueLog> logs;

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAreaPathName() {
        return areaPathName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSquadName() {
        return squadName;
    }

    public int getStatus() {
        return status;
    }

    public Long getPlanEndOn() {
        return planEndOn;
    }

    public String getDrawingMd5() {
        return drawingMd5;
    }

    public String getClientCreateAt() {
        return clientCreateAt;
    }

    public String getAttachmentMd5List() {
        return attachmentMd5List;
    }

    public String getRepairerName() {
        return repairerName;
    }

    public String getDesc() {
        return desc;
    }

    public int getPolygonX() {
        return polygonX;
    }

    public int getPolygonY() {
        return polygonY;
    }

    public int getTyp() {
        return typ;
    }

    public List<StatisticsIssueLog> getLogs() {
        return logs;
    }
}
