package cn.nordalix.plan.ui.epoxy.view;

/**
 * Chained setters for the audit person row. auditPersonName must be set before adding the model;
 * the flags default to false and status to 0.
 */
public interface NodeAuditPersonViewModelBuilder {

  /**
   * @param id The id for this model.
   * @return This builder.
   */
  NodeAuditPersonViewModelBuilder id(CharSequence id);

  /**
   * @param isLastItem true if the item is the last one.
   * @return This builder.
   */
  NodeAuditPersonViewModelBuilder isLastItem(boolean isLastItem);

  /**
   * @param isFirstItem true if the item is the first one.
   * @return This builder.
   */
  NodeAuditPersonViewModelBuilder isFirstItem(boolean isFirstItem);

  /**
   * @param auditPersonName The audit person name.
   * @return This builder.
   */
  NodeAuditPersonViewModelBuilder auditPersonName(CharSequence auditPersonName);

  /**
   * @param auditStatus The audit status.
   * @return This builder.
   */
  NodeAuditPersonViewModelBuilder auditStatus(int auditStatus);
}
