/*
 * Plain holder for a person row whose equality and hash combine all four fields, so two sections
 * match only when id, name, mobile and statusStr all agree.
 */
package cn.nordalix.publicui.entity.bo.vo

/**
 * 人员section
 */
class PersonSection {
    var id: Long = 0
    var name: String? = ""
    var mobile: String? = ""
    var statusStr: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Compares exact classes, so a subclass instance never equals a PersonSection.
        if (PersonSection::class.java != other?.javaClass)
            return false
        val section = other as PersonSection
        if (this.id != section.id) return false
        if (this.name != section.name) return false
        if (this.mobile != section.mobile) return false
        return this.statusStr == section.statusStr
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null name or mobile adds 0 to the hash, which agrees with equals treating two nulls as
        // equal.
        result = 31 * result + (name?.hashCode()?:0)
        result = 31 * result + (mobile?.hashCode()?:0)
        result = 31 * result + statusStr.hashCode()
        return result
    }
}
