/*
 * Declares what an issue description screen's presenter must do. It formats the deadline and
 * status for display, loads photos and saves issues one at a time, per task or per position point.
 * It loads description lists for a record, complete record, issue log or issue, and checks or
 * deletes records and issues. Loaded lists are kept by the presenter and read back through
 * getDescInfoList.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue;

import android.content.Context;
import android.graphics.Point;

import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.SaveIssueInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;

import java.util.List;

public interface IssueDescPresenter {
    List<ShowDescInfo> getDescInfoList();

    void showDeadline(Context context, Integer status, Long issueDeadline);

    Integer resolveStatus(Integer status, Long deadline);

    void loadPhotos(Context context, List<String> photoKeyList, int requestCode);

    void saveIssue(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo);

    /**
     * In the implementation this saves one issue per task, reusing the same info and description
     * objects.
     */
    void saveIssueForTasks(List<Long> taskIdList, SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo);

    void saveLocalIssueWithPoints(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo, List<Point> pointList);

    void saveIssueWithPoints(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo, List<Point> pointList);

    void loadDescList(String recordUuid);

    void loadRecordList(String recordUuid);

    void loadCompleteRecordList(String recordUuid);

    void loadIssueLogList(String issueUuid);

    boolean isIssueDeleted(String issueUuid);

    void loadIssueList(String recordUuid);

    boolean isRecordDeleted(String recordUuid);

    void deleteRecord(String recordUuid);

    void deleteIssue(String issueUuid);

}
