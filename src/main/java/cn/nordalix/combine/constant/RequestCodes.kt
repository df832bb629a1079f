package cn.nordalix.combine.constant

/**
 * Request codes of the home screen's module pages. Editing the module list is answered with 116, the
 * code on which MainActivity reloads the modules (as after managing the organization).
 */
object RequestCodes {
    const val notification = 24
    const val fileSelect = 25
    const val batchCopy = 26

    fun getEditBoardModuleRequestCode() = 116

    fun getOrderModuleRequestCode() = 15

    fun reloadModuleRequestCode() = 1

    fun refreshModuleRequestCode() = 2

    fun updateModuleRequestCode() = 3
}
