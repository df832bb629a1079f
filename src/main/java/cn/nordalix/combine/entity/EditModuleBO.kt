/*
 * Immutable holder of team, project and app ids plus a check flag.
 */
package cn.nordalix.combine.entity

class EditModuleBO(val teamId: Long, val projectId: Long, val appId: Long, val isCheck: Boolean)
