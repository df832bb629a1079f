/*
 * Joins strings with commas and no spaces, so ["a","b"] gives "a,b" and an empty list gives "".
 */
package cn.nordalix.house.biz.helper

object StringJoinHelper {
    fun joinWithComma(data: List<String>): String {
        var result = ""
        for (i in data.indices) {
            if (i == 0) {
                result = data[i]
            } else {
                result = result + "," + data[i]
            }
        }
        return result
    }
}
