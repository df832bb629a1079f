package cn.nordalix.building.util

/**
 * Ids under which the one-time guides are remembered as shown.
 */
object ShowcaseIdUtil {

    /**
     * The guide that points at the toolbar's sync-all button.
     */
    fun getSyncAllShowcaseId(): String = "building_sync_all"
}
