package cn.nordalix.building.domain.biz.progresssummary

/**
 * One cell of the progress table: a header title, a record, or an empty cell that hasData marks
 * as a floor of its building.
 */
class ProgressFormData(val title: String? = null, val record: ProgressRecord? = null, val hasData: Boolean = false) {

    constructor(record: ProgressRecord) : this(null, record, true)

    constructor(hasData: Boolean) : this(null, null, hasData)
}
