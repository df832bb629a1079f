/*
 * Carries a description with optional photo and audio lists; every field starts null.
 */
package cn.nordalix.polling.entity.bo.issue

import cn.nordalix.bizbase.entity.PhotoInfo

import com.nordalix.audiorecordsdk.domain.AudioInfo

class SaveDescBO {
    var desc: String? = null
    var photoInfoList: List<PhotoInfo>? = null
    var audioInfoList: List<AudioInfo>? = null
}
