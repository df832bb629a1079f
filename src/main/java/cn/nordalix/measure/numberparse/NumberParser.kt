/*
 * Extracts the first number in the text as a string, drops its leading zeros, turns a metre value
 * into whole millimetres and adds a minus if any "-digit" appears.
 */
package cn.nordalix.measure.numberparse

import java.util.regex.Pattern

object NumberParser {
    private val NEGATIVE_PATTERN = Pattern.compile("-\\d")
    private val NUMBER_PATTERN = Pattern.compile("\\d+(\\.\\d+)?")
    private val METER_PATTERN = Pattern.compile("\\d+(\\.\\d+)?m{1}([^a-z]|$)")

    private fun convertToMillimeters(numberStr: String): String {
        val valueMeter = numberStr.toFloatOrNull()
        if (valueMeter != null) {
            // Truncates toward zero, e.g. "1.2345" gives 1234.
            val valueMillimeter = (valueMeter * 1000).toInt()
            return valueMillimeter.toString()
        }
        return numberStr
    }

    fun parseMeasureValue(originalData: String): String {
        var numberString = ""
        val hasNegativeMatcher = NEGATIVE_PATTERN.matcher(originalData).find()
        val numberMatcher = NUMBER_PATTERN.matcher(originalData)
        val meterMatcher = METER_PATTERN.matcher(originalData)
        if (numberMatcher.find()) {
            var matchValue = numberMatcher.group()
            // Strip leading zeros, but keep the one before a decimal point
            while (matchValue.startsWith("0") && matchValue.length > 1) {
                // E.g. "007" becomes "7", while "0.5" stays as it is.
                if (matchValue[1] != '.') {
                    matchValue = matchValue.removeRange(0, 1)
                } else {
                    break
                }
            }
            numberString = matchValue
            // The metre match is searched from the number's start and must begin there, so "2.5m"
            // becomes "2500" but "2.5mm" stays "2.5".
            if (meterMatcher.find(numberMatcher.start()) && meterMatcher.start() == numberMatcher.start()) {
                numberString = convertToMillimeters(numberString)
            }
            if (hasNegativeMatcher) {
                numberString = "-$numberString"
            }
        }

        // Returns an empty string when the text has no digits.
        return numberString
    }
}
