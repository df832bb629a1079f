/*
 * Pairs a ShowType display mode with a name.
 */
package cn.nordalix.collaboration.entity.bo

class ElevationWay(showType: ShowType, name: String) {
    var showType = ShowType.CATEGORY
    var name = ""

    enum class ShowType {
        CATEGORY,
        AREA,
        AREA_WITH_HOUSE,
    }

    /**
     * Runs after the field initializers, so the constructor arguments replace those defaults.
     */
    init {
        this.showType = showType
        this.name = name
    }
}
