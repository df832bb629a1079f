/*
 * Serves the issue list with thin wrappers that pass each query straight to one service. The
 * services are looked up through ARouter when the presenter is constructed. Because they are
 * marked @Autowired, an inject call can also reassign them.
 */
package cn.nordalix.polling.biz.presenter.issue;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.polling.biz.service.issue.PollingIssueService;
import cn.nordalix.polling.biz.service.role.TaskRoleService;
import cn.nordalix.polling.biz.service.task.PollingTaskService;
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;
import java.util.List;

public class IssueListPresenter implements IssuePresenter3 {
  @Autowired
  AreaBaseService areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
  @Autowired
  CategoryBaseService categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService.class);
  @Autowired
  PollingIssueService pollingIssueService = ARouter.getInstance().navigation(PollingIssueService.class);
  @Autowired
  FileResourceService fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
  @Autowired
  PollingTaskService pollingTaskService = ARouter.getInstance().navigation(PollingTaskService.class);
  @Autowired
  TaskRoleService taskRoleService = ARouter.getInstance().navigation(TaskRoleService.class);

  public long countIssues(PollingIssueFilterCondition filterCondition) {
    return pollingIssueService.countIssues(filterCondition);
  }

  public List<PollingIssue> listIssues(PollingIssueFilterCondition filterCondition) {
    return pollingIssueService.queryIssues(filterCondition);
  }

  public List<PhotoInfo> getIssuePhotos(PollingIssue issue) {
    // Returns null, not an empty list, when the issue has no attachments.
    if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(issue.getAttachment_md5_list())) {
      return null;
    }
    // Attachments are stored as one comma-separated string, so "a,b" becomes ["a","b"].
    // Arrays.asList gives a fixed-size list.
    List<String> issuePhotoPaths = Arrays.asList(issue.getAttachment_md5_list().split(","));
    return fileResourceService.getPhotoInfosByPaths(issuePhotoPaths);
  }

  public PollingTask getPollingTask(Long taskId) {
    // Unboxing means a null taskId throws NullPointerException.
    return pollingTaskService.getTask(taskId.longValue());
  }

  public String getAreaName(Long areaId) {
    return areaBaseService.getFullNameById(areaId);
  }

  public String getCategoryName(String categoryKey) {
    return categoryBaseService.getPathNameByKey(categoryKey);
  }

  public List<Integer> getRoleTypes(Long taskId, Long userId) {
    // The service takes userId first and taskId second, the reverse of this method's parameters.
    return taskRoleService.getRoleTypes(userId.longValue(), taskId.longValue());
  }

  @Override
  public void onEvent() {

  }
}
