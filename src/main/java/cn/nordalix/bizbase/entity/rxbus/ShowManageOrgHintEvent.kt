package cn.nordalix.bizbase.entity.rxbus

/**
 * 显示管理组织提示的事件
 */
class ShowManageOrgHintEvent
