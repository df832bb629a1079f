/*
 * Wraps a cause throwable with a string code and an optional message, and carries a map of extra
 * messages, a server result number and a hint text. Every printStackTrace overload prints the
 * cause's trace, not this exception's own.
 */
package cn.nordalix.bizcore.crash.exception

import java.io.PrintStream
import java.io.PrintWriter
import java.io.Serializable

class BizException(var code: String,
                   val originalThrowable: Throwable,
                   override val message: String? = null) : Throwable(message, originalThrowable), Serializable {
    val customMsgMap: HashMap<String, String> = HashMap()
    fun putCustomMsg(key: String, value: String) {
        customMsgMap[key] = value
    }
    /**
     * Stays 0 unless set, and while it is 0 isServerErrorE207 is false even when code is E207.
     */
    var serverResult = 0
    var hintMsg = ""

    /**
     * 服务端返回 E207，且有 result 的特殊情况
     */
    val isServerErrorE207: Boolean
        get() = code == "E207" && serverResult != 0

    override fun printStackTrace() {
        originalThrowable.printStackTrace()
    }

    override fun printStackTrace(err: PrintStream) {
        originalThrowable.printStackTrace(err)
    }

    override fun printStackTrace(err: PrintWriter) {
        originalThrowable.printStackTrace(err)
    }

}
