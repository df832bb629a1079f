/*
 * Holds one message id string, readable only through getMessageId.
 */
package cn.nordalix.combine

object MessageIdHolder {
    private var messageId: String = "message_id"

    fun getMessageId(): String {
        return messageId
    }
}
