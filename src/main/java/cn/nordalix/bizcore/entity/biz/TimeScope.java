/*
 * Holds begin and end as nullable Long values; the no-argument constructor leaves both null, and
 * the two-argument one stores them as given without checking that begin comes before end.
 */
package cn.nordalix.bizcore.entity.biz;

import java.io.Serializable;

/**
 * A time range in milliseconds; a null end means open.
 */
public class TimeScope implements Serializable {

    private Long begin;
    private Long end;

    public TimeScope() {
    }

    public TimeScope(Long begin, Long end) {
        this.begin = begin;
        this.end = end;
    }

    public Long getBegin() {
        return begin;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}
