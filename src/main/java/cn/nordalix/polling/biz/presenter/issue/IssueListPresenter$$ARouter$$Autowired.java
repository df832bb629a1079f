/*
 * Fills the six service fields of an IssueListPresenter by looking each one up through ARouter's
 * service navigation.
 */
package cn.nordalix.polling.biz.presenter.issue;

import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.polling.biz.service.issue.PollingIssueService;
import cn.nordalix.polling.biz.service.role.TaskRoleService;
import cn.nordalix.polling.biz.service.task.PollingTaskService;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class IssueListPresenter$$ARouter$$Autowired {
  private SerializationService serializationService;

  /**
   * The target must be an IssueListPresenter or the cast throws ClassCastException. Each field is
   * overwritten, which replaces whatever its field initializer assigned. Direct field access works
   * only because the fields are package-private and this class is in the same package.
   */
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IssueListPresenter substitute = (IssueListPresenter)target;
    substitute.areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
    substitute.categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService.class);
    substitute.pollingIssueService = ARouter.getInstance().navigation(PollingIssueService.class);
    substitute.fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
    substitute.pollingTaskService = ARouter.getInstance().navigation(PollingTaskService.class);
    substitute.taskRoleService = ARouter.getInstance().navigation(TaskRoleService.class);
  }
}
