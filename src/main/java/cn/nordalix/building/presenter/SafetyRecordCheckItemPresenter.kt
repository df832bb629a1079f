package cn.nordalix.building.presenter

interface SafetyRecordCheckItemPresenter : e.a.a.f.a {

    /**
     * item_keys is a comma-separated list of check item keys.
     */
    fun generateCheckItems(projectId: Long, taskId: Long, item_keys:String)


}
