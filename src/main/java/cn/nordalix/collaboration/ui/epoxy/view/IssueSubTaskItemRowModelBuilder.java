package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.collaboration.entity.bo.SubTaskInfo;

import java.util.List;

/**
 * Epoxy model builder for {@link IssueSubTaskItemRowModel}
 *
 */
public interface IssueSubTaskItemRowModelBuilder {

  /**
   * <br/>
   * Default: null
   *
   */
  IssueSubTaskItemRowModelBuilder subTaskList(List<SubTaskInfo> subTaskList);

  /**
   * <br/>
   * Default: null
   *
   */
  IssueSubTaskItemRowModelBuilder title(CharSequence title);

  /**
   * The tap listener for sub-tasks. The model compares it only by being null or not null.
   */
  IssueSubTaskItemRowModelBuilder onSubTaskClickListener(IssueSubTaskItemRow.OnSubTaskClickListener listener);

  /**
   * Sets the Epoxy key that this row is diffed by.
   */
  IssueSubTaskItemRowModelBuilder id(CharSequence key);
}
