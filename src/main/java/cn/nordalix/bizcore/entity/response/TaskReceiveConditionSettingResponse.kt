package cn.nordalix.bizcore.entity.response

/**
 * The receive conditions of tasks (house inspection), as ProjectSettingV2Response carries them.
 */
class TaskReceiveConditionSettingResponse : ProjectSettingV2Response()
