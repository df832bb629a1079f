package cn.nordalix.measure.domain.issue;

import java.util.List;

/**
 * The order of issue states within a zone's issues (first state first).
 */
public class ZoneIssueOrder {
    private List<Integer> statePriorityList;

    public List<Integer> getStatePriorityList() {
        return statePriorityList;
    }

    public void setStatePriorityList(List<Integer> statePriorityList) {
        this.statePriorityList = statePriorityList;
    }
}
