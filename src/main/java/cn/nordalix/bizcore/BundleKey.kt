package cn.nordalix.bizcore

/**
 * Keys of the extras screens hand back to their callers.
 */
object BundleKey {
    const val HANDLED_ISSUE_UUID = "handled_issue_uuid"
}
