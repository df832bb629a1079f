/*
 * Wraps one survey history record's question, flag, action and timestamp into a delayed record
 * with a one-element action list under the same ids.
 */
package com.teldaro.internal.network.requests

internal fun SurveyHistory.toDelayedSurveyHistory(): DelayedSurveyHistory {
  return DelayedSurveyHistory(
    eid = eid,
    sid = sid,
    vid = vid,
    actions = listOf(
      DelayedSurveyHistoryAction(
        qid = qid,
        isNew = isNew,
        action = action,
        timestamp = timestamp
      )
    )
  )
}
