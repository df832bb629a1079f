/*
 * Callbacks the presenter drives: the loading indicator, description lists with and without filled
 * photo paths, photo paths tagged by request code, and deadline text with an overdue flag.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue;

import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;

import java.util.List;

public interface IssueDescView {
    void showLoading();

    void hideLoading();

    void showDescList(List<ShowDescInfo> list);

    void showPhotos(List<String> path, int requestCode);

    void showDeadlineText(String date);

    void setOverdue(boolean overdue);

    void showDescListWithPhotos(List<ShowDescInfo> showDescInfoList);
}
