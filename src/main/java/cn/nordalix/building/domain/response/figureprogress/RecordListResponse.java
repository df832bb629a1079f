/*
 * Carries one page of FigureRecord items, a page count and a stat timestamp on top of the base
 * response; only the timestamp has a setter, so it alone can be rewritten after filling.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of progress records; stat_timestamp arrives in seconds.
 */
public class RecordListResponse extends BaseBizResponse {
    private List<FigureRecord> records;
    /**
     * Boxed, so a missing timestamp stays null instead of 0 and must be checked before unboxing.
     */
    private Long stat_timestamp;
    private int total_page;

    public List<FigureRecord> getRecords() {
        return records;
    }

    public Long getStat_timestamp() {
        return stat_timestamp;
    }

    public void setStat_timestamp(Long stat_timestamp) {
        this.stat_timestamp = stat_timestamp;
    }

    public int getTotal_page() {
        return total_page;
    }
}
