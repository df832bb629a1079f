package cn.nordalix.bizcore.db.dataobject.plan;

import java.io.Serializable;
import java.util.List;

public class PlanProjectConfigInfo implements Serializable {

    private List<Long> viewer_ids;

    public List<Long> getViewer_ids() {
        return viewer_ids;
    }

    public void setViewer_ids(List<Long> viewer_ids) {
        this.viewer_ids = viewer_ids;
    }
}
