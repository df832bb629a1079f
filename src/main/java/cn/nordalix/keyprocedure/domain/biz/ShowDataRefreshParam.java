package cn.nordalix.keyprocedure.domain.biz;

import java.util.List;

/**
 * How ShowDataAdapter lays out a load: the grouping (showType 0 by update time, 1 by repair deadline,
 * 2 by status), what each row shows, and the page of data just loaded.
 */
public class ShowDataRefreshParam {
    private int showType;
    private boolean showData = true;
    private boolean showWholeAreaPath;
    private boolean showTaskInfo;
    private List<ShowData> showDataList;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isShowData() {
        return showData;
    }

    public boolean isShowWholeAreaPath() {
        return showWholeAreaPath;
    }

    public void setShowWholeAreaPath(boolean showWholeAreaPath) {
        this.showWholeAreaPath = showWholeAreaPath;
    }

    public boolean isShowTaskInfo() {
        return showTaskInfo;
    }

    public void setShowTaskInfo(boolean showTaskInfo) {
        this.showTaskInfo = showTaskInfo;
    }

    public List<ShowData> getShowDataList() {
        return showDataList;
    }

    public void setShowDataList(List<ShowData> showDataList) {
        this.showDataList = showDataList;
    }
}
