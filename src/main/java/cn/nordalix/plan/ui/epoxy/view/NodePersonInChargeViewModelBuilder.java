package cn.nordalix.plan.ui.epoxy.view;

/**
 * Chained setters for the person-in-charge row. personInCharge is required before adding;
 * inChargeStatus defaults to 0.
 */
public interface NodePersonInChargeViewModelBuilder {

  /**
   * @param id The id for this model.
   * @return This builder.
   */
  NodePersonInChargeViewModelBuilder id(CharSequence id);

  /**
   * @param personInCharge The name of person in charge.
   * @return This builder.
   */
  NodePersonInChargeViewModelBuilder personInCharge(CharSequence personInCharge);

  /**
   * @param inChargeStatus The in charge status.
   * @return This builder.
   */
  NodePersonInChargeViewModelBuilder inChargeStatus(int inChargeStatus);
}
