/*
 * Business response carrying one PlanNodeRecord, which stays null until setRecord is called.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;
import cn.nordalix.network.response.BaseBizResponse;

public class AddRecordResponse extends BaseBizResponse {

  private PlanNodeRecord record;

  public PlanNodeRecord getRecord() {
    return record;
  }

  public void setRecord(PlanNodeRecord record) {
    this.record = record;
  }
}
