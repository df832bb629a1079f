package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.publicui.entity.bo.vo.PersonSection;

import java.util.List;

/**
 * Epoxy model builder for {@link IssueStatusRowModel}
 *
 */
public interface IssueStatusRowModelBuilder {

  /**
   * <br/>
   * Default: null
   *
   */
  IssueStatusRowModelBuilder status(Integer status);

  /**
   * <br/>
   * Default: null
   *
   */
  IssueStatusRowModelBuilder personList(List<PersonSection> auditInfo);

  /**
   * <br/>
   * Default: 0
   *
   */
  IssueStatusRowModelBuilder issueId(long jobClsId);

  /**
   * Sets the Epoxy key used to match this row across builds. Status, person list and issue id
   * default to null, null and 0.
   */
  IssueStatusRowModelBuilder id(CharSequence key);
}
