package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import java.util.List;

/**
 * A title area with the areas listed under it for a request-check or check-track scope, and the ids of
 * its sub-areas that hold tasks.
 */
public class CheckAreaItem {
    private Area titleArea;
    private List<Area> areaList;
    private List<Long> hasTaskSubAreaIdList;

    public Area getTitleArea() {
        return titleArea;
    }

    public void setTitleArea(Area titleArea) {
        this.titleArea = titleArea;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }

    public List<Long> getHasTaskSubAreaIdList() {
        return hasTaskSubAreaIdList;
    }

    public void setHasTaskSubAreaIdList(List<Long> hasTaskSubAreaIdList) {
        this.hasTaskSubAreaIdList = hasTaskSubAreaIdList;
    }
}
