/*
 * Unwraps setting from the response after passing it to TimestampConverter.toMillis without field
 * names. The object returned is the same one given to the converter, with the wrapper dropped.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.ProjectJobClsSettingResponse

import io.reactivex.functions.Function

object ProjectJobClsSettingSync : Function<ProjectJobClsSettingResponse, CollaborationProjectJobClsSetting> {

    override fun apply(item: ProjectJobClsSettingResponse): CollaborationProjectJobClsSetting {
        TimestampConverter.toMillis(CollaborationProjectJobClsSetting::class.java, item.setting)

        return item.setting
    }
}
