package cn.nordalix.building.presenter

interface SafetyRecordPresenter : e.a.a.f.a {
    fun fetchRecord(projectId: Long, taskId: Long,recordId:Long,record_uuid:String)
    fun fetchCheckItems(projectId: Long, taskId: Long,recordId:Long,record_uuid:String)
    /**
     * deleteRecord does nothing for an unknown or already synced record.
     */
    fun deleteRecord(record_uuid:String)
}
